/*
 * Lets the user type a kilometre value on an on-screen keypad instead of the system keyboard and
 * returns it to the calling screen as the "KM" extra. initView hides the soft keyboard and wires
 * the keypad; onCreate then loads the slide animations and caches the keypad's value list, which
 * the grid click listener reads. The keypad slides in when the text field is tapped. The result
 * code depends on the "type" extra the caller sent, and the back key returns a separate code.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.utils.ToastUtil;
import midavo.car.view.VirtualKeyboardView;

public class EditKMActivity extends BaseActivity {
    // 返回给调用页面的结果码
    static final int RCODE_LICHENG = 111;
    /**
     * Caller-facing result codes: RCODE_LICHENG for type "licheng", RCODE_BAOYANG for type
     * "baoyang", and RCODE_BACK for the back key. The extra is named "KM" in every case.
     */
    static final int RCODE_BAOYANG = 110;
    private static final int RCODE_BACK = 119;

    private GridView gridView;
    private Animation exitAnim;
    private Animation enterAnim;
    private EditText textAmount;
    private VirtualKeyboardView virtualKeyboardView;
    /**
     * Key labels taken from the keypad, indexed by grid position; read under the key "name" when a
     * digit is appended.
     */
    private ArrayList<Map<String, String>> valueList;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_km;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnim();
        // Relies on virtualKeyboardView already being assigned by initView by this point;
        // otherwise this line throws a NullPointerException.
        valueList = virtualKeyboardView.getValueList();

    }

    @Override
    public void initView() {
        textAmount = findViewById(R.id.textAmount);
        // API 10 and below has no setShowSoftInputOnFocus, so input type TYPE_NULL keeps the IME
        // from opening there.
        if (Build.VERSION.SDK_INT <= 10) {
            textAmount.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // setShowSoftInputOnFocus(false) is called by reflection so focus does not pop up the
            // system keyboard. Any failure is only printed, and the system keyboard may then still
            // appear on focus.
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(textAmount, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        virtualKeyboardView = findViewById(R.id.virtualKeyboardView);
        // The keypad's back area slides the keypad out and hides it; the typed text is kept.
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        //注册button点击
        textAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes the keypad focusable and slides it in from the bottom.
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {

    }

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid layout as handled here: positions 0–8 and 10 append a key, 9 confirms and 11
            // deletes. For example, text "12" plus a tap on position 10 appends valueList[10]'s
            // "name" to the end.
            if (position < 11 && position != 9) {    //点击0~9按钮
                String amount = textAmount.getText().toString().trim();
                amount = amount + valueList.get(position).get("name");

                textAmount.setText(amount);

                // Moves the cursor to the end after setText, so the next key lands after the last
                // character.
                Editable ea = textAmount.getText();
                textAmount.setSelection(ea.length());
            } else {
                if (position == 9) {      //点击C按钮

                    final String type = getIntent().getStringExtra("type");
                    // Empty input only shows a toast and keeps the screen open. With text present
                    // but a "type" that is neither value, nothing happens either.
                    if (TextUtils.isEmpty(textAmount.getText().toString())) {
                        ToastUtil.showShort("请输入里程或按返回键撤销");
                    } else {
                        if (TextUtils.equals(type, "licheng")) {
                            setResult(RCODE_LICHENG, new Intent().putExtra("KM", textAmount.getText().toString().trim()));
                            finish();
                        } else if (TextUtils.equals(type, "baoyang")) {
                            setResult(RCODE_BAOYANG, new Intent().putExtra("KM", textAmount.getText().toString().trim()));
                            finish();
                        }
                    }
                }
                // Backspace drops the last character of the trimmed text, e.g. "123" becomes "12".
                // It does nothing when the text is empty.
                if (position == 11) {      //点击退格键
                    String amount1 = textAmount.getText().toString().trim();
                    if (amount1.length() > 0) {
                        amount1 = amount1.substring(0, amount1.length() - 1);
                        textAmount.setText(amount1);

                        Editable ea1 = textAmount.getText();
                        textAmount.setSelection(ea1.length());
                    }
                }
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with RCODE_BACK and the current trimmed text, even when it is
        // empty.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RCODE_BACK, new Intent().putExtra("KM", textAmount.getText().toString().trim()));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
