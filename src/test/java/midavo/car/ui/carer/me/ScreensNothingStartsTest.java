package midavo.car.ui.carer.me;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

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
    public void eachOpensAndMyOrderListListsTheOrders() {
        logIn("13800000001", "123456");
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.list);
        waitFor("the orders", () -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("顺达汽车保养中心", text(list.getChildAt(0), R.id.shopName));
        assertEquals("已预约", text(list.getChildAt(0), R.id.sates));

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("消息", text(info, R.id.bt_title_left));
        assertEquals("通知", text(info, R.id.bt_title_right));
        ImproveInfoActivity improve = Robolectric.buildActivity(ImproveInfoActivity.class).setup().get();
        assertEquals("完善信息", text(improve, R.id.title));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals("请选择爱车", text(order, R.id.title));
    }
}
