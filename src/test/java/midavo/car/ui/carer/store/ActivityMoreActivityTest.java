package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;
import midavo.car.ui.carer.activity.ActivityDetailsActivityTest;

public class ActivityMoreActivityTest extends ShopTestCase {

    @Test
    public void moreListsTheActivitiesOfTheShopTheUserCameFrom() {
        StoreDeteilActivity shop = openShop("13800000001", "123456", "通达汽车维修厂");
        shop.findViewById(R.id.tv_more).performClick();
        ActivityMoreActivity more = next(shop, ActivityMoreActivity.class);
        ListView list = (ListView) more.findViewById(R.id.lv_activity_more);
        waitFor("the shop's activities", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("钣金喷漆八折"), column(list, R.id.tv_activity_title));
        assertEquals(Arrays.asList("2025-05-20"), column(list, R.id.tv_activity_date));

        tapRow(list, 0);
        ActivityDetailsActivity details = ActivityDetailsActivityTest.details(more, "钣金喷漆八折");
        details.findViewById(R.id.iv_head).performClick();
        StoreDeteilActivity again = next(details, StoreDeteilActivity.class);
        assertEquals("2", again.getIntent().getStringExtra("shopId"));
    }
}
