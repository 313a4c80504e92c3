/*
 * Tests the order list opened from the Me tab and the detail screen a row opens. orders logs in,
 * opens the list, waits for the first load and lets two seconds pass. rows then waits for a given
 * count and returns each row as a label/action string, and act taps a row's action after clearing
 * old toasts. The tests cover the state tabs, row actions that change orders on the server, the
 * detail's own action, paging by pulling up, the appraisal flow, and a detail whose order changed
 * in the meantime.
 */
package midavo.car.ui.carer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;

public class OrderListActivityTest extends AppTestCase {

    static OrderListActivity orders() {
        MainActivity main = logIn("13800000001", "123456");
        meTab(main).findViewById(R.id.orderImg).performClick();
        OrderListActivity orders = next(main, OrderListActivity.class);
        waitFor("the first load", () -> list(orders).getCount() > 0);
        passTime(2000);
        return orders;
    }

    private static ListView list(OrderListActivity orders) {
        return (ListView) orders.findViewById(R.id.lv_order);
    }

    /** Each row as "label/action", once the list holds count rows and no reload runs. */
    static List<String> rows(OrderListActivity orders, int count) {
        ListView list = list(orders);
        // Waiting for a zero translation as well as the count keeps a test from reading the old
        // list while a pull still has it moved.
        waitFor(count + " orders", () -> list.getTranslationY() == 0 && list.getAdapter() != null
                && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(orders, i);
            rows.add(text(row, R.id.sates) + "/" + text(row, R.id.action));
        }
        return rows;
    }

    private static View row(OrderListActivity orders, int position) {
        // Each call builds a new row from the adapter, so a view kept from an earlier call can
        // show data that has since changed.
        return list(orders).getAdapter().getView(position, null, list(orders));
    }

    static void act(OrderListActivity orders, int position) {
        // Resetting first means waitForToast sees only the toast from this tap.
        ShadowToast.reset();
        row(orders, position).findViewById(R.id.action).performClick();
    }

    @Test
    public void stateTabsFilterTheOrders() {
        OrderListActivity orders = orders();
        // The seven seeded orders each have their own state, listed with the action that state
        // offers.
        assertEquals(Arrays.asList("已预约/取消", "已受理/进行中", "待确认/完成订单", "待评价/立即评价", "已结束/删除订单",
                "已取消/删除订单", "已拒绝/删除订单"), rows(orders, 7));
        View first = row(orders, 0);
        assertEquals("顺达汽车保养中心", text(first, R.id.shopName));
        assertEquals("订单编号：20250610090001", text(first, R.id.orderid));
        assertEquals("￥298.0", text(first, R.id.price));

        // btn2 to btn4 each filter to a single state, and btn1 shows all seven again.
        click(orders, R.id.btn2);
        assertEquals(Arrays.asList("已预约/取消"), rows(orders, 1));
        click(orders, R.id.btn3);
        assertEquals(Arrays.asList("已受理/进行中"), rows(orders, 1));
        click(orders, R.id.btn4);
        assertEquals(Arrays.asList("待确认/完成订单"), rows(orders, 1));
        click(orders, R.id.btn1);
        assertEquals(7, rows(orders, 7).size());
    }

    @Test
    public void rowActionsChangeTheOrderOnTheServer() {
        OrderListActivity orders = orders();
        rows(orders, 7);
        // Cancelling the booked order at position 0 turns it into a cancelled order that offers
        // delete.
        act(orders, 0);
        assertEquals("操作成功", waitForToast());
        passTime(2000);
        assertEquals("已取消/删除订单", rows(orders, 7).get(0));

        // Completing the order that awaits confirmation moves it on to awaiting appraisal.
        act(orders, 2);
        assertEquals("操作成功", waitForToast());
        passTime(2000);
        assertEquals("待评价/立即评价", rows(orders, 7).get(2));

        // Deleting the ended order at position 4 removes it. Six rows remain, and the two after it
        // move up by one.
        act(orders, 4);
        assertEquals("操作成功", waitForToast());
        passTime(2000);
        assertEquals(Arrays.asList("已取消/删除订单", "已受理/进行中", "待评价/立即评价", "待评价/立即评价",
                "已取消/删除订单", "已拒绝/删除订单"), rows(orders, 6));

        // Row 3 awaits appraisal, so its action opens the appraisal screen with shop id 1 and
        // order id 4 as string extras.
        act(orders, 3);
        AddAppraise appraise = next(orders, AddAppraise.class);
        assertEquals("1", appraise.getIntent().getStringExtra("shopid"));
        assertEquals("4", appraise.getIntent().getStringExtra("orderid"));
    }

