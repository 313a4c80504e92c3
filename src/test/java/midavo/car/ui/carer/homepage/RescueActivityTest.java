/*
 * Tests the rescue screen reached from the home tab. It first lists followed shops, and the
 * title's right button switches it to nearby shops, which load page by page on a pull-up. A row
 * opens the shop detail with its id, and the phone icon offers a dialog of numbers whose pick
 * starts a call. A user with no followed shops sees an empty image, and a shop without a phone
 * only toasts. Some tests reseed the server data before logging in, so the screen loads the
 * changed data.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class RescueActivityTest extends HomepageTestCase {

    /** Logs in and taps rescue on the home tab. */
    private static RescueActivity openRescue(String phone, String pwd) {
        MainActivity main = logIn(phone, pwd);
        click(main, R.id.tv_home_rescue);
        return next(main, RescueActivity.class);
    }

    @Test
    public void followedAndNearbyShopsOpenTheShopAndCallIt() {
        RescueActivity rescue = openRescue("13800000001", "123456");
        ListView list = (ListView) rescue.findViewById(R.id.lv_content);
        View first = row(list, 2, 0);
        // Exactly the 2 followed shops are laid out.
        assertEquals(2, list.getChildCount());
        assertEquals("石家庄市长安区中山东路168号", text(first, R.id.tv_item_home_address));
        assertEquals("4.5", text(first, R.id.tv_item_home_assess));
        assertEquals("128", text(first, R.id.tv_item_home_single));
        // Distance depends on location, so only its unit is checked.
        assertTrue(text(first, R.id.tv_item_home_distance).endsWith(" km"));
        assertEquals("4.0", text(row(list, 2, 1), R.id.tv_item_home_assess));

        first.findViewById(R.id.all_rescute).performClick();
        // The shop id travels as a string extra.
        assertEquals("1", shadowOf(rescue).getNextStartedActivity().getStringExtra("shopId"));

        first.findViewById(R.id.iv_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView numbers = dialog.getListView();
        // The dialog offers two numbers; picking the one at index 1 starts a call to it.
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(null, 1, 1);
        Intent call = shadowOf(rescue).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110001", call.getDataString());

        rescue.findViewById(R.id.bt_title_right).performClick();
        // The seed has 5 nearby shops. row waits for 3 laid-out rows, and row 2 opens shop 4.
        waitFor("the nearby shops", () -> list.getCount() == 5);
        row(list, 3, 2).findViewById(R.id.all_rescute).performClick();
        assertEquals("4", next(rescue, StoreDeteilActivity.class).getIntent().getStringExtra("shopId"));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfNearbyShops() throws Exception {
        // Reseeds the shops so that nearby lists 12 in all, each copy named with its id; the first
        // page shows 10 and a pull-up adds the last 2.
        reseedWithCopies("shops", 3, 6, 12, (shop, id) -> shop.addProperty("name", "分店" + id));
        RescueActivity rescue = openRescue("13800000001", "123456");
        ListView list = (ListView) rescue.findViewById(R.id.lv_content);
        // Waits for the followed list before switching tabs.
        row(list, 2, 0);
        rescue.findViewById(R.id.bt_title_right).performClick();
        waitFor("the first page", () -> list.getCount() == 10);
        // A drag of -300 on the refresh view is an upward pull, which asks for page two.
        pull(rescue.findViewById(R.id.xrefreshview), list, -300);
        waitFor("the second page", () -> list.getCount() == 12);
    }

    @Test
    public void noFollowedShopShowsTheEmptyImage() {
        RescueActivity rescue = openRescue("13800000002", "654321");
        waitFor("the empty image", () -> rescue.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rescue.findViewById(R.id.xrefreshview).getVisibility());
    }

    @Test
    public void aShopWithoutPhoneToasts() throws Exception {
        // Removes the first seeded shop's phone before the screen loads.
        reseed(data -> data.getAsJsonArray("shops").get(0).getAsJsonObject().remove("phone"));
        RescueActivity rescue = openRescue("13800000001", "123456");
        row((ListView) rescue.findViewById(R.id.lv_content), 2, 0).findViewById(R.id.iv_phone).performClick();
        assertEquals("暂无电话", waitForToast());
        // No dialog opens at all, only the toast.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
