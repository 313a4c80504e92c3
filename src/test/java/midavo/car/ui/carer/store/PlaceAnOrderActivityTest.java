/*
 * Drives the booking flow end to end. It picks a service on a shop page and opens the order
 * screen, then moves the time on with the picker dialog and chooses a car from the car list. After
 * submitting, it finds the booking at the top of the order list, opened from the me tab. The
 * second test covers the two guards on the shop page's order button, no service ticked and no car
 * on the account, and checks that neither guard starts a screen.
 */
package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.qqtheme.framework.widget.WheelView;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.me.OrderListActivity;

public class PlaceAnOrderActivityTest extends ShopTestCase {

    @Test
    public void theOrderButtonBooksTheServiceForThePickedCarAndTime() {
        StoreDeteilActivity shop = shopPage(ONE, SHUNDA);
        // Ticking row 0 is what lets the order button open the order screen; with nothing ticked
        // it only toasts, as the second test shows.
        tapRow((GridView) shop.findViewById(R.id.gv_storedetail_project), 0);
        shop.findViewById(R.id.tv_storedetail_order).performClick();
        PlaceAnOrderActivity place = next(shop, PlaceAnOrderActivity.class);
        assertEquals("1", place.getIntent().getStringExtra("serviceType"));
        // Submitting before a car is chosen must only toast, so the order screen stays open for
        // the steps that follow.
        assertEquals("请选择您的爱车", toastOf(place.findViewById(R.id.tv_submit)::performClick));

        String now = text(place, R.id.tv_time);
        place.findViewById(R.id.tv_time).performClick();
        // The picker is a dialog, not part of the activity's views, so its views are reached
        // through ShadowDialog's latest dialog.
        waitFor("the time picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the stand-in's layout: a toolbar (cancel, title, sure) over the wheels (year, month...)
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setSelectedIndex(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // Selecting index 1 on the first wheel moves the year on by one. The expected text is the
        // old year plus one, then characters 4 to 16 of the old text, then ":00". For a yyyy-MM-dd
        // HH:mm value, that is the same month, day, hour and minute in the next year, now with
        // seconds.
        assertEquals((Integer.parseInt(now.substring(0, 4)) + 1) + now.substring(4, 16) + ":00", text(place, R.id.tv_time));

        place.findViewById(R.id.all_choicelovercar).performClick();
        ChoiceCarActivity choice = next(place, ChoiceCarActivity.class);
        ListView cars = (ListView) choice.findViewById(R.id.lv_choice_car);
        waitForRows(cars, 2);
        assertEquals(Arrays.asList("冀A12345", "冀A8B888"), column(cars, R.id.tv_choice_number));
        tapRow(cars, 1);
        ShadowActivity result = shadowOf(choice);
        assertTrue(choice.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the result
        // code and intent recorded on the car list's shadow are passed to the order screen here.
        shadowOf(place).receiveResult(choice.getIntent(), result.getResultCode(), result.getResultIntent());
        assertEquals("冀A8B888", text(place, R.id.tv_carnum));

        // Only after both a time and a car are set does submitting succeed, and that also finishes
        // the order screen.
        assertEquals("提交订单成功", toastOf(place.findViewById(R.id.tv_submit)::performClick));
        assertTrue(place.isFinishing());
        MainActivity main = MainActivity.mainActivity;
        meTab(main).findViewById(R.id.orderImg).performClick();
        OrderListActivity orders = next(main, OrderListActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_order);
        waitForRows(list, 8);
        // Row 0 of the order list is expected to be the new booking: SHUNDA, the first service of
        // its grid, and the booked status.
        assertEquals(SHUNDA, column(list, R.id.shopName).get(0));
        assertEquals("小保养(机油+机滤)", column(list, R.id.content).get(0));
        assertEquals("已预约", column(list, R.id.sates).get(0));
    }

    @Test
    public void noServiceOrNoCarKeepsTheOrderButtonFromBooking() throws Exception {
        // Dropping element 2 of the seeded cars leaves account TWO without a car, and the second
        // toast below depends on that.
        reseed(db -> db.getAsJsonArray("cars").remove(2));
        StoreDeteilActivity shop = shopPage(TWO, SHUNDA);
        assertEquals("请至少选择一项服务", toastOf(shop.findViewById(R.id.tv_storedetail_order)::performClick));
        tapRow((GridView) shop.findViewById(R.id.gv_storedetail_project), 0);
        assertEquals("您至少有一辆爱车才能预约服务", toastOf(shop.findViewById(R.id.tv_storedetail_order)::performClick));
        // Neither guard may start an activity, so nothing is queued on the shop page's shadow.
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }
}
