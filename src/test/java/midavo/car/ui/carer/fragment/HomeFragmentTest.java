/*
 * Tests the home tab. A pager holds one page per car plus a final add page, the title and shortcut
 * entries each start one screen, and the shop list shows the followed shops or, for a user with
 * none, the nearest ones. home, page and carPager are public and static so other tests can reach
 * the same views. opens and tapShop read the started intent from the main activity's shadow right
 * after the click.
 */
package midavo.car.ui.carer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.homepage.IllegalQueryActivity;
import midavo.car.ui.carer.homepage.MyLoveCarActivity;
import midavo.car.ui.carer.homepage.NoticeActivity;
import midavo.car.ui.carer.homepage.RescueActivity;
import midavo.car.ui.carer.homepage.SelectCarActivity;
import midavo.car.ui.carer.homepage.SelectCityActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.ui.uicommon.SignActivity;

public class HomeFragmentTest extends AppTestCase {

    /** The home tab's own view (the tabs share the title bar's ids). */
    public static View home(MainActivity main) {
        // Found by fragment type because ids such as the title bar's repeat across tabs, so a
        // search from the activity could hit another tab's view.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Shows the car pager's page and returns its view. */
    public static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        // A one-element array lets the lambda pass the found child out.
        View[] found = new View[1];
        waitFor("page " + position, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // Expects the page for position at position times the pager's width, with a
                // nonzero width once laid out; for example, position 2 on a 480 px pager starts at
                // 960.
                if (child.getLeft() == position * pager.getWidth() && child.getWidth() > 0) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static ViewPager carPager(MainActivity main, int pages) {
        ViewPager pager = (ViewPager) home(main).findViewById(R.id.vp_home);
        waitFor(pages + " car pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return pager;
    }

    private static void opens(Activity from, View view, Class<? extends Activity> screen) {
        view.performClick();
        // getNextStartedActivity takes only the next intent, so each click must start its screen
        // before the next opens call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for the shop list's rows, taps one showing the name, and gives the shopId it opens. */
    private static String tapShop(MainActivity main, int rows, int position, String name) {
        ListView shops = (ListView) home(main).findViewById(R.id.lv_home_shop);
        waitForRows(shops, rows);
        // The row is built by the adapter rather than taken from the list's children, so it need
        // not be laid out to be clicked.
        View row = shops.getAdapter().getView(position, null, shops);
        assertEquals(name, text(row, R.id.tv_item_home_shopname));
        shops.performItemClick(row, position, 0);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDeteilActivity.class.getName(), shop.getComponent().getClassName());
        // shopId travels as a string extra, so the tests compare strings.
        return shop.getStringExtra("shopId");
    }

    @Test
    public void carPagerShowsEachCarAndAnAddPage() {
        MainActivity main = logIn("13800000001", "123456");
        // Three pages: user ONE's two cars and the add page.
        ViewPager pager = carPager(main, 3);
        View first = page(pager, 0);
        assertEquals("大众", text(first, R.id.tv_vp_carname));
        assertEquals("速腾", text(first, R.id.tv_vp_carbrand));
        assertEquals("冀A12345", text(first, R.id.car_number));
        assertEquals("23000KM", text(first, R.id.tv_licheng));
        assertEquals("冀A8B888", text(page(pager, 1), R.id.car_number));
        opens(main, first.findViewById(R.id.all_vp), MyLoveCarActivity.class);
        opens(main, page(pager, 2).findViewById(R.id.iv_home_addcar), SelectCarActivity.class);
    }

    @Test
    public void homeTabOpensItsEntries() {
        MainActivity main = logIn("13800000001", "123456");
        View home = home(main);
        opens(main, home.findViewById(R.id.left_layout), SelectCityActivity.class);
        opens(main, home.findViewById(R.id.iv_titlet_right), NoticeActivity.class);
        opens(main, home.findViewById(R.id.tv_home_sign), SignActivity.class);
        opens(main, home.findViewById(R.id.tv_home_illegal), IllegalQueryActivity.class);
        opens(main, home.findViewById(R.id.tv_home_rescue), RescueActivity.class);

        // User ONE follows two shops; row 1 opens shopId 2.
        assertEquals("2", tapShop(main, 2, 1, "通达汽车维修厂"));
    }

    @Test
    public void withoutFollowedShopsTheNearestShow() {
        MainActivity main = logIn("13800000002", "654321");
        // User TWO follows none, so five nearest shops show, and row 2 opens shopId 4.
        assertEquals("4", tapShop(main, 5, 2, "星级汽车养护"));
    }
}
