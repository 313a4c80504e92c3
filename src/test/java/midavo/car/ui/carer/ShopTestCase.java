/*
 * Base for the shop and activity tests. It pins the device location and the stored city before a
 * seed user logs in, then reads list rows through their adapters and taps them as item clicks.
 * openShop and shopPage chain these helpers into the path from login through the store tab to one
 * shop's page, waiting at each step for the data that arrives later.
 */
package midavo.car.ui.carer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.StoreFragment;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.UserInfoManngerUtils;

/** Helpers of the shop and activity tests: the seed's shops, the device in 石家庄, the store tab, lists. */
public abstract class ShopTestCase extends AppTestCase {
    /**
     * Seed phones; logInHere gives ONE the password 123456 and any other phone 654321.
     */
    protected static final String ONE = "13800000001", TWO = "13800000002";
    protected static final String SHUNDA = "顺达汽车保养中心", TONGDA = "通达汽车维修厂", KUAI = "快准修快修店", XING = "星级汽车养护",
            BAODING = "保定车之家保养店";

    /** The device stands in 石家庄 (the city an earlier fix resolved is stored); seed user ONE or TWO logs in. */
    protected static MainActivity logInHere(String phone, String city) {
        placeDevice(38.045, 114.52);
        UserInfoManngerUtils.setParam("usercity", city);
        return logIn(phone, phone.equals(ONE) ? "123456" : "654321");
    }

    /** The texts of view id in the list's rows (as the adapter builds them; header rows have none). */
    protected static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asking the adapter for every position, with no recycled view, also reads rows that
            // are off screen, so the list need not be laid out.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    protected static void waitForColumn(AdapterView<?> list, int id, String... texts) {
        List<String> expected = Arrays.asList(texts);
        // The adapter stays unset until the first reply, so it is checked before column reads it.
        waitFor(expected.toString(), () -> list.getAdapter() != null && column(list, id).equals(expected));
    }

    /** Taps the row at position as a finger would (the row's own view when it is on screen). */
    protected static void tapRow(AdapterView<?> list, int position) {
        // getChildAt takes a child index, so the first visible position is subtracted; the
        // position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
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
        // A short settle after both waits lets the remaining replies reach the page.
        settle(300);
        return shop;
    }
}
