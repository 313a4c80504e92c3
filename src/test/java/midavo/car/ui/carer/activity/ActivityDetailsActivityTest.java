/*
 * Checks the activity detail screen reached from a shop's activity list. The tapped row passes its
 * activityid, the screen fills in the shop and activity text from the server and loads two
 * pictures, and tapping the head image closes it without opening anything.
 */
package midavo.car.ui.carer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class ActivityDetailsActivityTest extends ShopTestCase {

    /** The details the screen opened, once its title and first picture have arrived. */
    public static ActivityDetailsActivity details(Activity from, String title) {
        ActivityDetailsActivity details = next(from, ActivityDetailsActivity.class);
        // Callers get the screen only once the title text and the first picture, seen as a
        // TransitionDrawable, have both been applied.
        waitFor("the activity's pictures", () -> text(details, R.id.tv_title).equals(title)
                && ((ImageView) details.findViewById(R.id.iv_activity)).getDrawable() instanceof TransitionDrawable);
        return details;
    }

    @Test
    public void anActivityOfTheShopPageShowsItsDetailsAndItsAvatarGoesBack() {
        StoreDeteilActivity shop = openShop(ONE, SHUNDA);
        ListView activities = (ListView) shop.findViewById(R.id.lv_store_activity);
        waitForRows(activities, 3);
        // Row 1 is the second of the three activities; it carries activityid 1 and the title
        // checked next.
        tapRow(activities, 1);
        ActivityDetailsActivity details = details(shop, "夏季空调清洗特惠");
        assertEquals(1, details.getIntent().getIntExtra("activityid", 0));
        assertEquals(SHUNDA, text(details, R.id.tv_shopname));
        assertEquals("石家庄市长安区中山东路168号", text(details, R.id.tv_address));
        assertEquals("空调清洗加消毒只需68元,活动期间到店即可享受。", text(details, R.id.tv_content));
        assertEquals("2030-12-31 23:59", text(details, R.id.tv_endtime));
        ImageView second = (ImageView) details.findViewById(R.id.iv_activity2);
        waitFor("the second picture", () -> second.getDrawable() instanceof TransitionDrawable);

        details.findViewById(R.id.iv_head).performClick();
        assertTrue(details.isFinishing());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }
}
