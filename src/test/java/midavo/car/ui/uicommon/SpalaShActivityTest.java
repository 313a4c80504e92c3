package midavo.car.ui.uicommon;

import static midavo.car.ui.carer.me.MyProfileTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
import midavo.car.utils.BdMapLocationUtils;
import midavo.car.utils.UserInfoManngerUtils;

public class SpalaShActivityTest extends AppTestCase {

    /** The splash waits 1.5 s on its own thread before it posts its decision to the main looper. */
    private static void waitForSplash() throws InterruptedException {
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

        SpalaShActivity later = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
        waitForSplash();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGuidesLastPageOpensRegisterOrLogin() throws Exception {
        int[] buttons = {R.id.bt_carer, R.id.bt_storer};
        List<Class<? extends Activity>> screens = Arrays.asList(RegisterActivity.class, LoginActivity.class);
        for (int i = 0; i < 2; i++) {
            UserInfoManngerUtils.setParam("isFirst", true);
            SpalaShActivity first = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
            waitForSplash();
            ViewPager guide = (ViewPager) first.findViewById(R.id.vp);
            guide.setCurrentItem(1);
            guide.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            click(first, buttons[i]);
            next(first, screens.get(i));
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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.87);
        here.setLongitude(115.46);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // the location helper keeps the LocationManager of the first application it served; each test starts a new one
        java.lang.reflect.Field instance = BdMapLocationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        LoginActivity login = next(launch(), LoginActivity.class);
        waitFor("the city", () -> "保定市".equals(UserInfoManngerUtils.getParam("usercity", "")));
        assertEquals("38.87", UserInfoManngerUtils.getParam("userlat", ""));
        assertEquals("115.46", UserInfoManngerUtils.getParam("userlng", ""));

        type(login, R.id.et_login_phone, "13800000002");
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.bt_login_login);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.rb_content_store);
        View store = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            store = fragment instanceof StoreFragment ? fragment.getView() : store;
        }
        assertEquals("保定市", ((TextView) store.findViewById(R.id.left_text)).getText().toString());
        ListView shops = (ListView) store.findViewById(R.id.lv_store_content);
        waitFor("the shops", () -> shops.getAdapter().getCount() > 0);
        assertEquals(1, shops.getAdapter().getCount());
        View shop = shops.getAdapter().getView(0, null, shops);
        assertNotNull(find(shop, v -> v instanceof TextView && "保定车之家保养店".equals(((TextView) v).getText().toString())));
    }
}
