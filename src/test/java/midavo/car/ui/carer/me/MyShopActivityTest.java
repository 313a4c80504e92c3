/*
 * Tests the followed-shops list opened from the Me tab. A row shows its shop, a tap opens the
 * shop's detail, and unfollowing removes the row. Pulling down reloads the list, pulling up asks
 * for the next page, and a user with no follows sees the empty image. The list helper waits until
 * the ListView holds the given number of rows, so each check reads a settled list.
 */
package midavo.car.ui.carer.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class MyShopActivityTest extends AppTestCase {

    private static MyShopActivity myShops(String phone, String pwd) {
        MainActivity main = logIn(phone, pwd);
        meTab(main).findViewById(R.id.myshop).performClick();
        return next(main, MyShopActivity.class);
    }

    private static ListView list(MyShopActivity shops, int count) {
        ListView list = (ListView) shops.findViewById(R.id.listview);
        waitForRows(list, count);
        return list;
    }

    @Test
    public void listsTheFollowedShopsWhichOpenAndUnfollow() {
        MyShopActivity shops = myShops("13800000001", "123456");
        ListView list = list(shops, 2);
        // Rows are built from the adapter without a recycled view, so the checks do not depend on
        // which rows are laid out on screen.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("顺达汽车保养中心", text(first, R.id.tv_myshop_name));
        assertEquals("石家庄市长安区中山东路168号", text(first, R.id.tv_myshop_address));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("通达汽车维修厂", text(second, R.id.tv_myshop_name));

        first.performClick();
        StoreDeteilActivity shop = next(shops, StoreDeteilActivity.class);
        // The first shop's id, 1, travels as a string extra.
        assertEquals("1", shop.getIntent().getStringExtra("shopId"));

        second.findViewById(R.id.tv_myshop_unfollow).performClick();
        assertEquals("取消关注成功", waitForToast());
        assertEquals(1, list.getAdapter().getCount());

        // Dragging down from 50 to 350 refreshes, and the reloaded list holds only the shop still
        // followed.
        drag(shops.findViewById(R.id.xrefreshview), 50, 350);
        passTime(2000);
        assertEquals("顺达汽车保养中心", text(list(shops, 1).getAdapter().getView(0, null, list), R.id.tv_myshop_name));
        ShadowToast.reset();
        // Dragging up asks for another page. With one followed shop there is none, so the toast
        // says there is no more.
        drag(shops.findViewById(R.id.xrefreshview), 350, 50);
        passTime(2000);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // The second row's view still holds the shop just unfollowed, so unfollowing it again
        // fails and the count stays at 1.
        assertEquals("取消关注失败,请稍后再试", toastOf(second.findViewById(R.id.tv_myshop_unfollow)::performClick));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        // eleven followed shops (two pages): shop 1 copied as shops 6 to 14
        reseed(data -> {
            JsonArray rows = data.getAsJsonArray("shops");
            JsonArray follows = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows");
            for (int id = 6; id <= 14; id++) {
                JsonObject shop = rows.get(0).getAsJsonObject().deepCopy();
                shop.addProperty("id", id);
                shop.addProperty("name", "分店" + id);
                rows.add(shop);
                // Each copy is also added to the first seeded user's follows, so the copy appears
                // in that user's list.
                follows.add(id);
            }
        });
        MyShopActivity shops = myShops("13800000001", "123456");
        // The first load waits for ten rows and the pull-up for an eleventh at index 10, the copy
        // with the highest id.
        ListView list = list(shops, 10);
        pull(shops.findViewById(R.id.xrefreshview), list, -300);
        assertEquals("分店14", text(list(shops, 11).getAdapter().getView(10, null, list), R.id.tv_myshop_name));
    }

    @Test
    public void noFollowedShopShowsTheEmptyImage() {
        MyShopActivity shops = myShops("13800000002", "654321");
        waitFor("the empty image", () -> shops.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        // The list container is hidden while the empty image shows.
        assertEquals(View.GONE, shops.findViewById(R.id.xrefreshview).getVisibility());
    }
}
