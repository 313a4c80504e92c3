/*
 * Checks the shop detail page against the seeded data. That covers the address, hours, counts,
 * rating, the photo pager and the service grid under each of the three service tabs. It also
 * follows the like button through to the me tab's followed-shops list and the home list. Other
 * tests check that an older page of the same shop gets the already-followed toast, and that the
 * message and phone icons list the shop's two numbers and start the matching call or SMS intent.
 */
package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.fragment.HomeFragment;
import midavo.car.ui.carer.me.MyShopActivity;

public class StoreDeteilActivityTest extends ShopTestCase {

    /**
     * Clicks a service-type tab, then waits until the grid's tv_service_content column equals the
     * given services in that order.
     */
    private static void showsServices(StoreDeteilActivity shop, int tab, String... services) {
        shop.findViewById(tab).performClick();
        waitForColumn((GridView) shop.findViewById(R.id.gv_storedetail_project), R.id.tv_service_content, services);
    }

    @Test
    public void shopPageShowsTheShopAndTheServicesOfEachType() {
        StoreDeteilActivity shop = shopPage(ONE, SHUNDA);
        assertEquals("石家庄市长安区中山东路168号", text(shop, R.id.tv_storedetail_storeadress));
        assertEquals("营业时间  08:30 - 18:30", text(shop, R.id.tv_store_dotime));
        assertEquals("128", text(shop, R.id.tv_store_totalge));
        assertEquals("4.5", text(shop, R.id.tv_pingjiafen));
        assertEquals("2人", text(shop, R.id.tv_pingjiaren));
        assertEquals(2, ((ViewPager) shop.findViewById(R.id.vp_storedetail)).getAdapter().getCount());
        showsServices(shop, R.id.rb_install, "行车记录仪安装");
        showsServices(shop, R.id.rb_fix, "刹车片更换");
        showsServices(shop, R.id.rb_keepfit, "小保养(机油+机滤)", "大保养");

        GridView grid = (GridView) shop.findViewById(R.id.gv_storedetail_project);
        // The grid now shows the keepfit services, so row 1 is 大保养. The first tap selects it and
        // toasts its name; the second tap on the same row clears it, which leaves nothing selected
        // for the order button to refuse.
        assertEquals("您选择了大保养服务", toastOf(() -> tapRow(grid, 1)));
        tapRow(grid, 1);
        assertEquals("请至少选择一项服务", toastOf(() -> shop.findViewById(R.id.tv_storedetail_order).performClick()));
    }

    /** The shops listed by 我的关注, opened from the me tab. */
    private static List<String> myShops(MainActivity main) {
        meTab(main).findViewById(R.id.myshop).performClick();
        MyShopActivity mine = next(main, MyShopActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.listview);
        View none = mine.findViewById(R.id.iv_nodata);
        // Waiting for either rows or the no-data image lets an empty followed list return an empty
        // column instead of timing out.
        waitFor("my shops", () -> list.getAdapter().getCount() > 0 || none.getVisibility() == View.VISIBLE);
        return column(list, R.id.tv_myshop_name);
    }

    @Test
    public void theLikeButtonFollowsAndUnfollowsTheShop() {
        StoreDeteilActivity shop = shopPage(TWO, TONGDA);
        View like = shop.findViewById(R.id.star_button);
        assertEquals("关注成功", toastOf(like::performClick));
        assertEquals(Arrays.asList(TONGDA), myShops(MainActivity.mainActivity));
        // launch starts the app again and next picks up the MainActivity it opens; that home tab's
        // shop list is expected to include TONGDA once it is followed.
        HomeFragment home = tab(next(launch(), MainActivity.class), R.id.rb_content_home, HomeFragment.class);
        waitForColumn((ListView) home.getView().findViewById(R.id.lv_home_shop), R.id.tv_item_home_shopname, TONGDA);

        assertEquals("取消关注成功", toastOf(like::performClick));
        // After unfollowing, the list is empty, which myShops can report because it also accepts
        // the no-data image.
        assertEquals(Arrays.asList(), myShops(MainActivity.mainActivity));
    }

    @Test
    public void aStalePageTellsTheShopIsFollowedAlready() {
        // The first page is opened before the shop is followed, and the second is opened from row
        // 3 of the store list. settle(500) gives the second page time before its like is tapped.
        // Tapping the first page's button afterwards must give the already-followed toast instead
        // of a second follow.
        StoreDeteilActivity first = shopPage(ONE, XING);
        tapRow((ListView) MainActivity.mainActivity.findViewById(R.id.lv_store_content), 3);
        StoreDeteilActivity second = next(MainActivity.mainActivity, StoreDeteilActivity.class);
        settle(500);
        assertEquals("关注成功", toastOf(second.findViewById(R.id.star_button)::performClick));
        assertEquals("您已经关注", toastOf(first.findViewById(R.id.star_button)::performClick));
    }

    /** Taps the second of the shop's numbers in the dialog and gives the intent that starts. */
    private static Intent choose(StoreDeteilActivity shop, String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // The landline is listed first and the mobile second; row 1 picks the mobile, which both
        // intents below carry.
        assertEquals(Arrays.asList("0311-86011111", "13911110001"), column(dialog.getListView(), android.R.id.text1));
        tapRow(dialog.getListView(), 1);
        // getNextStartedActivity removes the intent it returns from the queue, so each call to
        // choose sees only the intent its own tap started.
        return shadowOf(shop).getNextStartedActivity();
    }

    @Test
    public void thePhoneAndMessageIconsOfferTheShopsNumbers() {
        StoreDeteilActivity shop = shopPage(ONE, SHUNDA);
        // The icon with message in its id opens the call dialog, and the one with phone opens the
        // SMS dialog; the titles and actions asserted here pin that pairing.
        shop.findViewById(R.id.iv_storedetail_message).performClick();
        Intent call = choose(shop, "请选择要拨打的号码");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110001", call.getDataString());

        shop.findViewById(R.id.iv_storedetail_phone).performClick();
        Intent sms = choose(shop, "请选择店铺号码发送短信");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911110001", sms.getDataString());
    }

    @Test
    public void aShopWithoutNumbersHasNoNumberToCall() throws Exception {
        // Blanks the phone of the third seeded shop, which the test then opens as KUAI, so the
        // call icon toasts instead of showing the number dialog.
        reseed(db -> db.getAsJsonArray("shops").get(2).getAsJsonObject().addProperty("phone", ""));
        StoreDeteilActivity shop = shopPage(ONE, KUAI);
        assertEquals("暂无电话", toastOf(shop.findViewById(R.id.iv_storedetail_message)::performClick));
    }
}
