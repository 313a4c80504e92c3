/*
 * Logs in through the login screen and checks what the app keeps through UserInfoManngerUtils. A
 * right password stores the id, phone and nickname but not the password. A wrong one leaves
 * isLogin false. A missing or blank field is refused with a toast.
 */
package midavo.car.ui.uicommon;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.utils.UserInfoManngerUtils;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() {
        MainActivity main = logIn("13800000002", "654321");
        assertEquals(2, main.userBean.getId());
        // UserInfoManngerUtils.getParam returns the given default when a key holds nothing, so the
        // empty default for pwd is what proves no password was kept.
        assertEquals("13800000002", UserInfoManngerUtils.getParam("phone", ""));
        assertEquals("李女士", UserInfoManngerUtils.getParam("nickname", ""));
        assertEquals("the password is not kept", "", UserInfoManngerUtils.getParam("pwd", ""));

        // the Me tab asks the server for the profile of the stored id
        View me = meTab(main);
        // waitFor polls until the header shows the nickname, since the value arrives only after
        // the server replies.
        waitFor("the profile", () -> "李女士".equals(text(me, R.id.tv_fragmentme_head)));
    }

    @Test
    public void wrongPasswordToastsTheFailure() {
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.bt_login_login);
        assertEquals("登陆失败请检查账号密码..", waitForToast());
        // Reading isLogin with a default of false means a failed login must either leave it unset
        // or store false.
        assertEquals(false, UserInfoManngerUtils.getParam("isLogin", false));
    }

    @Test
    public void emptyFieldsToast() {
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.et_login_pwd, "123456");
        assertEquals("账号或密码不能为空", toastOf(() -> click(login, R.id.bt_login_login)));
        type(login, R.id.et_login_phone, "13800000001");
        // A password of a single space gets the same toast as an empty one, so blank input counts
        // as empty.
        type(login, R.id.et_login_pwd, " ");
        assertEquals("账号或密码不能为空", toastOf(() -> click(login, R.id.bt_login_login)));
    }
}
