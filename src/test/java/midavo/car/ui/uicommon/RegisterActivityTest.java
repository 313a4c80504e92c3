/*
 * Registers a new account through the register screen. The SMS code is taken from what the server
 * prints to standard output, and the new account is then used to log in. requestCode is public so
 * other tests can fetch a code the same way. The second test walks the screen's checks in the
 * order the code applies them: phone, code, password, then a wrong code that leaves the screen
 * open.
 */
package midavo.car.ui.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import midavo.car.AppTestCase;
import midavo.car.R;

public class RegisterActivityTest extends AppTestCase {

    /**
     * Clicks the code button, reads the code the server logs for the phone (as the SMS would carry it) and waits for
     * the app to toast the server's answer.
     */
    public static String requestCode(Activity screen, String phone) {
        // The real System.out is kept so it can be put back. The replacement copies every byte
        // both to the buffer and to the real stream, so the code can be parsed while the output
        // still appears.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                out.write(b);
            }
        }, true));
        // The phone goes into the pattern as it is; a string of digits has no special meaning in a
        // regex.
        Pattern sms = Pattern.compile("SMS code for " + phone + ": (\\d+)");
        try {
            assertEquals("验证码已发送", toastOf(() -> click(screen, R.id.bt_register_requercode)));
        } finally {
            System.setOut(out);
        }
        Matcher code = sms.matcher(log.toString());
        // find's result is not checked; if no matching line was printed, group(1) throws
        // IllegalStateException and the test fails there.
        code.find();
        return code.group(1);
    }

    private static RegisterActivity openRegister() {
        LoginActivity login = next(launch(), LoginActivity.class);
        click(login, R.id.right_layout);
        return next(login, RegisterActivity.class);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        RegisterActivity register = openRegister();
        type(register, R.id.et_register_phonenumber, "13900000003");
        String code = requestCode(register, "13900000003");
        Button codeButton = (Button) register.findViewById(R.id.bt_register_requercode);
        // One second into the countdown the button is expected to read 剩余9秒 and to stay
        // unclickable while the countdown runs.
        passTime(1000);
        assertEquals("剩余9秒", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());
        type(register, R.id.et_register_code, code);
        type(register, R.id.et_register_pwd, "abc123");
        assertEquals("注册成功", toastOf(() -> click(register, R.id.bt_register)));

        LoginActivity login = next(register, LoginActivity.class);
        // A new account's nickname is 车主 followed by the phone's last four digits, so 13900000003
        // gives 车主0003.
        assertEquals("车主0003", logIn(login, "13900000003", "abc123").userBean.getNickname());
    }

    @Test
    public void emptyFieldsAndAWrongCodeToast() {
        RegisterActivity register = openRegister();
        assertEquals("请输入手机号", toastOf(() -> click(register, R.id.bt_register_requercode)));
        assertEquals("请输入手机号", toastOf(() -> click(register, R.id.bt_register)));
        type(register, R.id.et_register_phonenumber, "13900000004");
        assertEquals("请输入验证码", toastOf(() -> click(register, R.id.bt_register)));
        String code = requestCode(register, "13900000004");
        type(register, R.id.et_register_code, code);
        assertEquals("请输入密码", toastOf(() -> click(register, R.id.bt_register)));
        // Types a four-digit code that differs from the real one, so the wrong-code toast is
        // reached whatever code the server sent.
        type(register, R.id.et_register_code, code.equals("0000") ? "1111" : "0000");
        type(register, R.id.et_register_pwd, "abc123");
        assertEquals("验证码错误", toastOf(() -> click(register, R.id.bt_register)));
        // A rejected code must leave the register screen open.
        assertFalse(register.isFinishing());
    }
}
