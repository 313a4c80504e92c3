/*
 * Tests the appraisal screen opened from the appraisal count on a shop page. It checks the tag
 * flow layout with its counts, the nick, time and text columns of the comment list, and which
 * picture slots show. A second test seeds enough comments to scroll, and checks that rows scrolled
 * in keep no pictures or replies from rows scrolled out. A third checks that a shop with no
 * appraisals shows a notice and that tapping its count starts nothing.
 */
package midavo.car.ui.carer.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import midavo.car.R;
import midavo.car.ui.carer.ShopTestCase;

public class AppraiseActivityTest extends ShopTestCase {

    @Test
    public void theAppraisalCountOpensTheShopsTagsAndComments() {
        StoreDeteilActivity shop = shopPage(ONE, SHUNDA);
        shop.findViewById(R.id.tv_pingjiaren).performClick();
        AppraiseActivity appraise = next(shop, AppraiseActivity.class);
        ViewGroup tags = (ViewGroup) appraise.findViewById(R.id.id_flowlayout);
        ListView comments = (ListView) appraise.findViewById(R.id.lv_appraise);
        // This shop has two comments, and they are listed newest first.
        waitForColumn(comments, R.id.tv_nick, "李女士", "张先生");
        waitFor("the tags", () -> tags.getChildCount() > 0);
        assertEquals(Arrays.asList("服务热情  1", "技术专业  1", "价格实惠  1"), childTexts(tags));
        assertEquals(Arrays.asList("2025-05-25", "2025-05-20"), column(comments, R.id.tv_time));
        assertEquals(Arrays.asList("价格实惠,就是等的时间有点长。", "保养很仔细,师傅很专业。"), column(comments, R.id.tv_content));
        View pictures = comments.getAdapter().getView(1, null, comments);
        // The older comment has two pictures, so the second slot shows and the third is hidden.
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.iv_appraise_two).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.iv_appraise_three).getVisibility());
        View none = comments.getAdapter().getView(0, null, comments);
        // The newer comment has no pictures, so its whole picture area is gone.
        assertEquals(View.GONE, none.findViewById(R.id.all_appraise_imagecontent).getVisibility());
    }

    @Test
    public void rowsScrolledInShowNoPicturesOrRepliesOfTheRowsScrolledOut() throws Exception {
        // eight older comments without pictures, each with one reply of the shop
        reseed(db -> {
            JsonArray comments = db.getAsJsonArray("comments");
            for (int id = 10; id < 18; id++) {
                // Each pass copies the comment at index 4 as an older comment and the one at index
                // 1 as its reply. Comments get ids 10 to 17 and replies 20 to 27, so the ids never
                // collide, and parentId ties each reply to its comment.
                JsonObject comment = comments.get(4).getAsJsonObject().deepCopy(), reply = comments.get(1).getAsJsonObject().deepCopy();
                comment.addProperty("id", id);
                comment.addProperty("created", "2025-05-" + id + " 10:00:00");
                // Removing images makes every copy a comment without pictures.
                comment.remove("images");
                reply.addProperty("id", id + 10);
                reply.addProperty("parentId", id);
                comments.add(comment);
                comments.add(reply);
            }
        });
        StoreDeteilActivity shop = shopPage(ONE, SHUNDA);
        shop.findViewById(R.id.tv_pingjiaren).performClick();
        ListView comments = (ListView) next(shop, AppraiseActivity.class).findViewById(R.id.lv_appraise);
        // Ten rows are the two original comments plus the eight copies, so replies add no rows.
        waitForRows(comments, 10);
        drag(comments, 200, 100);
        settle(100);
        // After the drag, every row on screen is expected to be a copy: the copied text, no
        // picture area and no reply.
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            assertEquals("价格实惠,就是等的时间有点长。", text(row, R.id.tv_content));
            assertEquals(View.GONE, row.findViewById(R.id.all_appraise_imagecontent).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_responde_four).getVisibility());
        }
    }

    @Test
    public void aShopWithoutAppraisalsSaysSoAndItsCountOpensNothing() throws Exception {
        // The element at index 7 is removed, and the shop opened next is then expected to have no
        // appraisals.
        reseed(db -> db.getAsJsonArray("comments").remove(7));
        StoreDeteilActivity shop = shopPage(ONE, KUAI);
        assertEquals("暂无评价", text(shop, R.id.tv_pingjiaren));
        // A touch is used instead of a click, and no activity may be started by it.
        touch(shop.findViewById(R.id.tv_pingjiaren), 0);
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }
}
