package midavo.car.ui.carer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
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
import java.util.function.Consumer;

import backend.CarServer;
import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.StoreFragment;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.BdMapLocationUtils;
import midavo.car.utils.UserInfoManngerUtils;

/** Helpers of the shop and activity tests: the device's place, other seed data, the store tab, drags. */
public abstract class ShopTestCase extends AppTestCase {

    @After
    public void seedData() {
        System.clearProperty("car.server.data");
    }

    /** Has the server answer from the seed data as edit changes it. */
    protected static void serve(Consumer<JsonObject> edit) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8);
        JsonObject db = new Gson().fromJson(seed, JsonObject.class);
        edit.accept(db);
        Path file = Files.createTempFile("car-data", ".json");
        Files.write(file, db.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("car.server.data", file.toString());
        CarServer.reset();
    }

    /** The device stands in 石家庄 (the city an earlier fix resolved is stored); the user logs in. */
    protected static MainActivity logInHere(String phone, String password) {
        return logInHere(phone, password, "石家庄市");
    }

    protected static MainActivity logInHere(String phone, String password, String city) {
        try {
            // the locator keeps the application it was made with; each test has a new one
            Field locator = BdMapLocationUtils.class.getDeclaredField("instance");
            locator.setAccessible(true);
            locator.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.045);
        here.setLongitude(114.52);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        UserInfoManngerUtils.setParam("usercity", city);
        return logIn(phone, password);
    }

    protected static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                waitFor(type.getSimpleName(), () -> f.isVisible());
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of view id in the list's rows (as the adapter builds them; header rows have none). */
    protected static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForRows(AdapterView<?> list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Scrolls the list to its end (dy < 0: bottom, else top), then a finger pulls it on by dy pixels. */
    protected static void pull(View refresh, ListView list, float dy) {
        list.setSelection(dy < 0 ? list.getAdapter().getCount() - 1 : 0);
        waitFor("the list's end", () -> !list.canScrollVertically(dy < 0 ? 1 : -1));
        drag(refresh, dy);
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 5 : view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Taps the row at position as a finger would (the row's own view when it is on screen). */
    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The text of the toast the action shows. */
    protected static String toastOf(Runnable action) {
        ShadowToast.reset();
        action.run();
        return waitForToast();
    }

    /** Launcher -> login -> store tab -> the row of the shop named name. */
    protected static StoreDeteilActivity openShop(String phone, String password, String name) {
        MainActivity main = logInHere(phone, password);
        StoreFragment store = tab(main, R.id.rb_content_store, StoreFragment.class);
        ListView list = (ListView) store.getView().findViewById(R.id.lv_store_content);
        waitForRows(list, 4);
        int row = column(list, R.id.tv_item_home_shopname).indexOf(name);
        tapRow(list, row);
        return next(main, StoreDeteilActivity.class);
    }
}
