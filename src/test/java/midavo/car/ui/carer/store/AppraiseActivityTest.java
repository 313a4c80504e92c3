package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;

public class AppraiseActivityTest extends ShopTestCase {

    @Test
    public void theAppraisalCountOpensTheShopsTagsAndComments() {
        StoreDeteilActivity shop = StoreDeteilActivityTest.shopPage("13800000001", "123456", "顺达汽车保养中心");
        shop.findViewById(R.id.tv_pingjiaren).performClick();
        AppraiseActivity appraise = next(shop, AppraiseActivity.class);
        ViewGroup tags = (ViewGroup) appraise.findViewById(R.id.id_flowlayout);
        ListView comments = (ListView) appraise.findViewById(R.id.lv_appraise);
        waitFor("tags and comments", () -> tags.getChildCount() > 0 && comments.getAdapter() != null);
        List<String> tagTexts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            tagTexts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("服务热情  1", "技术专业  1", "价格实惠  1"), tagTexts);
        assertEquals(Arrays.asList("李女士", "张先生"), column(comments, R.id.tv_nick));
        assertEquals(Arrays.asList("2025-05-25", "2025-05-20"), column(comments, R.id.tv_time));
        assertEquals(Arrays.asList("价格实惠,就是等的时间有点长。", "保养很仔细,师傅很专业。"), column(comments, R.id.tv_content));
        View pictures = comments.getAdapter().getView(1, null, comments);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.iv_appraise_two).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.iv_appraise_three).getVisibility());
        assertEquals(View.GONE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.all_appraise_imagecontent).getVisibility());
    }

    @Test
    public void aShopWithoutAppraisalsSaysSoAndItsCountOpensNothing() throws Exception {
        serve(db -> db.getAsJsonArray("comments").remove(7));
        StoreDeteilActivity shop = StoreDeteilActivityTest.shopPage("13800000001", "123456", "快准修快修店");
        View count = shop.findViewById(R.id.tv_pingjiaren);
        assertEquals("暂无评价", ((TextView) count).getText().toString());
        long t = SystemClock.uptimeMillis();
        count.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        count.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(200);
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }
}
