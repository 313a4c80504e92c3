/*
 * Tests deleting a notice from the detail list. A long press opens a dialog, and clicking that
 * dialog's view is taken as the delete; the server removes the notice and the list reloads. A
 * second detail screen opened before the delete still shows the old row, and deleting it again
 * gets the failure toast.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import midavo.car.R;

public class NoticeDetailActivityTest extends HomepageTestCase {

    /** Long-presses row i (of n) and taps the delete the dialog offers. */
    private static void delete(NoticeDetailActivity detail, int n, int i) {
        ListView list = (ListView) detail.findViewById(R.id.lv_noticedetail_content);
        View pressed = row(list, n, i);
        // Calls the long-click listener directly with the laid-out row, passing i as both position
        // and id.
        list.getOnItemLongClickListener().onItemLongClick(list, pressed, i, i);
        // Clicks the latest dialog's whole content view as the delete choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
    }

    @Test
    public void listsTheUsersNoticesAndDeletesThePressedOne() {
        NoticeDetailActivity detail = openDetail(openNotices("13800000002", "654321"), 1, 0);
        ListView list = (ListView) detail.findViewById(R.id.lv_noticedetail_content);
        assertEquals("欢迎光临", text(row(list, 1, 0), R.id.tv_notice_title));
        delete(detail, 1, 0);
        assertEquals("删除成功", waitForToast());
        waitFor("the reload", () -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void deletesTheRowPressedAndToastsWhenTheNoticeIsGone() {
        NoticeActivity notices = openNotices("13800000001", "123456");
        NoticeDetailActivity detail = openDetail(notices, 2, 0);
        // Opened before the delete, this screen keeps both rows and does not reload.
        NoticeDetailActivity stale = openDetail(notices, 2, 0);
        // Deletes row 1, so row 0's notice is the one that remains.
        delete(detail, 2, 1);
        assertEquals("删除成功", waitForToast());
        ListView list = (ListView) detail.findViewById(R.id.lv_noticedetail_content);
        waitFor("the reload", () -> list.getAdapter().getCount() == 1);
        assertEquals("订单已受理", text(row(list, 1, 0), R.id.tv_notice_title));

        // The stale screen's row 1 names a notice the server no longer has, so that delete fails.
        assertEquals("删除失败", toastOf(() -> delete(stale, 2, 1)));
    }
}
