/*
 * Tests the store tab's shop list as it is requeried by the four menu popups (area, sort, shop
 * type and filter), by the city picker and by pull-to-refresh. storeTab logs user ONE in at a
 * fixed spot with a stored city and keeps the fragment and its list. pick drives one popup, then
 * checks the menu label and waits on the new shop-name column. Choices persist across later picks
 * and across a city change, and the chained picks rely on that.
 */
package midavo.car.ui.carer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.IntStream;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.homepage.SelectCityActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class StoreFragmentTest extends ShopTestCase {
    private StoreFragment store;
    private ListView list;

    private void storeTab(String city) {
        store = tab(logInHere(ONE, city), R.id.rb_content_store, StoreFragment.class);
        list = (ListView) store.getView().findViewById(R.id.lv_store_content);
    }

    /** Opens the menu, taps the choice in its popup and waits for the shops it lists. */
    private void pick(int menu, String choice, String... shops) {
        store.getView().findViewById(menu).performClick();
        // The popup is taken as the application's latest popup window, so each pick must follow
        // the menu click that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.lv_store_pop);
        tapRow(choices, column(choices, R.id.tv_pop_name).indexOf(choice));
        assertEquals(false, popup.isShowing());
        assertEquals(choice, text(store.getActivity(), menu));
        waitForColumn(list, R.id.tv_item_home_shopname, shops);
    }

    @Test
    public void storeTabListsTheStoredCitysShopsAndOpensTheTappedOne() {
        storeTab("石家庄市");
        waitForColumn(list, R.id.tv_item_home_shopname, SHUNDA, TONGDA, KUAI, XING);
        assertEquals("石家庄市", text(store.getActivity(), R.id.tv_store_diqu));
        assertEquals(Arrays.asList("4.5", "4.0", "3.0", "5.0"), column(list, R.id.tv_item_home_assess));
        assertEquals(Arrays.asList("128", "86", "40", "210"), column(list, R.id.tv_item_home_single));
        // Distances follow from the fixed device location set in logInHere; moving it changes
        // these strings.
        assertEquals(Arrays.asList("0.92 km", "2.32 km", "3.49 km", "2.83 km"), column(list, R.id.tv_item_home_distance));
        assertEquals("石家庄市新华区中华北大街99号", column(list, R.id.tv_item_home_address).get(2));

        tapRow(list, 2);
        StoreDeteilActivity shop = next(store.getActivity(), StoreDeteilActivity.class);
        assertEquals("3", shop.getIntent().getStringExtra("shopId"));
        waitFor("the shop's name", () -> KUAI.equals(text(shop, R.id.tv_storedetail_storename)));
    }

    /** The title's city picker, its city in row. */
    private void pickCity(int row) {
        // Opens SelectCityActivity from the left title layout; in these tests row 1 of its list is
        // 保定市.
        store.getView().findViewById(R.id.left_layout).performClick();
        SelectCityActivity cities = next(store.getActivity(), SelectCityActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.lv_selectcity);
        waitForRows(cityList, 2);
        tapRow(cityList, row);
    }

    @Test
    public void eachMenuRequeriesAndReplacesTheList() {
        storeTab("石家庄市");
        waitForColumn(list, R.id.tv_item_home_shopname, SHUNDA, TONGDA, KUAI, XING);
        pick(R.id.tv_store_diqu, "长安区", SHUNDA);
        // Picking 石家庄市 again in the area menu restores the whole city's four shops.
        pick(R.id.tv_store_diqu, "石家庄市", SHUNDA, TONGDA, KUAI, XING);
        pick(R.id.tv_store_paixu, "离我最近", SHUNDA, TONGDA, XING, KUAI);
        pick(R.id.tv_store_paixu, "好评最高", XING, SHUNDA, TONGDA, KUAI);
        pick(R.id.tv_store_paixu, "销量最多", XING, SHUNDA, TONGDA, KUAI);
        // Type and filter narrow together: 安装门店 and then 维修厂 leave only TONGDA, which 保养门店 keeps,
        // and the 快修店 filter then empties the list.
        pick(R.id.tv_store_mendian, "安装门店", XING, TONGDA, KUAI);
        pick(R.id.tv_store_shaixuan, "维修厂", TONGDA);
        pick(R.id.tv_store_mendian, "保养门店", TONGDA);
        pick(R.id.tv_store_shaixuan, "快修店");

        // another city keeps the choices: its upkeep shop that is a quick-fit shop
        pickCity(1);
        waitForColumn(list, R.id.tv_item_home_shopname, BAODING);
        assertEquals("保定市", text(store.getActivity(), R.id.tv_store_diqu));
    }

    @Test
    public void pullingRefreshesAndLoadsTheNextPagesOfTheChoice() throws Exception {
        // eight more 裕华区 shops, all with more orders than the seed shops: two pages in 石家庄
        reseedWithCopies("shops", 3, 6, 13, (shop, id) -> {
            shop.addProperty("name", "分店" + id);
            shop.addProperty("finished", 300 + id);
        });
        storeTab("石家庄市");
        View refresh = store.getView().findViewById(R.id.xrefreshview);
        waitForRows(list, 10);
        pull(refresh, list, -300);
        waitForRows(list, 12);
        assertEquals(Arrays.asList("分店12", "分店13"), column(list, R.id.tv_item_home_shopname).subList(10, 12));
        assertEquals("没有更多了", toastOf(() -> pull(refresh, list, -300)));
        assertEquals(12, list.getAdapter().getCount());

        String[] mostOrders = {"分店13", "分店12", "分店11", "分店10", "分店9", "分店8", "分店7", "分店6", XING, SHUNDA};
        // Sorting by orders puts the copies first, highest id first, since their finished counts
        // of 306 to 313 exceed the seed shops'; XING and SHUNDA fill page one, and TONGDA and KUAI
        // come on page two.
        pick(R.id.tv_store_paixu, "销量最多", mostOrders);
        pull(refresh, list, -300);
        waitForRows(list, 12);
        assertEquals(Arrays.asList(TONGDA, KUAI), column(list, R.id.tv_item_home_shopname).subList(10, 12));
        // Refreshing keeps the chosen sort and returns to its first page.
        pull(refresh, list, 300);
        waitForColumn(list, R.id.tv_item_home_shopname, mostOrders);
    }

    @Test
    public void aChoiceMadeWhileARefreshIsUnderwayListsOnlyItsShops() {
        storeTab("石家庄市");
        waitForRows(list, 4);
        // A refresh is underway when the sort is picked; the settle gives its reply time to land,
        // and the count shows it added nothing.
        pull(store.getView().findViewById(R.id.xrefreshview), list, 300);
        pick(R.id.tv_store_paixu, "离我最近", SHUNDA, TONGDA, XING, KUAI);
        settle(500);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aNewCityStartsAtItsFirstAreaAndPageOne() throws Exception {
        // 裕华区, the 5th of 石家庄's five areas, gets two pages of shops
        reseedWithCopies("shops", 3, 6, 15, (shop, id) -> shop.addProperty("name", "分店" + id));
        storeTab("石家庄市");
        waitForRows(list, 10);
        // Page one of 裕华区 lists XING and then copies 6 to 14; copy 15 spills onto page two, making
        // 11 rows.
        pick(R.id.tv_store_diqu, "裕华区", IntStream.rangeClosed(5, 14).mapToObj(id -> id == 5 ? XING : "分店" + id).toArray(String[]::new));
        pull(store.getView().findViewById(R.id.xrefreshview), list, -300);
        waitForRows(list, 11);

        // Changing city resets the area and the page, so only BAODING shows, and the sort picked
        // next still lists just it.
        pickCity(1);
        waitForColumn(list, R.id.tv_item_home_shopname, BAODING);
        pick(R.id.tv_store_paixu, "离我最近", BAODING);
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsTheDefaultAreaAndItsMenusWork() {
        // The server has no areas for 北京市, yet the list still shows the four 石家庄 shops.
        storeTab("北京市");
        waitForColumn(list, R.id.tv_item_home_shopname, SHUNDA, TONGDA, KUAI, XING);
        pick(R.id.tv_store_paixu, "离我最近", SHUNDA, TONGDA, XING, KUAI);
    }

    @Test
    public void noCityYetOffersTheDefaultCitysAreas() {
        // With an empty stored city the area menu still offers 长安区.
        storeTab("");
        waitForRows(list, 4);
        pick(R.id.tv_store_diqu, "长安区", SHUNDA);
    }
}
