/*
 * Exercises the choice the splash screen makes after its delay: the three-page guide on a first
 * launch, the login screen after that, and the main screen once logged in. It also checks that the
 * guide's last-page buttons open register or login. The last test places the device with
 * placeDevice and installs ShadowHostGeocoder. The stored city, latitude and longitude, along with
 * the store tab's city label and shop list, then follow that position.
 */
package midavo.car.ui.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.StoreFragment;
import midavo.car.utils.UserInfoManngerUtils;

public class SpalaShActivityTest extends AppTestCase {

    /** The splash waits 1.5 s on its own thread before it posts its decision to the main looper. */
    private static void waitForSplash() throws InterruptedException {
        // 1700 ms is the 1.5 s wait plus 200 ms of margin in real time; idling the main looper
        // afterwards runs the decision the splash posted.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsGuideAndLaterLaunchOpensLogin() throws Exception {
        SpalaShActivity first = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
        waitForSplash();
        ViewPager guide = (ViewPager) first.findViewById(R.id.vp);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getCount());

        // The first launch is expected to mark the app as seen, so a second splash in the same
        // test goes to login instead of the guide.
        SpalaShActivity later = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
        waitForSplash();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGuidesLastPageOpensRegisterOrLogin() throws Exception {
        // buttons[i] and screens.get(i) are paired: bt_carer should open RegisterActivity and
        // bt_storer should open LoginActivity.
        int[] buttons = {R.id.bt_carer, R.id.bt_storer};
        List<Class<? extends Activity>> screens = Arrays.asList(RegisterActivity.class, LoginActivity.class);
        for (int i = 0; i < 2; i++) {
            // Setting isFirst back to true each round makes every splash show the guide again
            // after the previous round's launch.
            UserInfoManngerUtils.setParam("isFirst", true);
            SpalaShActivity first = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
            waitForSplash();
            ViewPager guide = (ViewPager) first.findViewById(R.id.vp);
            // Paging to 1 and then 2 reaches the last page, where the buttons are; idling the
            // looper lets the page change finish before the click.
            guide.setCurrentItem(1);
            guide.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            click(first, buttons[i]);
            next(first, screens.get(i));
            // Either button must also finish the splash, so back does not return to the guide.
            assertTrue(first.isFinishing());
        }
    }

    @Test
    public void laterLaunchOnceLoggedInOpensMain() {
        logIn("13800000001", "123456");
        next(launch(), MainActivity.class);
    }

    /** The host's geocoder, which places every position in 保定市. */
    @Implements(Geocoder.class)
    public static class ShadowHostGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("保定市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowHostGeocoder.class)
    public void theDevicePositionIsStoredAndTheStoreTabUsesItsCity() throws Exception {
        placeDevice(38.87, 115.46);

        LoginActivity login = next(launch(), LoginActivity.class);
        waitFor("the city", () -> "保定市".equals(UserInfoManngerUtils.getParam("usercity", "")));
        // Latitude and longitude are stored as strings, in the same form they were placed.
        assertEquals("38.87", UserInfoManngerUtils.getParam("userlat", ""));
        assertEquals("115.46", UserInfoManngerUtils.getParam("userlng", ""));

        MainActivity main = logIn(login, "13800000002", "654321");
        View store = tab(main, R.id.rb_content_store, StoreFragment.class).getView();
        assertEquals("保定市", text(store, R.id.left_text));
        ListView shops = (ListView) store.findViewById(R.id.lv_store_content);
        waitFor("the shops", () -> shops.getAdapter().getCount() > 0);
        // Exactly one seeded shop is expected in 保定市, and the list must show only that one.
        assertEquals(1, shops.getAdapter().getCount());
        View shop = shops.getAdapter().getView(0, null, shops);
        // find searches the first row's views for a TextView holding the shop's name, so the check
        // does not rely on any id inside the row.
        assertNotNull(find(shop, v -> v instanceof TextView && "保定车之家保养店".equals(((TextView) v).getText().toString())));
    }
}
