/*
 * Tests the me tab's profile, which loads after login, and its entries. The name, phone and three
 * counts come from the server, the sex icon follows the user, and each entry starts its own screen
 * in turn.
 */
package midavo.car.ui.carer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.carer.homepage.MyLoveCarActivity;
import midavo.car.ui.carer.homepage.NoticeActivity;
import midavo.car.ui.carer.me.MySettingActivity;
import midavo.car.ui.carer.me.MyShopActivity;
import midavo.car.ui.carer.me.OrderListActivity;

public class MeFragmentTest extends AppTestCase {

    private static int sexIcon(View me) {
        // Compares the resource id the shadow records for the drawable, since drawables have no
        // useful equality.
        return shadowOf(((ImageView) me.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheProfileAndOpensItsEntries() {
        MainActivity main = logIn("13800000001", "123456");
        View me = meTab(main);
        waitFor("the profile", () -> text(me, R.id.tv_fragmentme_head).equals("张先生"));
        assertEquals(R.drawable.sex_nan, sexIcon(me));
        assertEquals("13800000001", text(me, R.id.tv_fragmentme_phone));
        assertEquals("2", text(me, R.id.integral));
        assertEquals("120", text(me, R.id.jifen));
        assertEquals("58.5", text(me, R.id.yue));

        // entries and screens are parallel arrays: each click must start the screen at the same
        // index, and next checks this before the next click.
        int[] entries = {R.id.orderImg, R.id.myshop, R.id.my_car, R.id.iv_title_left, R.id.iv_titlet_right};
        Class<?>[] screens = {OrderListActivity.class, MyShopActivity.class, MyLoveCarActivity.class,
                MySettingActivity.class, NoticeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            next(main, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void aWomanGetsTheOtherSexIcon() {
        View me = meTab(logIn("13800000002", "654321"));
        waitFor("the profile", () -> text(me, R.id.tv_fragmentme_head).equals("李女士"));
        assertEquals(R.drawable.sex_nv, sexIcon(me));
    }
}
