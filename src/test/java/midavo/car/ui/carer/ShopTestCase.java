package midavo.car.ui.carer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import backend.CarServer;
import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.StoreFragment;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.BdMapLocationUtils;
import midavo.car.utils.UserInfoManngerUtils;

/** Helpers of the shop and activity tests: the device's place, other seed data, the store tab, lists, drags. */
public abstract class ShopTestCase extends AppTestCase {
    protected static final String ONE = "13800000001", TWO = "13800000002";
    protected static final String SHUNDA = "顺达汽车保养中心", TONGDA = "通达汽车维修厂", KUAI = "快准修快修店", XING = "星级汽车养护",
            BAODING = "保定车之家保养店";

    @After
    public void seedData() {
        System.clearProperty("car.server.data");
    }

    /** Has the server answer from the seed data as edit changes it. */
    protected static void serve(Consumer<JsonObject> edit) throws Exception {
        JsonObject db = new Gson().fromJson(Files.newBufferedReader(Paths.get("stubs/server-data.json")), JsonObject.class);
        edit.accept(db);
        Path file = Files.createTempFile("car-data", ".json");
        Files.write(file, db.toString().getBytes("UTF-8"));
        System.setProperty("car.server.data", file.toString());
        CarServer.reset();
    }

    /** serve with copies of the table's row at index, the ids from..to, each changed by change. */
    protected static void serveCopies(String table, int index, int from, int to, BiConsumer<JsonObject, Integer> change)
            throws Exception {
        serve(db -> {
            JsonArray rows = db.getAsJsonArray(table);
            for (int id = from; id <= to; id++) {
                JsonObject row = rows.get(index).getAsJsonObject().deepCopy();
                row.addProperty("id", id);
                change.accept(row, id);
                rows.add(row);
            }
        });
    }

    /** The device stands in 石家庄 (the city an earlier fix resolved is stored); seed user ONE or TWO logs in. */
    protected static MainActivity logInHere(String phone, String city) {
        try { // the locator keeps the application it was made with; each test has a new one
            Field locator = BdMapLocationUtils.class.getDeclaredField("instance");
            locator.setAccessible(true);
            locator.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.045);
        here.setLongitude(114.52);
        here.setTime(System.currentTimeMillis());
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        UserInfoManngerUtils.setParam("usercity", city);
        return logIn(phone, phone.equals(ONE) ? "123456" : "654321");
    }

    protected static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        T tab = type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
        waitFor(type.getSimpleName(), tab::isVisible);
        return tab;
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

    protected static void waitForColumn(AdapterView<?> list, int id, String... texts) {
        List<String> expected = Arrays.asList(texts);
        waitFor(expected.toString(), () -> list.getAdapter() != null && column(list, id).equals(expected));
    }

    protected static void waitForRows(AdapterView<?> list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Scrolls the list to its end (dy < 0: bottom, else top), then a finger pulls it on by dy pixels. */
    protected static void pull(View refresh, ListView list, float dy) {
        list.setSelection(dy < 0 ? list.getAdapter().getCount() - 1 : 0);
        waitFor("the list's end", () -> !list.canScrollVertically(dy < 0 ? 1 : -1));
        touch(refresh, dy);
    }

    /** A finger on the view that moves by dy pixels (0: a tap); then the screens' 2 s delays pass. */
    protected static void touch(View view, float dy) {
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
    protected static StoreDeteilActivity openShop(String phone, String name) {
        MainActivity main = logInHere(phone, "石家庄市");
        ListView list = (ListView) tab(main, R.id.rb_content_store, StoreFragment.class).getView().findViewById(R.id.lv_store_content);
        waitForRows(list, 4);
        tapRow(list, column(list, R.id.tv_item_home_shopname).indexOf(name));
        return next(main, StoreDeteilActivity.class);
    }

    /** The shop page once its details, phone numbers and first services have arrived. */
    protected static StoreDeteilActivity shopPage(String phone, String name) {
        StoreDeteilActivity shop = openShop(phone, name);
        waitFor("the shop's name", () -> name.equals(text(shop, R.id.tv_storedetail_storename)));
        waitFor("its services", () -> ((GridView) shop.findViewById(R.id.gv_storedetail_project)).getAdapter() != null);
        settle(300);
        return shop;
    }
}
