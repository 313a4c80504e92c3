/*
 * Tests the My car screen reached from the first car page on the home tab: its record tabs, its
 * mileage fields, deleting a car and paging between cars. The fields are edited on EditKMActivity,
 * which My car starts for a result. editKm builds that activity from the same intent and presses
 * its keypad. Only if the keypad finished does editKm deliver the result code and intent back, so
 * My car sees what a real return would bring. showsRecords waits for the list and empty-image
 * states, and figures reads the three shown numbers for comparison.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.HomeFragmentTest;

public class MyLoveCarActivityTest extends AppTestCase {
    /** Key positions of the mileage keyboard, and the device's back key. */
    private static final int CONFIRM = 9, ZERO = 10, BACKSPACE = 11, BACK = -1;

    /** The first car's page on the home tab opens My car. */
    private static MyLoveCarActivity myCar(MainActivity main) {
        // Waits until the home pager holds 3 pages, then takes page 0, the first car.
        View first = HomeFragmentTest.page(HomeFragmentTest.carPager(main, 3), 0);
        first.findViewById(R.id.all_vp).performClick();
        MyLoveCarActivity car = next(main, MyLoveCarActivity.class);
        ViewPager pager = (ViewPager) car.findViewById(R.id.vp_mycar);
        // An adapter on the pager is taken as the sign that the cars have loaded.
        waitFor("the cars", () -> pager.getAdapter() != null);
        return car;
    }

    /** Taps the field, presses the keys on EditKMActivity and hands its result back. */
    private static EditKMActivity editKm(MyLoveCarActivity car, int field, int... keys) {
        click(car, field);
        // Robolectric does not start the keypad the field tap asked for, so the test builds it
        // from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(car).getNextStartedActivityForResult();
        EditKMActivity edit = Robolectric.buildActivity(EditKMActivity.class, started.intent).setup().get();
        GridView grid = (GridView) edit.findViewById(R.id.gv_keybord);
        for (int key : keys) {
            // BACK ends the loop, so any keys listed after it are never pressed.
            if (key == BACK) {
                edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            }
            // Clicks the item view at that adapter position, with both position and id set to key.
            grid.performItemClick(grid.getAdapter().getView(key, null, grid), key, key);
        }
        // Only a finished keypad hands back a result; one left open, as after an empty confirm,
        // leaves My car as it was. Passing the started intent lets My car match the result to its
        // request.
        if (edit.isFinishing()) {
            shadowOf(car).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
        return edit;
    }

    private static void showsRecords(MyLoveCarActivity car, int rows) {
        ListView records = (ListView) car.findViewById(R.id.lv_mylovecar);
        View empty = car.findViewById(R.id.iv_carempty);
        // The row count alone is not enough: the list must show only when it has rows, and the
        // empty image only when it has none.
        waitFor(rows + " records", () -> records.getAdapter().getCount() == rows
                && records.getVisibility() == (rows > 0 ? View.VISIBLE : View.GONE)
                && empty.getVisibility() == (rows > 0 ? View.GONE : View.VISIBLE));
    }

    /** Mileage, maintenance and next maintenance as shown. */
    private static List<String> figures(MyLoveCarActivity car) {
        return Arrays.asList(text(car, R.id.tv_lovecar_licheng), text(car, R.id.tv_lovecar_baoyang), text(car, R.id.tv_nextbaoyang));
    }

    @Test
    public void recordsByTabAndMileageSavedOnTheServer() {
        MainActivity main = logIn("13800000001", "123456");
        MyLoveCarActivity car = myCar(main);
        // The first car lists 2 records at first; the install and fix tabs have none, and the
        // keepfit tab shows the 2 again.
        showsRecords(car, 2);
        ListView records = (ListView) car.findViewById(R.id.lv_mylovecar);
        assertEquals("顺达汽车保养中心", text(records.getAdapter().getView(0, null, records), R.id.tv_lovecar_shopname));
        click(car, R.id.rb_install);
        showsRecords(car, 0);
        click(car, R.id.rb_keepfit);
        showsRecords(car, 2);
        click(car, R.id.rb_fix);
        showsRecords(car, 0);

        // 3 0 0 0 0 5, backspace, confirm
        editKm(car, R.id.tv_lovecar_licheng, 2, ZERO, ZERO, ZERO, ZERO, 4, BACKSPACE, CONFIRM);
        // Backspace removed the trailing 5, leaving 3 and four zeros.
        assertEquals("30000", text(car, R.id.tv_lovecar_licheng));
        assertEquals("修改成功", waitForToast());
        // Clears the first save's toast so the next check can only match the second save.
        ShadowToast.reset();
        // Positions 1 and 4 type 2 and 5, so the entry is 25000.
        editKm(car, R.id.tv_lovecar_baoyang, 1, 4, ZERO, ZERO, ZERO, CONFIRM);
        assertEquals("25000", text(car, R.id.tv_lovecar_baoyang));
        // Next maintenance follows maintenance plus 5000: 25000 gives 30000 here, just as 20000
        // gave 25000 in the seed and 0 gives 5000 for the second car.
        assertEquals("30000", text(car, R.id.tv_nextbaoyang));
        assertEquals("修改成功", waitForToast());

        // Switching pages loads that car; back on the first, the saved figures show.
        click(car, R.id.rb_keepfit);
        showsRecords(car, 2);
        ViewPager pager = (ViewPager) car.findViewById(R.id.vp_mycar);
        HomeFragmentTest.page(pager, 1);
        // The second car shows its own figures and has no keepfit records.
        assertEquals(Arrays.asList("5000", "0", "5000"), figures(car));
        showsRecords(car, 0);
        HomeFragmentTest.page(pager, 0);
        // Back on page 0, the first car's saved figures show again.
        assertEquals(Arrays.asList("30000", "25000", "30000"), figures(car));
        showsRecords(car, 2);

        // Opened again, the server's figures show.
        MyLoveCarActivity again = myCar(main);
        // A fresh My car loads from the server; the car page shows mileage with a KM suffix.
        assertEquals("30000KM", text(HomeFragmentTest.page((ViewPager) again.findViewById(R.id.vp_mycar), 0), R.id.tv_mycar_mileage));
        assertEquals(Arrays.asList("30000", "25000", "30000"), figures(again));
    }

    @Test
    public void emptyMileageToastsAndBackChangesNothing() {
        MyLoveCarActivity car = myCar(logIn("13800000001", "123456"));
        // The first car's seeded mileage, maintenance and next maintenance.
        assertEquals(Arrays.asList("23000", "20000", "25000"), figures(car));
        // Backspace on an empty entry followed by confirm: the keypad toasts and stays open, so
        // editKm hands nothing back.
        EditKMActivity edit = editKm(car, R.id.tv_lovecar_licheng, BACKSPACE, CONFIRM);
        assertEquals("请输入里程或按返回键撤销", waitForToast());
        assertFalse(edit.isFinishing());

        // Typing 6 and then pressing back finishes the keypad, yet the field keeps 23000, so back
        // discards the typed digit even though editKm delivers a result.
        assertEquals(true, editKm(car, R.id.tv_lovecar_licheng, 5, BACK).isFinishing());
        assertEquals("23000", text(car, R.id.tv_lovecar_licheng));
    }

    @Test
    public void deleteRemovesTheShownCar() {
        MyLoveCarActivity car = myCar(logIn("13800000001", "123456"));
        // Deletes the car on the shown page, the first one.
        click(car, R.id.all_deletecar);
        assertEquals("删除成功", waitForToast());
        ViewPager pager = (ViewPager) car.findViewById(R.id.vp_mycar);
        // Waits until the pager holds only the other car.
        waitFor("one car left", () -> pager.getAdapter().getCount() == 1);
        assertEquals("冀A8B888", text(HomeFragmentTest.page(pager, 0), R.id.tv_mycar_number));
        // The remaining car's figures show, and a save changes it.
        assertEquals(Arrays.asList("5000", "0", "5000"), figures(car));
        ShadowToast.reset();
        editKm(car, R.id.tv_lovecar_baoyang, 1, ZERO, ZERO, ZERO, CONFIRM);
        assertEquals("修改成功", waitForToast());
    }
}
