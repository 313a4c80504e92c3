/*
 * Changes the signed-in car owner's password. The title-bar save action reads the three fields,
 * checks locally that none is empty and that the two new entries match, then posts the old and new
 * values with the user id. On response code 0 the login flag and stored user info are cleared and
 * the login screen is opened. This activity and the static MainActivity instance are then
 * finished, so the user must sign in again.
 */
package midavo.car.ui.carer.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.net.RespondeBean;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;
import midavo.car.utils.UserInfoManngerUtils;

public class ChangeNameActivity extends BaseActivity {
    private EditText newpass;
    private EditText newpass2;
    private EditText oldpass;
    private String oldpwd;
    private String newpwd;
    private String newpwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("修改密码");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        titleBar.setRightText("保存");
        oldpass = findViewById(R.id.oldpass);
        newpass = findViewById(R.id.newpass);
        newpass2 = findViewById(R.id.newpass2);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed and kept in fields because updateRemotePassword reads these
                // fields, not the EditTexts.
                oldpwd = oldpass.getText().toString().trim();
                newpwd = newpass.getText().toString().trim();
                newpwd2 = newpass2.getText().toString().trim();
                if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(newpwd2)){
                    ToastUtil.showShort("新密码和旧密码都不能为空");
                    return;
                }
                // Only the two new entries are compared here; the old password is sent to the
                // server as entered.
                if (!TextUtils.equals(newpwd, newpwd2)){
                    ToastUtil.showShort("两次输入的新密码必须相同");
                    return;
                }
                updateRemotePassword();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 提交密码修改
     */
    private void updateRemotePassword() {
        progressDialogShowMessage("正在修改密码");
        OkGo.post("https://app.example:8085/carmanage/api/CarOwner/modifyPassword")
                .tag(this)
                .params("id", userBean.getId())
                .params("oldPassword", oldpwd)
                .params("newPassword", newpwd)
                .params("newPasswordConfirm", newpwd2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parses the raw response string; any code other than 0 is shown as a
                        // failure, and the dialog is dismissed in both branches.
                        RespondeBean respondeBean = GsonUtil.GsonToBean(s,RespondeBean.class);
                            if (respondeBean.getCode() == 0) {
                                ToastUtil.showShort( "修改成功,请重新登陆");
                                // The flag and the user info are cleared before the login screen
                                // starts, so the stored session is gone by the time LoginActivity
                                // opens.
                                UserInfoManngerUtils.setParam("isLogin",false);
                                UserInfoManngerUtils.removeCurrentUserInfo();
                                startActivity(new Intent(ChangeNameActivity.this, LoginActivity.class));
                                finish();
                                // Finishing MainActivity through its static reference means the
                                // main screen is not left beneath the login screen.
                                MainActivity.mainActivity.finish();
                            } else {
                                ToastUtil.showShort( "修改失败请稍后再试");
                            }
                        progressDialogDismiss();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("respondeBean.getCode()",-1);
                        ToastUtil.showShort( "修改失败请稍后再试");
                        progressDialogDismiss();

                    }


                });



    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_pwd;
    }
}
