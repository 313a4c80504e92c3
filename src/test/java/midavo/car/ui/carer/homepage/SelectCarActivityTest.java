/*
 * Tests adding a car. The home pager's add page leads through brand, series and version lists to
 * the plate screen, where a province is picked and a plate typed. A valid plate toasts success and
 * returns to MainActivity, with the new car on the third page and in My car. An empty or short
 * plate only toasts and keeps the screen open. pick and list are shared with other tests.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.qqtheme.framework.widget.WheelView;
import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.fragment.HomeFragmentTest;

public class SelectCarActivityTest extends AppTestCase {

    /** Turns the open province picker to the item at index and confirms it. */
    static void pick(int index) {
        // The picker is the latest dialog; its view tree is searched for the wheel and for the
        // confirm text.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) find(root, v -> v instanceof WheelView)).setSelectedIndex(index);
        // Tapping the text view labelled 确定 confirms the turned wheel.
        find(root, v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
    }

    static ListView list(android.app.Activity activity, int id, int rows) {
        // waitForRows holds until the list has the expected rows, so callers can build rows from
        // the adapter at once.
        ListView list = (ListView) activity.findViewById(id);
        waitForRows(list, rows);
        return list;
    }

    /** Home add page -> brand 大众 -> series 迈腾 -> its version: the plate screen. */
    private static SelectCarByNumberActivity plateScreen(MainActivity main) {
        ViewPager pager = HomeFragmentTest.carPager(main, 3);
        // Page 2 holds the add button; after the add, the same index shows the new car.
        HomeFragmentTest.page(pager, 2).findViewById(R.id.iv_home_addcar).performClick();
        SelectCarActivity brands = next(main, SelectCarActivity.class);
        ListView brandList = list(brands, R.id.lv_selectcar, 3);
        brandList.performItemClick(brandList.getAdapter().getView(0, null, brandList), 0, 0);

        SelectCarBrand brand = next(brands, SelectCarBrand.class);
        assertEquals("大众", text(brand, R.id.iv_selectbrand_name));
        // The brand's icon path is passed on as an extra.
        assertEquals(true, brand.getIntent().getStringExtra("icon").endsWith("/brand1.png"));
        ListView seriesList = list(brand, R.id.lv_selectbrand, 3);
        View row = seriesList.getAdapter().getView(1, null, seriesList);
        assertEquals("迈腾", text(row, R.id.tv_selectbrand_name));
        // The series name's view takes the click, not the list item.
        row.findViewById(R.id.tv_selectbrand_name).performClick();

        SeLectCarType type = next(brand, SeLectCarType.class);
        ListView versions = list(type, R.id.lv_selecttype, 1);
        versions.performItemClick(versions.getAdapter().getView(0, null, versions), 0, 0);
        SelectCarByNumberActivity plate = next(type, SelectCarByNumberActivity.class);
        assertEquals("迈腾", text(plate, R.id.tv_carname));
        assertEquals("2020款 330TSI 领先型", text(plate, R.id.tv_carinfo));
        return plate;
    }

    @Test
    public void addingACarShowsItOnHomeAndInMyCars() {
        SelectCarByNumberActivity plate = plateScreen(logIn("13800000001", "123456"));
        click(plate, R.id.sn_list);
        // Index 14 of the province wheel must show 鲁.
        pick(14);
        assertEquals("鲁", text(plate, R.id.sn_list));
        // Typed in lower case, yet the car shows 鲁B12345, so the plate is upper-cased.
        type(plate, R.id.et_carcode, "b12345");
        click(plate, R.id.bt_query);
        assertEquals("添加爱车成功", waitForToast());

        // Success starts MainActivity again.
        MainActivity main = next(plate, MainActivity.class);
        ViewPager pager = HomeFragmentTest.carPager(main, 3);
        View added = HomeFragmentTest.page(pager, 2);
        assertEquals("大众", text(added, R.id.tv_vp_carname));
        assertEquals("迈腾", text(added, R.id.tv_vp_carbrand));
        assertEquals("鲁B12345", text(added, R.id.car_number));
        // A new car starts at 0KM.
        assertEquals("0KM", text(added, R.id.tv_licheng));

        added.findViewById(R.id.all_vp).performClick();
        MyLoveCarActivity myCars = next(main, MyLoveCarActivity.class);
        ViewPager myPager = (ViewPager) myCars.findViewById(R.id.vp_mycar);
        // Waits for an adapter and for all three cars.
        waitFor("three cars", () -> myPager.getAdapter() != null && myPager.getAdapter().getCount() == 3);
        assertEquals("鲁B12345", text(HomeFragmentTest.page(myPager, 2), R.id.tv_mycar_number));
    }

    @Test
    public void emptyOrRefusedPlateStaysWithAToast() {
        SelectCarByNumberActivity plate = plateScreen(logIn("13800000001", "123456"));
        click(plate, R.id.bt_query);
        assertEquals("请输入车牌号", waitForToast());

        type(plate, R.id.et_carcode, "A1");
        // A two-character plate fails the format check and keeps the screen open.
        assertEquals("车牌号格式不正确", toastOf(() -> click(plate, R.id.bt_query)));
        assertEquals(false, plate.isFinishing());
    }
}
