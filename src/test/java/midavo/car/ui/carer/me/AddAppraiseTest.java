/*
 * Tests writing an appraisal for an order that awaits one. The user sets tags, a touch star
 * rating, text and up to three pictures from camera or gallery, each followed by a crop, and then
 * submits. Picking and cropping are faked by handing results to the intents the screen started.
 * The result is checked at the followed shop, whose rating, appraisal list and separately loaded
 * tag counts include it. A cancelled source starts no crop, and a blank appraisal fails.
 */
package midavo.car.ui.carer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midavo.car.AppTestCase;
import midavo.car.R;
import midavo.car.ui.carer.store.AppraiseActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class AddAppraiseTest extends AppTestCase {

    /** The appraise screen of order 4 (shop 1, awaiting appraisal), from its row's action in the orders list. */
    private static AddAppraise appraise() {
        OrderListActivity orders = OrderListActivityTest.orders();
        // Waits for the 7 orders, then row 3's action opens the appraise screen.
        OrderListActivityTest.rows(orders, 7);
        OrderListActivityTest.act(orders, 3);
        return next(orders, AddAppraise.class);
    }

    private static List<TextView> tags(AddAppraise appraise) {
        GridView grid = (GridView) appraise.findViewById(R.id.gridView);
        // Waits for all five tags to be laid out.
        waitFor("the manner tags", () -> grid.getChildCount() == 5);
        List<TextView> tags = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tags.add((TextView) grid.getChildAt(i).findViewById(R.id.tv_tag));
        }
        return tags;
    }

    /** Taps the star bar at the given number of stars from its left. */
    private static void rate(AddAppraise appraise, float stars) {
        View bar = appraise.findViewById(R.id.xing);
        // Maps the star count onto the bar's width and stays 2 pixels short: 4 stars on a
        // 500-pixel bar gives x = 398, just inside the fourth star.
        float x = bar.getWidth() * stars / 5 - 2;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A down and an up at the same point, 50 ms apart, make a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** Adds a picture: the source dialog's item (0 camera, 1 gallery), the host's answer, then its crop. */
    private static void addPicture(AddAppraise appraise, int source) {
        // Clears old toasts so the wait below reads this upload's toast.
        ShadowToast.reset();
        click(appraise, R.id.addpic);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, source, source);
        ShadowActivity host = shadowOf(appraise);
        Intent pick = host.getNextStartedActivity();
        assertEquals(source == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
        // The camera's answer carries no data; the gallery's carries a content URI.
        host.receiveResult(pick, Activity.RESULT_OK,
                source == 0 ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = host.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop hands back a 300 by 300 bitmap under data, and its upload toasts.
        host.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        assertEquals("上传成功", waitForToast());
    }

    @Test
    public void appraisalWithTagsStarsTextAndPicturesShowsAtTheShop() {
        AddAppraise appraise = appraise();
        List<TextView> tags = tags(appraise);
        assertEquals("服务热情", tags.get(0).getText().toString());
        assertEquals("速度快", tags.get(4).getText().toString());
        tags.get(0).performClick();
        tags.get(2).performClick();
        rate(appraise, 4);
        type(appraise, R.id.edtext, "换油很快,师傅细心");
        addPicture(appraise, 0);
        addPicture(appraise, 1);
        addPicture(appraise, 1);
        ShadowToast.reset();
        click(appraise, R.id.addpic);
        assertEquals("最多上传3张照片", ShadowToast.getTextOfLatestToast());
        // A fourth tap only toasts and starts no picker.
        assertNull(shadowOf(appraise).getNextStartedActivity());

        assertEquals("评论成功", toastOf(() -> click(appraise, R.id.addbtn)));
        assertTrue(appraise.isFinishing());

        // the followed shop's page -> its appraisals
        appraise.startActivity(new Intent(appraise, MyShopActivity.class));
        MyShopActivity shops = next(appraise, MyShopActivity.class);
        ListView list = (ListView) shops.findViewById(R.id.listview);
        waitForRows(list, 2);
        list.getAdapter().getView(0, null, list).performClick();
        StoreDeteilActivity shop = next(shops, StoreDeteilActivity.class);
        // the shop's rating, 4.5 from its 5 and 4 stars, takes in these 4 stars
        waitFor("the shop's rating", () -> text(shop, R.id.tv_pingjiafen).equals("4.3"));
        // The view is looked up through the window's decor view.
        shop.getWindow().getDecorView().findViewById(R.id.tv_pingjiaren).performClick();
        AppraiseActivity appraisals = next(shop, AppraiseActivity.class);
        ListView comments = (ListView) appraisals.findViewById(R.id.lv_appraise);
        waitForRows(comments, 3);
        // The newest appraisal comes first, and its third picture view shows.
        View mine = comments.getAdapter().getView(0, null, comments);
        assertEquals("换油很快,师傅细心", text(mine, R.id.tv_content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_appraise_three).getVisibility());
        // the tags come by a request of their own
        waitFor("the tags", () -> Arrays.asList("服务热情  2", "技术专业  1", "价格实惠  2")
                .equals(childTexts((ViewGroup) appraisals.findViewById(R.id.id_flowlayout))));
    }

    @Test
    public void aCancelledPickOrPhotoAddsNothingAndAnEmptyAppraisalFails() {
        AddAppraise appraise = appraise();
        tags(appraise);
        // Tries both sources, 0 camera and 1 gallery.
        for (int source = 0; source < 2; source++) {
            click(appraise, R.id.addpic);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
            Intent pick = shadowOf(appraise).getNextStartedActivity();
            shadowOf(appraise).receiveResult(pick, Activity.RESULT_CANCELED, null);
            // A cancelled pick or photo starts no crop.
            assertNull(shadowOf(appraise).getNextStartedActivity());
        }

        // With no tags, stars, text or pictures, the server refuses the appraisal and the screen
        // stays open.
        assertEquals("评论失败,请稍后再试...", toastOf(() -> click(appraise, R.id.addbtn)));
        assertFalse(appraise.isFinishing());
    }
}
