package midavo.car.ui.carer.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;

public class ActivityFragmentTest extends ShopTestCase {
    private ActivityFragment feed;
    private ListView list;

    private void activityTab(String phone, String password) {
        feed = tab(logInHere(phone, password), R.id.rb_content_activity, ActivityFragment.class);
        list = (ListView) feed.getView().findViewById(R.id.lv_activity);
    }

    private void waitForShops(String... shops) {
        List<String> expected = Arrays.asList(shops);
        waitFor("activities of " + expected, () -> column(list, R.id.tv_carname).equals(expected));
    }

    @Test
    public void theFollowedAndNearbyFeedsListActivitiesThatOpenTheirDetails() {
        activityTab("13800000001", "123456");
        waitForShops("顺达汽车保养中心", "通达汽车维修厂", "顺达汽车保养中心");
        assertEquals(Arrays.asList("2025-06-01", "2025-05-20", "2025-05-15"), column(list, R.id.tv_time));
        feed.getView().findViewById(R.id.bt_title_right).performClick();
        waitForShops("顺达汽车保养中心", "顺达汽车保养中心", "通达汽车维修厂", "星级汽车养护", "保定车之家保养店");
        tapRow(list, 3);
        ActivityDetailsActivity details = next(feed.getActivity(), ActivityDetailsActivity.class);
        assertEquals(4, details.getIntent().getIntExtra("activityid", 0));
        waitFor("its title", () -> "会员洗车免费".equals(text(details, R.id.tv_title)));

        feed.getView().findViewById(R.id.bt_title_left).performClick();
        waitForShops("顺达汽车保养中心", "通达汽车维修厂", "顺达汽车保养中心");
    }

    @Test
    public void aFeedWithNothingShowsTheEmptyImage() {
        activityTab("13800000002", "654321");
        View empty = feed.getView().findViewById(R.id.iv_nodata);
        waitFor("the empty image", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feed.getView().findViewById(R.id.xrefreshview).getVisibility());
        feed.getView().findViewById(R.id.bt_title_right).performClick();
        waitForShops("顺达汽车保养中心", "顺达汽车保养中心", "通达汽车维修厂", "星级汽车养护", "保定车之家保养店");
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pullingRefreshesAndLoadsMoreUpToThePageCount() throws Exception {
        serve(db -> {
            JsonArray activities = db.getAsJsonArray("activities");
            for (int id = 6; id <= 14; id++) {
                JsonObject activity = activities.get(0).getAsJsonObject().deepCopy();
                activity.addProperty("id", id);
                activity.addProperty("shopId", 2);
                activity.addProperty("created", "2025-04-" + (10 + id));
                activities.add(activity);
            }
        });
        activityTab("13800000001", "123456");
        View refresh = feed.getView().findViewById(R.id.xrefreshview);
        waitForRows(list, 10);
        pull(refresh, list, -300);
        waitForRows(list, 12);
        assertEquals(Arrays.asList("2025-04-17", "2025-04-16"), column(list, R.id.tv_time).subList(10, 12));
        assertEquals("没有更多了", toastOf(() -> pull(refresh, list, -300)));
        assertEquals(12, list.getAdapter().getCount());
        pull(refresh, list, 300);
        waitForRows(list, 10);
    }
}
