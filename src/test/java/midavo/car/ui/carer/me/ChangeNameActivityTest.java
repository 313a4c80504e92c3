/*
 * Tests the password change screen, which is reached from the profile's password row.
 * openPasswordChange walks from settings to the profile to that row. save fills the old password
 * and both new password fields, taps the title bar's right button and returns the toast that
 * follows. One test checks that a success clears the stored login, finishes the main screen and
 * leads to a login that accepts the new password. The other checks that three refused inputs leave
 * the user logged in and the screen open.
 */
package midavo.car.ui.carer.me;

import static midavo.car.ui.carer.me.MyProfileTest.clickRow;
import static midavo.car.ui.carer.me.MyProfileTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.utils.UserInfoManngerUtils;

public class ChangeNameActivityTest extends AppTestCase {

    /**
     * Each step waits through next for the screen the previous click started, so the clicks must
     * run in this order. Rows are matched on their exact visible text.
     */
    private static ChangeNameActivity openPasswordChange(MainActivity main) {
        MySettingActivity settings = openSettings(main);
        clickRow(settings, "个人资料");
        MyProfile profile = next(settings, MyProfile.class);
        clickRow(profile, "修改密码");
        return next(profile, ChangeNameActivity.class);
    }

    private static String save(ChangeNameActivity change, String old, String new1, String new2) {
        type(change, R.id.oldpass, old);
        type(change, R.id.newpass, new1);
        type(change, R.id.newpass2, new2);
        // The three fields are typed before the click, and the returned string is whatever toast
        // toastOf catches from that click.
        return toastOf(() -> click(change, R.id.right_layout));
    }

    @Test
    public void aChangedPasswordLogsOutAndWorksAtTheNextLogin() {
        MainActivity main = logIn("13800000002", "654321");
        ChangeNameActivity change = openPasswordChange(main);
        assertEquals("修改成功,请重新登陆", save(change, "654321", "777777", "777777"));
        // After a success, the stored login flag and phone are both gone, so the defaults given
        // here come back.
        assertFalse((Boolean) UserInfoManngerUtils.getParam("isLogin", false));
        assertEquals("", UserInfoManngerUtils.getParam("phone", ""));
        assertTrue(main.isFinishing());

        // The login screen is started from the password screen itself. Logging in with the new
        // password yields user id 2, which shows the server kept the change.
        LoginActivity login = next(change, LoginActivity.class);
        assertEquals(2, logIn(login, "13800000002", "777777").userBean.getId());
    }

    @Test
    public void emptyFieldsDifferingNewPasswordsAndAWrongOldPasswordToast() {
        ChangeNameActivity change = openPasswordChange(logIn("13800000001", "123456"));
        // An empty new password, two different new passwords, and a wrong old password each give
        // their own toast, and none of them logs out or closes the screen.
        assertEquals("新密码和旧密码都不能为空", save(change, "123456", "", "888888"));
        assertEquals("两次输入的新密码必须相同", save(change, "123456", "888888", "888889"));
        assertEquals("修改失败请稍后再试", save(change, "654321", "888888", "888888"));
        assertTrue((Boolean) UserInfoManngerUtils.getParam("isLogin", false));
        assertFalse(change.isFinishing());
    }
}
