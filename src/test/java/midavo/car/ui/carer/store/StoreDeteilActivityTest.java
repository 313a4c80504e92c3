package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.fragment.HomeFragment;
import midavo.car.ui.carer.fragment.MeFragment;
import midavo.car.ui.carer.me.MyShopActivity;

public class StoreDeteilActivityTest extends ShopTestCase {

    /** The shop page once its details, phone numbers and first services have arrived. */
    static StoreDeteilActivity shopPage(String phone, String password, String name) {
        StoreDeteilActivity shop = openShop(phone, password, name);
        TextView title = (TextView) shop.findViewById(R.id.tv_storedetail_storename);
        waitFor("the shop's name", () -> name.equals(title.getText().toString()));
        waitFor("its services", () -> ((GridView) shop.findViewById(R.id.gv_storedetail_project)).getAdapter() != null);
        settle(300);
        return shop;
    }

    private static void showsServices(StoreDeteilActivity shop, int tab, String... services) {
        shop.findViewById(tab).performClick();
        GridView grid = (GridView) shop.findViewById(R.id.gv_storedetail_project);
        waitFor("services " + Arrays.toString(services), () -> grid.getAdapter() != null
                && column(grid, R.id.tv_service_content).equals(Arrays.asList(services)));
    }

    @Test
    public void shopPageShowsTheShopAndTheServicesOfEachType() {
        StoreDeteilActivity shop = shopPage("13800000001", "123456", "顺达汽车保养中心");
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
        assertEquals("您选择了大保养服务", toastOf(() -> tapRow(grid, 1)));
        tapRow(grid, 1);
        assertEquals("请至少选择一项服务", toastOf(() -> shop.findViewById(R.id.tv_storedetail_order).performClick()));
    }

    /** The shops listed by 我的关注, opened from the me tab. */
    private static List<String> myShops(MainActivity main) {
        tab(main, R.id.rb_content_me, MeFragment.class).getView().findViewById(R.id.myshop).performClick();
        MyShopActivity mine = next(main, MyShopActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.listview);
        View none = mine.findViewById(R.id.iv_nodata);
        waitFor("my shops", () -> list.getAdapter().getCount() > 0 || none.getVisibility() == View.VISIBLE);
        return column(list, R.id.tv_myshop_name);
    }

    @Test
    public void theLikeButtonFollowsAndUnfollowsTheShop() {
        StoreDeteilActivity shop = shopPage("13800000002", "654321", "通达汽车维修厂");
        View like = shop.findViewById(R.id.star_button);
        assertEquals("关注成功", toastOf(like::performClick));
        assertEquals(Arrays.asList("通达汽车维修厂"), myShops(MainActivity.mainActivity));
        HomeFragment home = tab(next(launch(), MainActivity.class), R.id.rb_content_home, HomeFragment.class);
        ListView followed = (ListView) home.getView().findViewById(R.id.lv_home_shop);
        waitForRows(followed, 1);
        assertEquals(Arrays.asList("通达汽车维修厂"), column(followed, R.id.tv_item_home_shopname));

        assertEquals("取消关注成功", toastOf(like::performClick));
        assertEquals(Arrays.asList(), myShops(MainActivity.mainActivity));
    }

    @Test
    public void aStalePageTellsTheShopIsFollowedAlready() {
        StoreDeteilActivity first = shopPage("13800000001", "123456", "星级汽车养护");
        tapRow((ListView) MainActivity.mainActivity.findViewById(R.id.lv_store_content), 3);
        StoreDeteilActivity second = next(MainActivity.mainActivity, StoreDeteilActivity.class);
        settle(500);
        assertEquals("关注成功", toastOf(second.findViewById(R.id.star_button)::performClick));
        assertEquals("您已经关注", toastOf(first.findViewById(R.id.star_button)::performClick));
    }

    /** Taps the dialog's item and gives the intent it starts. */
    private static Intent choose(StoreDeteilActivity shop, String title, String... numbers) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        ListView items = dialog.getListView();
        assertEquals(Arrays.asList(numbers), column(items, android.R.id.text1));
        tapRow(items, 1);
        return shadowOf(shop).getNextStartedActivity();
    }

    @Test
    public void thePhoneAndMessageIconsOfferTheShopsNumbers() {
        StoreDeteilActivity shop = shopPage("13800000001", "123456", "顺达汽车保养中心");
        shop.findViewById(R.id.iv_storedetail_message).performClick();
        Intent call = choose(shop, "请选择要拨打的号码", "0311-86011111", "13911110001");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110001", call.getDataString());

        shop.findViewById(R.id.iv_storedetail_phone).performClick();
        Intent sms = choose(shop, "请选择店铺号码发送短信", "0311-86011111", "13911110001");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911110001", sms.getDataString());
    }

    @Test
    public void aShopWithoutNumbersHasNoNumberToCall() throws Exception {
        serve(db -> db.getAsJsonArray("shops").get(2).getAsJsonObject().addProperty("phone", ""));
        StoreDeteilActivity shop = shopPage("13800000001", "123456", "快准修快修店");
        assertEquals("暂无电话", toastOf(shop.findViewById(R.id.iv_storedetail_message)::performClick));
    }
}
