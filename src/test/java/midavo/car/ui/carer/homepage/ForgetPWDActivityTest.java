/*
 * Tests the forgotten-password screen opened from the login screen. A phone number, the SMS code
 * that requestCode fetches and a six-digit password change the password, and logging in then works
 * with the new one. The second test walks the validation toasts in the order the button checks
 * them.
 */
package midavo.car.ui.carer.homepage;

import static midavo.car.ui.uicommon.RegisterActivityTest.requestCode;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import midavo.car.AppTestCase;
import midavo.car.R;
import midavo.car.ui.uicommon.LoginActivity;

public class ForgetPWDActivityTest extends AppTestCase {

    @Test
    public void resetThePasswordWithTheSmsCodeThenLogInWithIt() {
        LoginActivity login = next(launch(), LoginActivity.class);
        click(login, R.id.tv_wangji);
        ForgetPWDActivity forget = next(login, ForgetPWDActivity.class);
        type(forget, R.id.et_register_phonenumber, "13800000002");
        type(forget, R.id.et_register_code, requestCode(forget, "13800000002"));
        type(forget, R.id.et_register_pwd, "222222");
        assertEquals("修改成功", toastOf(() -> click(forget, R.id.bt_register)));

        // Finishing the reset screen returns to the same login activity; userBean id 2 shows that
        // seed user TWO logged in with the new password.
        forget.finish();
        assertEquals(2, logIn(login, "13800000002", "222222").userBean.getId());
    }

    @Test
    public void emptyFieldsNoCodeFetchedAndAWrongCodeToast() {
        LoginActivity login = next(launch(), LoginActivity.class);
        click(login, R.id.tv_wangji);
        ForgetPWDActivity forget = next(login, ForgetPWDActivity.class);
        assertEquals("请输入手机号", toastOf(() -> click(forget, R.id.bt_register_requercode)));
        assertEquals("请输入手机号", toastOf(() -> click(forget, R.id.bt_register)));
        type(forget, R.id.et_register_phonenumber, "13800000001");
        assertEquals("请输入验证码", toastOf(() -> click(forget, R.id.bt_register)));
        type(forget, R.id.et_register_code, "1234");
        assertEquals("密码由六位数字组成", toastOf(() -> click(forget, R.id.bt_register)));
        type(forget, R.id.et_register_pwd, "111111");
        // A typed code is refused with this toast until a code has been requested.
        assertEquals("请先获取验证码", toastOf(() -> click(forget, R.id.bt_register)));
        String code = requestCode(forget, "13800000001");
        // Picks a code that surely differs from the real one, so the server refuses the change.
        type(forget, R.id.et_register_code, code.equals("0000") ? "1111" : "0000");
        assertEquals("修改失败,请稍后再试", toastOf(() -> click(forget, R.id.bt_register)));
    }
}
