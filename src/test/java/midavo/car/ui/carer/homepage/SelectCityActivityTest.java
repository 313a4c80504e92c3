/*
 * Tests that picking a city in the city list reloads the store tab. Both titles show the city, the
 * shop list narrows to that city's one shop, and the area popup lists that city's areas. The
 * choice reaches the store tab through ObservableManager, which is cleared first.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.communication.ObservableManager;
import midavo.car.ui.carer.fragment.StoreFragment;

public class SelectCityActivityTest extends AppTestCase {

    private static void showsShops(ListView shops, int count, String first) {
        // Checks the first shop's name as well as the count, since a count alone could match the
        // old list.
        waitFor(count + " shops", () -> shops.getAdapter().getCount() == count
                && first.equals(text(shops.getAdapter().getView(0, null, shops), R.id.tv_item_home_shopname)));
    }

    @Test
    public void pickedCityReloadsTheStoreTab() {
        // Store tabs of earlier tests' screens would hear the notice too.
        ObservableManager.newInstance().clear();
        MainActivity main = logIn("13800000001", "123456");
        View store = tab(main, R.id.rb_content_store, StoreFragment.class).getView();
        ListView shops = (ListView) store.findViewById(R.id.lv_store_content);
        showsShops(shops, 4, "顺达汽车保养中心");

        store.findViewById(R.id.left_layout).performClick();
        SelectCityActivity cities = next(main, SelectCityActivity.class);
        ListView list = SelectCarActivityTest.list(cities, R.id.lv_selectcity, 2);
        // Picks the second city; picking it finishes the city list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(true, cities.isFinishing());

        assertEquals("保定市", text(store, R.id.left_text));
        assertEquals("保定市", text(store, R.id.tv_store_diqu));
        showsShops(shops, 1, "保定车之家保养店");
        store.findViewById(R.id.tv_store_diqu).performClick();
        // The area popup is the application's latest popup window; its list holds 3 areas, with
        // 莲池区 last.
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_store_pop);
        assertEquals(3, areas.getAdapter().getCount());
        assertEquals("莲池区", areas.getAdapter().getItem(2));
    }
}
