/*
 * Logs in and taps through to the notice list and its detail screen for the homepage tests. It
 * reads list rows only once the list has laid out enough of them. openDetail relies on row, so the
 * n it is given must be at least i + 1.
 */
package midavo.car.ui.carer.homepage;

import android.view.View;
import android.widget.ListView;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;

/** Ways to the home tab's screens and reading their lists. */
abstract class HomepageTestCase extends AppTestCase {

    /** The shown row i of the list, once the list shows at least n rows. */
    static View row(ListView list, int n, int i) {
        // The wait uses getChildCount, not the adapter count, because getChildAt reaches only rows
        // the list has laid out; an i of n or more may still give no row.
        waitFor(n + " rows", () -> list.getChildCount() >= n);
        return list.getChildAt(i);
    }

    /** Logs in and taps the message icon in the home tab's title. */
    static NoticeActivity openNotices(String phone, String pwd) {
        MainActivity main = logIn(phone, pwd);
        click(main, R.id.iv_titlet_right);
        return next(main, NoticeActivity.class);
    }

    /** Taps row i of the notice list (of n rows) and returns the notice details it opens. */
    static NoticeDetailActivity openDetail(NoticeActivity notices, int n, int i) {
        row((ListView) notices.findViewById(R.id.lv_notice), n, i).performClick();
        return next(notices, NoticeDetailActivity.class);
    }
}
