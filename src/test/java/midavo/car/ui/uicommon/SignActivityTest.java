/*
 * Signs in daily for user 13800000001 from the home tab's sign button. It checks the day count and
 * bonus labels, the refusal of a second sign-in on the same day, and that reopening the screen and
 * a fresh launch both show the stored result.
 */
package midavo.car.ui.uicommon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.HomeFragmentTest;

public class SignActivityTest extends AppTestCase {

    private static SignActivity openSign(MainActivity main, String days) {
        HomeFragmentTest.home(main).findViewById(R.id.tv_home_sign).performClick();
        SignActivity sign = next(main, SignActivity.class);
        // openSign returns only once the day count reads the expected number, which the screen
        // fills in after it opens.
        waitFor("the days signed", () -> days.equals(text(sign, R.id.tv_sign_days)));
        return sign;
    }

    @Test
    public void signingInOnceIsStoredAndASecondTryToasts() {
        // Signed yesterday and the day before: two days, +15 yesterday, +20 today.
        MainActivity main = logIn("13800000001", "123456");
        SignActivity sign = openSign(main, "2");
        assertEquals("+15", text(sign, R.id.tv_sign_day1));
        assertEquals("+20", text(sign, R.id.tv_sign_day2));
        click(sign, R.id.textView2);
        assertEquals("签到成功", waitForToast());
        assertEquals("您已签到", text(sign, R.id.textView2));
        assertEquals("您已经签到,不能重复签到", toastOf(() -> click(sign, R.id.textView2)));

        // The server kept it: three days now, and the points on the Me tab.
        ShadowToast.reset();
        SignActivity again = openSign(main, "3");
        assertEquals("您已签到", text(again, R.id.textView2));
        click(again, R.id.textView2);
        assertEquals("您已经签到,不能重复签到", waitForToast());
        // A fresh launch goes straight to MainActivity because the login is still stored, and its
        // me tab should then show 140 points.
        MainActivity later = next(launch(), MainActivity.class);
        waitFor("140 points", () -> "140".equals(text(later, R.id.jifen)));
    }
}
