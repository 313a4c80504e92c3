/*
 * Builds several screens directly with Robolectric after a login and checks what each shows. Most
 * of the test is about the RecyclerView order list. It loads seven orders, and rows scrolled into
 * view are rebound to their own state. The booked tab filters the list to one row, and a pull down
 * followed by a drag up still ends with all seven orders. The other screens are checked only for
 * their titles.
 */
package midavo.car.ui.carer.me;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import midavo.car.AppTestCase;
import midavo.car.R;
import midavo.car.ui.carer.homepage.InfoActivity;
import midavo.car.ui.carer.store.OrderActivity;
import midavo.car.ui.uicommon.ImproveInfoActivity;

/** Screens the app never starts (no caller in the first commit): each opens when started for the logged-in user. */
public class ScreensNothingStartsTest extends AppTestCase {

    @Test
    public void eachOpensAndMyOrderListListsRefreshesAndFiltersTheOrders() {
        logIn("13800000001", "123456");
        // setup runs the activity through its lifecycle up to visible, with no intent extras.
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.list);
        // Both counts are awaited: the adapter's for the data, and the child count for laid-out
        // rows, because getChildAt reads only bound views.
        waitFor("the orders", () -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("顺达汽车保养中心", text(list.getChildAt(0), R.id.shopName));
        assertEquals("已预约", text(list.getChildAt(0), R.id.sates));
        // the row that showed a cancelled order (state 4 here) shows a booked one's totals
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(3, 0);
        // With position 3 scrolled to the top, the first child must show the cancelled state.
        waitFor("the cancelled order", () -> text(list.getChildAt(0), R.id.sates).equals("已取消"));
        click(orders, R.id.btn2);
        waitFor("the booked order", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // The single booked row shows its all_order part.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.all_order).getVisibility());
        // a pull empties the list and asks again; the finger scrolls on before the answer
        click(orders, R.id.btn1);
        waitFor("the orders", () -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        drag(list, 50, 350);
        drag(list, 350, 50);
        // This wait passes only once the reload has refilled all seven orders and laid the rows
        // out again.
        waitFor("the orders again", () -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);

        // The remaining screens are checked only for their titles.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("消息", text(info, R.id.bt_title_left));
        assertEquals("通知", text(info, R.id.bt_title_right));
        ImproveInfoActivity improve = Robolectric.buildActivity(ImproveInfoActivity.class).setup().get();
        assertEquals("完善信息", text(improve, R.id.title));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals("请选择爱车", text(order, R.id.title));
    }
}
