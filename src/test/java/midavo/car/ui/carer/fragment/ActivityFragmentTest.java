/*
 * Tests the activity tab's two feeds: the left title button shows the followed feed, which is also
 * the default, and the right button shows the nearby feed. Each test first calls activityTab,
 * which logs in and keeps the fragment and its list in the fields. It then switches feeds and
 * waits on the list's shop-name column.
 */
package midavo.car.ui.carer.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;

public class ActivityFragmentTest extends ShopTestCase {
    private ActivityFragment feed;
    private ListView list;

    /**
     * Must run first in each test, since the rest of the test reads feed and list.
     */
    private void activityTab(String phone) {
        feed = tab(logInHere(phone, "石家庄市"), R.id.rb_content_activity, ActivityFragment.class);
        list = (ListView) feed.getView().findViewById(R.id.lv_activity);
    }

    @Test
    public void theFollowedAndNearbyFeedsListActivitiesThatOpenTheirDetails() {
        activityTab(ONE);
        waitForColumn(list, R.id.tv_carname, SHUNDA, TONGDA, SHUNDA);
        assertEquals(Arrays.asList("2025-06-01", "2025-05-20", "2025-05-15"), column(list, R.id.tv_time));
        feed.getView().findViewById(R.id.bt_title_right).performClick();
        waitForColumn(list, R.id.tv_carname, SHUNDA, SHUNDA, TONGDA, XING, BAODING);
        // Row 3 of the nearby feed is XING's activity, whose id 4 the intent carries.
        tapRow(list, 3);
        ActivityDetailsActivity details = next(feed.getActivity(), ActivityDetailsActivity.class);
        assertEquals(4, details.getIntent().getIntExtra("activityid", 0));
        waitFor("its title", () -> "会员洗车免费".equals(text(details, R.id.tv_title)));

        feed.getView().findViewById(R.id.bt_title_left).performClick();
        waitForColumn(list, R.id.tv_carname, SHUNDA, TONGDA, SHUNDA);
    }

    @Test
    public void aFeedLeftBeforeItsReplyAddsNothingToTheOneChosen() {
        activityTab(ONE);
        waitForRows(list, 3);
        feed.getView().findViewById(R.id.bt_title_right).performClick();
        // Switching back before the nearby reply arrives: the late reply must not change the
        // followed feed.
        feed.getView().findViewById(R.id.bt_title_left).performClick();
        settle(500);
        assertEquals(Arrays.asList(SHUNDA, TONGDA, SHUNDA), column(list, R.id.tv_carname));
    }

    @Test
    public void aFeedWithNothingShowsTheEmptyImage() {
        activityTab(TWO);
        View empty = feed.getView().findViewById(R.id.iv_nodata);
        waitFor("the empty image", () -> empty.getVisibility() == View.VISIBLE);
        // User TWO's followed feed is empty, so the refresh view is hidden and only the empty
        // image shows.
        assertEquals(View.GONE, feed.getView().findViewById(R.id.xrefreshview).getVisibility());
        feed.getView().findViewById(R.id.bt_title_right).performClick();
        waitForColumn(list, R.id.tv_carname, SHUNDA, SHUNDA, TONGDA, XING, BAODING);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pullingRefreshesAndLoadsMoreUpToThePageCount() throws Exception {
        // Nine copies of activity 0, ids 6 to 14, go to shop 2 with creation days rising by id, so
        // the followed feed holds 12 rows: a page of 10 and then 2 more.
        reseedWithCopies("activities", 0, 6, 14, (activity, id) -> {
            activity.addProperty("shopId", 2);
            activity.addProperty("created", "2025-04-" + (10 + id));
        });
        activityTab(ONE);
        View refresh = feed.getView().findViewById(R.id.xrefreshview);
        waitForRows(list, 10);
        pull(refresh, list, -300);
        waitForRows(list, 12);
        assertEquals(Arrays.asList("2025-04-17", "2025-04-16"), column(list, R.id.tv_time).subList(10, 12));
        // With every page loaded, a further pull toasts instead of adding rows.
        assertEquals("没有更多了", toastOf(() -> pull(refresh, list, -300)));
        assertEquals(12, list.getAdapter().getCount());
        // Pulling down refreshes from page one and drops the loaded second page.
        pull(refresh, list, 300);
        waitForRows(list, 10);
    }
}
