/*
 * Base class for Robolectric tests that drive the app through its screens against a local
 * CarServer, which each test starts if needed and resets. Helpers wait either by idling the main
 * looper in real time (waitFor) or by advancing its clock (passTime). Others find and act on
 * views, reseed the server from an edited copy of the seed file through a system property, fake a
 * GPS fix, and chain launch, login and tab selection. The @After step drops the property so later
 * tests read the default seed.
 */
package midavo.car;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import backend.CarServer;
import midavo.car.ui.carer.fragment.MeFragment;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.ui.uicommon.SpalaShActivity;
import midavo.car.utils.BdMapLocationUtils;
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
        // startIfFree leaves an already running server in place; reset then restores its data for
        // this test.
        CarServer.startIfFree();
        CarServer.reset();
    }

    /** The next test's server answers from the seed data again (after a test that reseeded it). */
    @After
    public void defaultSeed() {
        System.clearProperty("car.server.data");
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall time rather than looper time, because answers come from other
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything posted to the main looper so far, including responses delivered
            // since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Sleeping gives OkHttp's threads real time to deliver instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for a while, for requests whose answer changes nothing the test can wait on. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Going through waitFor keeps posted work running during the wait, unlike a bare sleep.
        waitFor("the time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** Lets the given time pass on the main looper's clock (the screens post their reloads delayed). */
    protected static void passTime(long millis) {
        // Advances the looper's clock and runs the tasks that fall due in that span, with no real
        // waiting; real-thread responses are not awaited here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the activity started last, created and resumed, once it has been started. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // peek leaves the intent queued, and the array carries it out of the lambda.
        // getNextStartedActivity on the next line removes it, so a later next call waits for a
        // newer start.
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // The screen is built from the captured intent; setup takes it through create, start and
        // resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clears the toasts, does the action and gives the toast it shows. */
    protected static String toastOf(Runnable action) {
        // Resetting first keeps an earlier toast from being taken as this action's answer.
        ShadowToast.reset();
        action.run();
        return waitForToast();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the text view id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's text view id. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view under root that matches. */
    protected static View find(View root, Predicate<View> matches) {
        if (matches.test(root)) {
            return root;
        }
        // Depth-first, with children in order, so the match returned is the first in tree order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the group's children (text views, as the tags of a flow layout). */
    protected static List<String> childTexts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child must be a TextView, or the cast throws.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Waits until the list's adapter holds count rows. */
    protected static void waitForRows(AdapterView<?> list, int count) {
        // The adapter is checked for null, because a list may get one only after its response
        // arrives.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** A finger drag through the middle of the view, straight down (toY > fromY) or up. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart in even steps; from 100 to 300 they pass y 140, 180, 220,
            // 260, 300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Scrolls the list to its end (dy < 0: bottom, else top), then a finger pulls it on by dy pixels. */
    protected static void pull(View refresh, ListView list, float dy) {
        // dy < 0 means the finger moves up, pulling past the bottom; otherwise it moves down,
        // pulling past the top.
        list.setSelection(dy < 0 ? list.getAdapter().getCount() - 1 : 0);
        // waitFor lets the layout pass of setSelection run before the end is checked.
        waitFor("the list's end", () -> !list.canScrollVertically(dy < 0 ? 1 : -1));
        touch(refresh, dy);
    }

    /** A finger on the view that moves by dy pixels (0: a tap); then the screens' 2 s delays pass. */
    protected static void touch(View view, float dy) {
        // The finger starts 5 px from the edge it moves away from, so the drag stays inside the
        // view when dy fits its height.
        float y = dy > 0 ? 5 : view.getHeight() - 5;
        drag(view, y, y + dy);
        passTime(2000);
    }

    /** Reloads the server with the seed data as changed by change (until the test ends). */
    protected static void reseed(Consumer<JsonObject> change) throws IOException {
        // The path is relative to the working directory the tests run in.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("server-data", ".json");
        // The temp file is removed only when the JVM exits; clearing the property in defaultSeed
        // is what stops its use.
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("car.server.data", file.toString());
        // The property must be set before reset, which makes the running server read the new file.
        CarServer.reset();
    }

    /** reseed with copies of the table's row at index, the ids from..to, each changed by change. */
    protected static void reseedWithCopies(String table, int index, int from, int to,
            BiConsumer<JsonObject, Integer> change) throws IOException {
        reseed(data -> {
            JsonArray rows = data.getAsJsonArray(table);
            for (int id = from; id <= to; id++) {
                // deepCopy keeps each appended row apart from the template and the others. With
                // index 0, from 5 and to 7, three copies get ids 5, 6 and 7.
                JsonObject row = rows.get(index).getAsJsonObject().deepCopy();
                row.addProperty("id", id);
                change.accept(row, id);
                rows.add(row);
            }
        });
    }

    /** The device's last GPS fix is the position; the location helper, which keeps its first application, starts anew. */
    protected static void placeDevice(double latitude, double longitude) {
        try {
            Field locator = BdMapLocationUtils.class.getDeclaredField("instance");
            locator.setAccessible(true);
            // set with a null receiver works on the static field; if the field is renamed, this
            // throws the AssertionError below.
            locator.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The permission is granted before the fix exists, so location access is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A later launch: the splash screen moves on after its 1.5 s wait. */
    protected static Activity launch() {
        // Setting isFirst to false is what makes this a later launch for the splash screen.
        UserInfoManngerUtils.setParam("isFirst", false);
        return Robolectric.buildActivity(SpalaShActivity.class).setup().get();
    }

    /** Starts the app and logs in on the login screen; returns the main screen it opens. */
    protected static MainActivity logIn(String phone, String password) {
        return logIn(next(launch(), LoginActivity.class), phone, password);
    }

    /** Logs in on the login screen; returns the main screen it opens. */
    protected static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.bt_login_login);
        return next(login, MainActivity.class);
    }

    /** Taps the tab's button on the main screen and gives its fragment once it shows. */
    protected static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        // The fragment is taken from the manager after the click; if none of that type exists,
        // Optional.get throws NoSuchElementException.
        T tab = type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
        // Visibility needs the fragment transaction to run, which the looper idling in waitFor
        // allows.
        waitFor(type.getSimpleName(), tab::isVisible);
        return tab;
    }

    /** Taps the me tab and gives its view (the tabs share the title bar's ids). */
    protected static View meTab(MainActivity main) {
        // The tab's own root is returned so the text helpers search only this tab.
        return tab(main, R.id.rb_content_me, MeFragment.class).getView();
    }
}
