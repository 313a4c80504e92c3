/*
 * Registers a car owner with two requests that share the token field. The code button needs a
 * phone number; it then locks itself, schedules the one-second countdown runnable on handler and
 * calls requerCode, whose success stores the server's token. The register button calls submit,
 * which checks phone, code and password, then regist posts them with that token. regist parses the
 * raw reply with GsonUtil, and only code 0 moves on to LoginActivity.
 */
package midavo.car.ui.uicommon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.bean.RegisterBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.RequerCode;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtRegisterPhonenumber;
    private EditText mEtRegisterCode;
    private EditText mEtRegisterPwd;
    private Button mBtRegister;
    private Button mBtRegisterquerycode;
    /**
     * Seconds left on the countdown. runnable decrements before displaying, so the first tick
     * shows 9, and the tick that reaches 0 unlocks the button and resets this to 10 for the next
     * request.
     */
    private int recLen = 10;//10秒倒计时
    /**
     * Null until a getVercode request succeeds. regist sends whatever value is held when it is
     * called.
     */
    private String token;//获取验证码时返回的令牌
    private Message message;
    private String phonenumber;
    private String code;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = handler.obtainMessage(1);

    }

    /**
     * Created while the activity is constructed on the main thread, so runnable's posted ticks
     * update the button on that thread.
     */
    final Handler handler = new Handler();

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("注册");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();

        mEtRegisterPhonenumber = findViewById(R.id.et_register_phonenumber);
        mEtRegisterPhonenumber.setOnClickListener(this);
        mEtRegisterCode = findViewById(R.id.et_register_code);
        mEtRegisterCode.setOnClickListener(this);
        mEtRegisterPwd = findViewById(R.id.et_register_pwd);
        mEtRegisterPwd.setOnClickListener(this);
        mBtRegister = findViewById(R.id.bt_register);
        mBtRegister.setOnClickListener(this);
        mBtRegisterquerycode = findViewById(R.id.bt_register_requercode);
        mBtRegisterquerycode.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        // The three EditTexts are registered with this listener too, but they have no case, so
        // tapping them does nothing here.
        switch (v.getId()) {
            case R.id.bt_register_requercode:
                if (TextUtils.isEmpty(mEtRegisterPhonenumber.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is made unclickable at once, a second before the first tick, so a
                    // quick second tap cannot start a second countdown or a second code request.
                    mBtRegisterquerycode.setClickable(false);
                    // The countdown starts before the request is sent and runs whether or not the
                    // request succeeds.
                    handler.postDelayed(runnable, 1000);//延迟一秒
                    requerCode();
                }
                break;
            case R.id.bt_register:
                submit();
                break;
        }
    }


    // 每秒刷新一次验证码按钮的倒计时
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: recLen 10 becomes 9 and shows the remaining-seconds text, and the runnable
            // reposts itself every second. On the tenth tick recLen is 0, the label goes back to
            // its original text, the button is re-enabled with green styling, and recLen is reset
            // to 10. The unlock therefore comes about ten seconds after the tap.
            recLen--;
            mBtRegisterquerycode.setText("剩余" + recLen + "秒");
            if (recLen > 0) {
                handler.obtainMessage(1);
                handler.postDelayed(runnable, 1000);
                // Clickable and gray styling are reapplied on every tick, so the button stays
                // locked for the whole countdown.
                mBtRegisterquerycode.setClickable(false);
                mBtRegisterquerycode.setBackgroundResource(R.drawable.rect_circle_bt_gray);
                mBtRegisterquerycode.setTextColor(Color.GRAY);
            } else {
                mBtRegisterquerycode.setText("获取验证码");
                mBtRegisterquerycode.setClickable(true);
                recLen = 10;
                // Removing pending callbacks on the last tick makes sure no stray tick keeps
                // counting below zero.
                handler.removeCallbacks(runnable);
                mBtRegisterquerycode.setBackgroundResource(R.drawable.rect_circle_green);
                mBtRegisterquerycode.setTextColor(Color.parseColor("#4acca0"));
            }
        }
    };

    /**
     * Checks phone, code and password in that order and stops at the first empty one with its own
     * toast. Only when all three are present does regist run, and regist reads the EditTexts again
     * rather than these fields.
     */
    private void submit() {
        // validate
        phonenumber = mEtRegisterPhonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phonenumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        code = mEtRegisterCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        pwd = mEtRegisterPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        regist();

    }

    /**
     * codeType 1 and type carowner are fixed values. The trimmed phone field is read at the moment
     * of the tap.
     */
    private void requerCode() {

        OkGo.get("https://app.carapp.example:8085/carmanage/api/CarLogin/getVercode.do")
                .tag(this)
                .params("telephone", mEtRegisterPhonenumber.getText().toString().trim())
                .params("codeType", 1)
                .params("type", "carowner")
                .execute(new JsonCallback<LzyResponse<RequerCode>>() {
                    @Override
                    public void onSuccess(LzyResponse<RequerCode> responseData, Call call, Response response) {

                        // The server's own message is shown on success.
                        ToastUtil.showShort(responseData.message);
                        RequerCode data = responseData.data;
                        // This token must be sent back by regist alongside the code the user types
                        // in.
                        token = data.getToken();


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The exception's text is shown to the user as is.
                        ToastUtil.showShort(e.toString());
                    }
                });


    }

    private void regist() {
        // vNum carries the code the user typed, and token links it to the earlier getVercode
        // request. Both come from this screen's state at the moment register is tapped.
        OkGo.post("https://app.carapp.example:8085/carmanage/api/CarLogin/register.do")
                .tag(this)
                .params("username", mEtRegisterPhonenumber.getText().toString().trim())
                .params("password", mEtRegisterPwd.getText().toString().trim())
                .params("token", token)
                .params("vNum", mEtRegisterCode.getText().toString().trim())
                .params("type", "carowner")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw body is parsed here, and only code 0 counts as success. Any
                        // other code shows the server's message and leaves the user on this screen
                        // to correct input.
                        RegisterBean registerBean = GsonUtil.GsonToBean(s, RegisterBean.class);
                        if (registerBean.getCode() == 0) {
                            ToastUtil.showShort("注册成功");
                            // A new LoginActivity is started and this screen is finished, so back
                            // does not return to the registration form.
                            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            ToastUtil.showShort(registerBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Reached for request failures; server-side rejections arrive in onSuccess
                        // with a non-zero code.
                        ToastUtil.showShort("注册失败,请稍后再试");
                    }
                });
    }


}
