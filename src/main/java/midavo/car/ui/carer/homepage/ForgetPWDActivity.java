/*
 * Resets a password in two steps. requerCode posts the phone number with codeType 2 and, on
 * success, stores the returned token. submit then sends the phone number, the new password, the
 * verification code and that token to the reset endpoint and shows success or failure from the
 * response code. submit refuses to send until a token exists, so the code request must succeed
 * first. Both requests are tagged with this activity.
 */
package midavo.car.ui.carer.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.RequerCode;
import midavo.car.net.RespondeBean;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;

public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEtRegisterPhonenumber;
    private EditText mEtRegisterCode;
    private EditText mEtRegisterPwd;
    private Button mBtRegister;
    /**
     * code, pwd and phonenumber hold the trimmed inputs from the last submit call.
     */
    private String code;
    private String pwd;
    private String phonenumber;
    private Button mBtRegisterquerycode;
    /**
     * Set only by a successful requerCode callback. It stays null until then, and submit checks
     * that before posting.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        RelativeLayout root = findViewById(R.id.root);

        titleBar.InititleView(root);

        titleBar.setTitle("忘记密码");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();  //设置titlebar上返回按钮的点击事件

        //页面控件初始化
        mEtRegisterPhonenumber = findViewById(R.id.et_register_phonenumber);
        // The three EditTexts also report clicks here, but onClick has no case for them, so those
        // taps do nothing.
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
        return R.layout.activity_forget_pwd;
    }

    /**
     * Checks the phone number, code and password in that order and stops at the first empty one
     * with a toast. Each is only tested for being non-empty after trimming.
     */
    private void submit() {
        // 验证手机号码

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
            Toast.makeText(this, "密码由六位数字组成", Toast.LENGTH_SHORT).show();
            return;
        }
        if (token == null) {
            ToastUtil.showShort("请先获取验证码");
            return;
        }
        OkGo.<String>post("https://app.example:8085/carmanage/api/CarLogin/forgetpwd.do")
                .tag(this)
                .params("username", mEtRegisterPhonenumber.getText().toString().trim())
                .params("password", mEtRegisterPwd.getText().toString().trim())
                .params("vNum", mEtRegisterCode.getText().toString().trim())
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A code of 0 in the parsed body means success; any other code, or a
                        // transport error in onError, shows the same failure toast.
                        RespondeBean respondeBean = GsonUtil.GsonToBean(s, RespondeBean.class);
                        if (respondeBean.getCode() == 0) {
                            ToastUtil.showShort("修改成功");
                        } else {
                            ToastUtil.showShort("修改失败,请稍后再试");

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort("修改失败,请稍后再试");
                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_requercode:
                requerCode();
                break;
            case R.id.bt_register:
                submit();
                break;
        }
    }

    /**
     * The phone number must be non-empty before a code is requested. A successful reply shows its
     * message and overwrites token, so tapping again replaces the earlier token.
     */
    private void requerCode() {


        // 验证手机号码

        String phonenumber = mEtRegisterPhonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phonenumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        OkGo.<LzyResponse<RequerCode>>post("https://app.example:8085/carmanage/api/CarLogin/getVercode.do")
                .tag(this)
                .params("telephone", mEtRegisterPhonenumber.getText().toString().trim())
                .params("codeType", 2)
                .execute(new JsonCallback<LzyResponse<RequerCode>>() {
                    @Override
                    public void onSuccess(LzyResponse<RequerCode> responseData, Call call, Response response) {
                        ToastUtil.showShort(responseData.message);
                        token = responseData.data.getToken();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort(e.toString());
                    }
                });

    }


}
