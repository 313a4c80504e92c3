/*
 * Signs a car owner in. initView wires three actions: the title bar's right action opens
 * RegisterActivity, the forgot-password text opens ForgetPWDActivity, and the login button posts
 * the trimmed phone and password with type carowner. On success, the carowner fields of the reply
 * are written through UserInfoManngerUtils together with an isLogin flag, then MainActivity starts
 * and this screen finishes. Empty fields or a failed request only show a toast, and the user stays
 * on this screen.
 */
package midavo.car.ui.uicommon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.bean.UserBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.homepage.ForgetPWDActivity;
import midavo.car.utils.ToastUtil;
import midavo.car.utils.UserInfoManngerUtils;

public class LoginActivity extends BaseActivity {


    private TextView tvwangji;
    private EditText etphone;
    private EditText etpwd;
    private Button btlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("登陆");
        titleBar.setRightText("注册");
        // Starting registration does not finish this activity, so back from RegisterActivity
        // returns here.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        etphone = findViewById(R.id.et_login_phone);
        etpwd = findViewById(R.id.et_login_pwd);
        tvwangji = findViewById(R.id.tv_wangji);
        tvwangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPWDActivity.class);
                startActivity(intent);
            }
        });
        btlogin = findViewById(R.id.bt_login_login);

        btlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty after trimming, so whitespace-only input counts as
                // empty and goes straight to the else toast with no request. The params reread and
                // retrim the same EditTexts, so the values checked here are the values sent.
                if (!TextUtils.isEmpty(etphone.getText().toString().trim()) && !TextUtils.isEmpty(etpwd.getText().toString().trim())) {
                    OkGo.post("https://app.carapp.example:8085/carmanage/api/CarLogin/login.do")
                            .tag(this)
                            .params("type","carowner")
                            .params("username", etphone.getText().toString().trim())
                            .params("password",etpwd.getText().toString().trim())
                            .execute(new JsonCallback<LzyResponse<UserBean>>() {
                                @Override
                                public void onSuccess(LzyResponse<UserBean> responseData, Call call, Response response) {
                                    // responseData.data is the parsed UserBean, and every profile
                                    // value below is read from its getCCarowner() object. Each
                                    // value is stored under a fixed key, and those key names are
                                    // what anything reading them back must use.
                                    UserBean userBean = responseData.data;
                                    // isLogin is written first, before any carowner field is read.
                                    UserInfoManngerUtils.setParam("isLogin",true);
                                    UserInfoManngerUtils.setParam("headurl",userBean.getCCarowner().getHeadurl());
                                    UserInfoManngerUtils.setParam("id", userBean.getCCarowner().getId());
                                    KLog.d("setParam",userBean.getCCarowner().getId());
                                    UserInfoManngerUtils.setParam("integral",userBean.getCCarowner().getIntegral());
                                    UserInfoManngerUtils.setParam("nickname",userBean.getCCarowner().getNickname());
                                    UserInfoManngerUtils.setParam("phone",userBean.getCCarowner().getPhone());
                                    UserInfoManngerUtils.setParam("sex",userBean.getCCarowner().getSex());
                                    UserInfoManngerUtils.setParam("username",userBean.getCCarowner().getUsername());
                                    // finish() after starting MainActivity takes the login screen
                                    // off the back stack, so back from the main screen does not
                                    // come here.
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                    finish();
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // super.onError runs first so JsonCallback's own handling
                                    // still happens. The response can be null when no reply
                                    // arrived, and string concatenation prints it as "null" rather
                                    // than failing.
                                    super.onError(call, response, e);
                                    KLog.d("OkGo.get", response + "   "+e.toString());
                                    ToastUtil.showShort("登陆失败请检查账号密码..");
                                }
                            });
                } else {
                    // Reached when either trimmed field is empty; no request is sent.
                    ToastUtil.showShort("账号或密码不能为空");
                }
            }
        });


    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }
}
