/*
 * Tests the query screen opened from the home tab. A province, plate and frame number lead to a
 * detail screen, and the first record's six fields are checked there. A missing plate or frame
 * number only toasts and starts no screen.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.HomeFragmentTest;

public class IllegalQueryActivityTest extends AppTestCase {

    /**
     * Logs in as the first test user and taps the home tab's query entry; next returns the
     * activity that tap started.
     */
    private static IllegalQueryActivity openQuery() {
        MainActivity main = logIn("13800000001", "123456");
        HomeFragmentTest.home(main).findViewById(R.id.tv_home_illegal).performClick();
        return next(main, IllegalQueryActivity.class);
    }

    @Test
    public void plateAndFrameCodeListTheRecords() {
        IllegalQueryActivity query = openQuery();
        click(query, R.id.sn_list);
        // Index 2 of the province picker must show 冀 on the spinner, as the assert below checks.
        SelectCarActivityTest.pick(2);
        assertEquals("冀", text(query, R.id.sn_list));
        type(query, R.id.et_carcode, "a12345");
        type(query, R.id.et_carfram, "6789");
        click(query, R.id.bt_query);

        IllDetailActivity detail = next(query, IllDetailActivity.class);
        // Waits until the adapter holds 2 records. Row 0 is built straight from the adapter, so it
        // needs no layout pass.
        ListView list = SelectCarActivityTest.list(detail, R.id.lv_placeanorder, 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2025-04-12 08:30:00", text(row, R.id.tv_time));
        assertEquals("石家庄市中山路与体育大街交叉口", text(row, R.id.tv_address));
        assertEquals("3", text(row, R.id.tv_fen));
        assertEquals("石家庄市公安局交通管理支队", text(row, R.id.tv_jiguan));
        assertEquals("200", text(row, R.id.tv_money));
        assertEquals("机动车违反禁止标线指示", text(row, R.id.tv_xingwei));
    }

    @Test
    public void emptyPlateOrFrameToasts() {
        IllegalQueryActivity query = openQuery();
        click(query, R.id.bt_query);
        assertEquals("请填写车牌号", waitForToast());
        type(query, R.id.et_carcode, "A12345");
        // With the plate filled, the same tap gets past the first check and reaches the
        // frame-number toast.
        assertEquals("请输入车架号后4位", toastOf(() -> click(query, R.id.bt_query)));
        // Neither rejected tap may have started an activity.
        assertNull(shadowOf(query).getNextStartedActivity());
    }
}
