package midavo.car.ui.carer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.homepage.SelectCityActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class StoreFragmentTest extends ShopTestCase {
    private static final String SHUNDA = "顺达汽车保养中心", TONGDA = "通达汽车维修厂", KUAI = "快准修快修店", XING = "星级汽车养护";

    private ListView list;

    private StoreFragment storeTab(String city) {
        MainActivity main = logInHere("13800000001", "123456", city);
        StoreFragment store = tab(main, R.id.rb_content_store, StoreFragment.class);
        list = (ListView) store.getView().findViewById(R.id.lv_store_content);
        return store;
    }

    /** Opens the menu and taps the choice in its popup; waits for the list it loads. */
    private void pick(StoreFragment store, int menu, String choice, String... shops) {
        store.getView().findViewById(menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.lv_store_pop);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (choice.equals(choices.getAdapter().getItem(i))) {
                tapRow(choices, i);
            }
        }
        assertEquals(false, popup.isShowing());
        assertEquals(choice, ((TextView) store.getView().findViewById(menu)).getText().toString());
        waitForShops(shops);
    }

    private void waitForShops(String... shops) {
        List<String> expected = Arrays.asList(shops);
        waitFor("shops " + expected, () -> column(list, R.id.tv_item_home_shopname).equals(expected));
    }

    @Test
    public void storeTabListsTheStoredCitysShopsAndOpensTheTappedOne() {
        StoreFragment store = storeTab("石家庄市");
        waitForShops(SHUNDA, TONGDA, KUAI, XING);
        assertEquals("石家庄市", ((TextView) store.getView().findViewById(R.id.tv_store_diqu)).getText().toString());
        assertEquals(Arrays.asList("4.5", "4.0", "3.0", "5.0"), column(list, R.id.tv_item_home_assess));
        assertEquals(Arrays.asList("128", "86", "40", "210"), column(list, R.id.tv_item_home_single));
        assertEquals(Arrays.asList("0.92 km", "2.32 km", "3.49 km", "2.83 km"), column(list, R.id.tv_item_home_distance));
        assertEquals("石家庄市新华区中华北大街99号", column(list, R.id.tv_item_home_address).get(2));

        tapRow(list, 2);
        StoreDeteilActivity shop = next(store.getActivity(), StoreDeteilActivity.class);
        assertEquals("3", shop.getIntent().getStringExtra("shopId"));
        TextView name = (TextView) shop.findViewById(R.id.tv_storedetail_storename);
        waitFor("the shop's name", () -> KUAI.equals(name.getText().toString()));
    }

    @Test
    public void eachMenuRequeriesAndReplacesTheList() {
        StoreFragment store = storeTab("石家庄市");
        waitForShops(SHUNDA, TONGDA, KUAI, XING);
        pick(store, R.id.tv_store_diqu, "长安区", SHUNDA);
        pick(store, R.id.tv_store_diqu, "石家庄市", SHUNDA, TONGDA, KUAI, XING);
        pick(store, R.id.tv_store_paixu, "离我最近", SHUNDA, TONGDA, XING, KUAI);
        pick(store, R.id.tv_store_paixu, "好评最高", XING, SHUNDA, TONGDA, KUAI);
        pick(store, R.id.tv_store_paixu, "销量最多", XING, SHUNDA, TONGDA, KUAI);
        pick(store, R.id.tv_store_mendian, "安装门店", XING, TONGDA, KUAI);
        pick(store, R.id.tv_store_shaixuan, "维修厂", TONGDA);
        pick(store, R.id.tv_store_mendian, "保养门店", TONGDA);
        pick(store, R.id.tv_store_shaixuan, "快修店");

        // another city keeps the choices: its upkeep shop that is a quick-fit shop
        ((View) store.getView().findViewById(R.id.left_layout)).performClick();
        SelectCityActivity cities = next(store.getActivity(), SelectCityActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.lv_selectcity);
        waitForRows(cityList, 2);
        tapRow(cityList, 1);
        waitForShops("保定车之家保养店");
        assertEquals("保定市", ((TextView) store.getView().findViewById(R.id.tv_store_diqu)).getText().toString());
    }

    /** Eight more 裕华区 shops, all with more orders than the seed shops: two pages in 石家庄. */
    private static void moreShops() throws Exception {
        serve(db -> {
            JsonArray shops = db.getAsJsonArray("shops");
            for (int id = 6; id <= 13; id++) {
                JsonObject shop = shops.get(3).getAsJsonObject().deepCopy();
                shop.addProperty("id", id);
                shop.addProperty("name", "分店" + id);
                shop.addProperty("finished", 300 + id);
                shops.add(shop);
            }
        });
    }

    @Test
    public void pullingRefreshesAndLoadsTheNextPagesOfTheChoice() throws Exception {
        moreShops();
        StoreFragment store = storeTab("石家庄市");
        View refresh = store.getView().findViewById(R.id.xrefreshview);
        waitForRows(list, 10);
        pull(refresh, list, -300);
        waitForRows(list, 12);
        assertEquals(Arrays.asList("分店12", "分店13"), column(list, R.id.tv_item_home_shopname).subList(10, 12));
        assertEquals("没有更多了", toastOf(() -> pull(refresh, list, -300)));
        assertEquals(12, list.getAdapter().getCount());

        String[] mostOrders = {"分店13", "分店12", "分店11", "分店10", "分店9", "分店8", "分店7", "分店6", XING, SHUNDA};
        pick(store, R.id.tv_store_paixu, "销量最多", mostOrders);
        pull(refresh, list, -300);
        waitForRows(list, 12);
        assertEquals(Arrays.asList(TONGDA, KUAI), column(list, R.id.tv_item_home_shopname).subList(10, 12));
        pull(refresh, list, 300);
        waitForShops(mostOrders);
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsTheDefaultArea() {
        storeTab("北京市");
        waitForShops(SHUNDA, TONGDA, KUAI, XING);
    }
}