    @Test
    public void detailShowsTheOrderAndItsActionAndPullingRefreshes() {
        OrderListActivity orders = orders();
        rows(orders, 7);
        // The row and its position are passed to the click, so the detail opens for the order at
        // that position.
        list(orders).performItemClick(row(orders, 1), 1, 0);
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);
        waitFor("the detail", () -> text(info, R.id.shopName).equals("通达汽车维修厂"));
        assertEquals("已受理", text(info, R.id.state));
        assertEquals("进行中", text(info, R.id.tv_submit));
        assertEquals("维修", text(info, R.id.serviceItem));
        assertEquals("￥530.0", text(info, R.id.totalprice));
        assertEquals("订单编号：20250609100002", text(info, R.id.orderNum));
        // This order has two pictures in its grid.
        assertEquals(2, ((GridView) info.findViewById(R.id.gridView)).getAdapter().getCount());

        list(orders).performItemClick(row(orders, 0), 0, 0);
        OrderInfoActivity booked = next(orders, OrderInfoActivity.class);
        waitFor("the detail", () -> text(booked, R.id.tv_submit).equals("取消"));
        // Cancelling from the detail finishes it. The list shows the change only after the pull
        // down below.
        click(booked, R.id.tv_submit);
        assertEquals("操作成功", waitForToast());
        assertTrue(booked.isFinishing());

        drag(orders.findViewById(R.id.xrefreshview), 50, 350);
        passTime(2000);
        assertEquals("已取消/删除订单", rows(orders, 7).get(0));

        list(orders).performItemClick(row(orders, 3), 3, 0);
        OrderInfoActivity toAppraise = next(orders, OrderInfoActivity.class);
        waitFor("the detail", () -> text(toAppraise, R.id.tv_submit).equals("立即评价"));
        click(toAppraise, R.id.tv_submit);
        AddAppraise appraise = next(toAppraise, AddAppraise.class);
        assertEquals("1", appraise.getIntent().getStringExtra("shopid"));
        assertEquals("4", appraise.getIntent().getStringExtra("orderid"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLastAndATabStartsAtItsFirst() throws Exception {
        // eleven orders (two pages): order 1 copied as orders 9 to 12
        reseedWithCopies("orders", 0, 9, 12, (order, id) -> { });

        OrderListActivity orders = orders();
        rows(orders, 10);
        View refresh = orders.findViewById(R.id.xrefreshview);
        // The list is scrolled to its last row and left to settle, so the upward drag starts at
        // the bottom.
        list(orders).setSelection(9);
        settle(100);
        drag(refresh, 350, 50);
        passTime(2000);
        rows(orders, 11);
        list(orders).setSelection(10);
        settle(100);
        drag(refresh, 350, 50);
        passTime(2000);
        // At eleven rows there is no further page, so a toast appears and the count stays at
        // eleven.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list(orders).getAdapter().getCount());
        click(orders, R.id.btn2);
        // The booked tab starts again at its first page. The original booked order and its four
        // copies make five rows, and the fifth is checked.
        assertEquals("已预约/取消", rows(orders, 5).get(4));
    }

    @Test
    public void anAppraisedOrderIsDeletedFromItsDetail() {
        OrderListActivity orders = orders();
        rows(orders, 7);
        list(orders).performItemClick(row(orders, 3), 3, 0);
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);
        waitFor("the detail", () -> text(info, R.id.tv_submit).equals("立即评价"));
        click(info, R.id.tv_submit);
        AddAppraise appraise = next(info, AddAppraise.class);
        type(appraise, R.id.edtext, "很好");
        assertEquals("评论成功", toastOf(() -> click(appraise, R.id.addbtn)));
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The pause and resume stand in for returning to the detail, which is then expected to
        // show the order as ended.
        host.callActivityOnPause(info);
        host.callActivityOnResume(info);
        waitFor("the ended order", () -> text(info, R.id.tv_submit).equals("删除订单"));
        assertEquals("操作成功", toastOf(() -> click(info, R.id.tv_submit)));
        assertTrue(info.isFinishing());
    }

    @Test
    public void anOrderChangedMeanwhileIsNotActedOn() {
        OrderListActivity orders = orders();
        rows(orders, 7);
        list(orders).performItemClick(row(orders, 0), 0, 0);
        OrderInfoActivity stale = next(orders, OrderInfoActivity.class);
        waitFor("the detail", () -> text(stale, R.id.tv_submit).equals("取消"));
        // The same order is cancelled from the list while the open detail still shows it as
        // booked.
        act(orders, 0);
        assertEquals("操作成功", waitForToast());

        ShadowToast.reset();
        // The stale detail's cancel gives no toast, keeps the screen open and leaves no progress
        // dialog showing.
        click(stale, R.id.tv_submit);
        settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());
        assertFalse(stale.progressDialog.isShowing());
    }
}
