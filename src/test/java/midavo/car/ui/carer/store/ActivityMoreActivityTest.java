/*
 * Opens a shop page, taps its more link and checks that the activity list belongs to that shop.
 * The first row opens the activity details, and its head image leads back to the shop with id 2.
 */
package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;
import midavo.car.ui.carer.activity.ActivityDetailsActivityTest;

public class ActivityMoreActivityTest extends ShopTestCase {

    @Test
    public void moreListsTheActivitiesOfTheShopTheUserCameFrom() {
        StoreDeteilActivity shop = openShop(ONE, TONGDA);
        shop.findViewById(R.id.tv_more).performClick();
        ActivityMoreActivity more = next(shop, ActivityMoreActivity.class);
        ListView list = (ListView) more.findViewById(R.id.lv_activity_more);
        // Each column is awaited on its own, until the list shows the expected value.
        waitForColumn(list, R.id.tv_activity_title, "钣金喷漆八折");
        waitForColumn(list, R.id.tv_activity_date, "2025-05-20");

        tapRow(list, 0);
        ActivityDetailsActivity details = ActivityDetailsActivityTest.details(more, "钣金喷漆八折");
        details.findViewById(R.id.iv_head).performClick();
        // Reaching the shop id 2 from the details confirms the list came from the shop the user
        // opened.
        assertEquals("2", next(details, StoreDeteilActivity.class).getIntent().getStringExtra("shopId"));
    }
}
