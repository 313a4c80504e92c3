/*
 * Tests the notice list screen. Its first tab lists shop notices with an unread mark on each row,
 * and its second tab adds a system-notice entry. Opening a shop's details marks that shop's
 * notices read, as the list shows once it reloads. The me tab's title icon opens the same screen
 * for another user.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import midavo.car.MainActivity;
import midavo.car.R;

public class NoticeActivityTest extends HomepageTestCase {

    @Test
    public void shopNoticesAndSystemNoticesOpenTheirDetails() {
        NoticeActivity notices = openNotices("13800000001", "123456");
        ListView list = (ListView) notices.findViewById(R.id.lv_notice);
        // row waits until both rows are laid out before reading row 0.
        View first = row(list, 2, 0);
        assertEquals("通达汽车维修厂", text(first, R.id.tv_notice_shopname));
        assertEquals("订单已受理", text(first, R.id.tv_notice_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_notice_unread).getVisibility());
        assertEquals("顺达汽车保养中心", text(row(list, 2, 1), R.id.tv_notice_shopname));
        // The system-notice entry stays hidden on the first tab.
        assertEquals(View.GONE, notices.findViewById(R.id.all_systemnotice).getVisibility());

        click(notices, R.id.bt_title_right);
        // This user has 2 rows on both tabs, so the wait checks only that the count holds after
        // the switch.
        waitFor("the notice tab", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.all_systemnotice).getVisibility());
        // Opens the first shop's details; its intent carries that shop's publishId, 2.
        NoticeDetailActivity shop = openDetail(notices, 2, 0);
        assertEquals(2, shop.getIntent().getIntExtra("publishId", 0));
        assertEquals("通达汽车维修厂", text(shop, R.id.title));
        ListView messages = (ListView) shop.findViewById(R.id.lv_noticedetail_content);
        // The detail lists the shop's two notices, and the first has the same title as the list
        // row.
        assertEquals("订单已受理", text(row(messages, 2, 0), R.id.tv_notice_title));
        assertEquals("商家回复了您的评价", text(row(messages, 2, 1), R.id.tv_notice_title));

        // the shop's messages are read now
        click(notices, R.id.bt_title_left);
        waitFor("the message tab", () -> list.getAdapter().getCount() == 2);
        // Polls the reloaded first row until its unread mark is gone.
        waitFor("the read row", () -> row(list, 2, 0).findViewById(R.id.v_notice_unread).getVisibility() == View.GONE);

        click(notices, R.id.bt_title_right);
        // The system entry opens the same detail activity, titled for system notices, whose rows
        // use a different title view.
        click(notices, R.id.all_systemnotice);
        NoticeDetailActivity system = next(notices, NoticeDetailActivity.class);
        assertEquals("系统通知", text(system, R.id.title));
        ListView systemList = (ListView) system.findViewById(R.id.lv_noticedetail_content);
        assertEquals("维护通知", text(row(systemList, 2, 0), R.id.tv_system_title));
        assertEquals("系统公告", text(row(systemList, 2, 1), R.id.tv_system_title));
    }

    @Test
    public void theMeTitleOpensTheNotices() {
        // The second test user, who has one shop notice.
        MainActivity main = logIn("13800000002", "654321");
        meTab(main).findViewById(R.id.iv_titlet_right).performClick();
        NoticeActivity notices = next(main, NoticeActivity.class);
        assertEquals("星级汽车养护", text(row((ListView) notices.findViewById(R.id.lv_notice), 1, 0), R.id.tv_notice_shopname));
    }
}
