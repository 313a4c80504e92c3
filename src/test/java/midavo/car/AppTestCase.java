package midavo.car;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.CarServer;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.ui.uicommon.SpalaShActivity;
import midavo.car.utils.UserInfoManngerUtils;

/**
 * Runs the app the way a user does: from the launcher, on real views, with the backend stand-in answering from its
 * seed data (reset before each test). Responses arrive on OkHttp's threads and are posted to the main looper, so the
 * helpers idle that looper while they wait.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() {
        CarServer.startIfFree();
        CarServer.reset();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for a while, for requests whose answer changes nothing the test can wait on. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("the time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** The screen the activity started last, created and resumed, once it has been started. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A later launch: the splash screen moves on after its 1.5 s wait. */
    protected static Activity launch() {
        UserInfoManngerUtils.setParam("isFirst", false);
        return Robolectric.buildActivity(SpalaShActivity.class).setup().get();
    }

    /** Starts the app and logs in on the login screen; returns the main screen it opens. */
    protected static MainActivity logIn(String phone, String password) {
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.bt_login_login);
        return next(login, MainActivity.class);
    }
}
