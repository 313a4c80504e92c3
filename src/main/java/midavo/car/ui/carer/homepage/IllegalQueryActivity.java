/*
 * Collects the input for a violation query: a province prefix chosen from a wheel picker, the
 * plate number and the frame code. On the query tap it validates the two text fields and starts
 * IllDetailActivity with "carLicense" (prefix plus upper-cased plate) and "code". The picker
 * writes the chosen prefix into the sn_list TextView, which the query step then reads back.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import java.util.Locale;

import midavo.car.R;
import midavo.car.base.BaseActivity;

public class IllegalQueryActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvprovience;
    private ArrayAdapter<String> adapter;
    /**
     * Province abbreviations used as the picker's options and as the prefix of the plate.
     */
    private String[] provinces = {
            "京", "津", "冀", "晋", "蒙",
            "辽", "吉", "黑", "沪", "苏",
            "浙", "皖", "闽", "赣", "鲁",
            "豫", "鄂", "湘", "粤", "桂",
            "琼", "渝", "川", "贵", "云",
            "藏", "陕", "甘", "青", "宁",
            "新", "港", "澳", "台"
    };
    private EditText et_carcode;
    private EditText et_carfram;
    private Button bt_query;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_illegal_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        RelativeLayout root = findViewById(R.id.root);
        titleBar.InititleView(root);
        titleBar.setTitle("违章查询");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();

        et_carcode = findViewById(R.id.et_carcode);
        et_carfram = findViewById(R.id.et_carfram);
        bt_query = findViewById(R.id.bt_query);
        bt_query.setOnClickListener(this);
        tvprovience = findViewById(R.id.sn_list);
        tvprovience.setOnClickListener(this);
    }

    @Override
    public void initData() {

        adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, provinces);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sn_list:
                // The title language follows the device: "请选择" when the default display language
                // contains "中文", otherwise English.
                boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
                OptionPicker picker = new OptionPicker(this, provinces);
                WheelView.LineConfig config = new WheelView.LineConfig();
                picker.setCycleDisable(true);
                picker.setLineConfig(config);

                picker.setTopHeight(50);
                picker.setTopLineColor(0xff33b5e5);
                picker.setTopLineHeight(1);
                picker.setTitleText(isChinese ? "请选择" : "Please pick");
                picker.setTitleTextColor(0xff999999);
                picker.setTitleTextSize(12);
                picker.setCancelTextColor(0xff33b5e5);
                picker.setCancelTextSize(14);
                picker.setSubmitTextColor(0xff33b5e5);
                picker.setSubmitTextSize(14);
                picker.setTextColor(0xffee0000, 0xff999999);

                // The line colour and alpha are set on the config after its first setLineConfig,
                // and it is applied again so the picker gets them.
                config.setColor(0xffee0000);//线颜色
                config.setAlpha(140);//线透明度
                picker.setLineConfig(config);

                picker.setBackgroundColor(0xffe1e1e1);
                // Pre-selects index 10 of provinces, "浙".
                picker.setSelectedIndex(10);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tvprovience.setText(item);

                    }
                });
                picker.show();
                break;
            case R.id.bt_query:

                // submit returns true when validation fails, so the detail screen opens only when
                // it returns false.
                if (!submit()) {
                    Intent intent = new Intent(this, IllDetailActivity.class);
                    // For example, province "京" and plate " a12345 " give "京A12345". If no
                    // province was picked, the sn_list view's current text is used as the prefix.
                    intent.putExtra("carLicense", tvprovience.getText() + et_carcode.getText().toString().trim().toUpperCase());
                    intent.putExtra("code", et_carfram.getText().toString().trim());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns true and shows a toast for the first empty field, plate first and then frame code.
     * Only emptiness is checked; carcode is reused to hold the frame code.
     */
    private boolean submit() {
        // validate
        String carcode = et_carcode.getText().toString().trim();
        if (TextUtils.isEmpty(carcode)) {
            Toast.makeText(this, "请填写车牌号", Toast.LENGTH_SHORT).show();
            return true;
        }

         carcode = et_carfram.getText().toString().trim();
        if (TextUtils.isEmpty(carcode)) {
            Toast.makeText(this, "请输入车架号后4位", Toast.LENGTH_SHORT).show();
            return true;
        }


        return false;
    }

}
