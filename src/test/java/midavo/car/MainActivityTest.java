/*
 * Tests of the main screen after a seeded login: the bottom radio buttons swap which BaseFragment
 * is visible, the back key needs two quick presses to leave, and the server's version record
 * decides whether an update alert appears. Every tab check goes through shown, which also asserts
 * that only one BaseFragment is unhidden, so switching must hide the previous tab. The update
 * tests find the alert among Robolectric's shown dialogs by its type.
 */
package midavo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import midavo.car.base.BaseFragment;
import midavo.car.ui.carer.fragment.ActivityFragment;
import midavo.car.ui.carer.fragment.HomeFragment;
import midavo.car.ui.carer.fragment.MeFragment;
import midavo.car.ui.carer.fragment.StoreFragment;
import midavo.car.view.UpdataAleart;
import midavo.car.view.WXDialogCom;

public class MainActivityTest extends AppTestCase {
    /** Where UpdataManger saves the download. */
    private static final File SAVED = new File("/sdcard/updatedemo/jiuche.apk");

    /**
     * Settling first lets a click's fragment transaction run before the manager's list is read;
     * returns null when no BaseFragment is unhidden.
     */
    private static Fragment shown(MainActivity main) {
        settle(100);
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertNull("one fragment at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeaves() {
        MainActivity main = logIn("13800000001", "123456");
        assertTrue(shown(main) instanceof HomeFragment);
        click(main, R.id.rb_content_store);
        assertTrue(shown(main) instanceof StoreFragment);
        click(main, R.id.rb_content_activity);
        assertTrue(shown(main) instanceof ActivityFragment);
        click(main, R.id.rb_content_me);
        assertTrue(shown(main) instanceof MeFragment);
        click(main, R.id.rb_content_home);
        assertTrue(shown(main) instanceof HomeFragment);

        back(main);
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2100 ms lets the two-press window lapse, so the next press warns again instead
        // of finishing; the third press, sent at once, falls inside the window and leaves.
        settle(2100);
        ShadowToast.reset();
        back(main);
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // Leaving also starts an ACTION_MAIN intent with CATEGORY_HOME, not only a finish.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newerVersionOffersTheDownloadWhoseUnsignedFileIsRefused() throws Exception {
        // the server's version record above the app's versionCode 1
        reseed(data -> data.getAsJsonObject("version").addProperty("no", 2));

        MainActivity main = logIn("13800000001", "123456");
        // The alert appears only after the version reply arrives, so it is polled for rather than
        // read once.
        waitFor("the update alert", () -> alert() != null);
        Dialog alert = alert();
        alert.findViewById(R.id.bt_updata_down).performClick();
        assertFalse(alert.isShowing());
        WXDialogCom download = (WXDialogCom) ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertEquals("正在下载更新", ((TextView) download.findViewById(R.id.tv_wxdialog_title)).getText().toString());

        // the signature check's refusal: installApk returns silently unless the file landed at SAVED; it deletes it
        assertEquals("下载出错", waitForToast());
        // Progress reached 100%, so the file arrived whole before it was refused, and no install
        // intent follows.
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_wxdialog_progress)).getText().toString());
        assertFalse(download.isShowing());
        assertFalse(SAVED.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        SAVED.getParentFile().delete();
    }

    /**
     * Gives the first shown UpdataAleart, or null when none is showing.
     */
    private static Dialog alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdataAleart) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void sameVersionShowsNothing() {
        logIn("13800000001", "123456");
        // A second of settling gives a version reply time to arrive, so a null alert means none
        // was offered rather than none yet.
        settle(1000);
        assertNull(alert());
    }
}
