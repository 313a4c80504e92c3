package midavo.car.ui.uicommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import midavo.car.R;

@RunWith(RobolectricTestRunner.class)
public class SpalaShActivityTest {

    /** The splash waits 1.5 s on its own thread before it posts its decision to the main looper. */
    private static void waitForSplash() throws InterruptedException {
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsGuideAndLaterLaunchOpensLogin() throws Exception {
        SpalaShActivity first = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
        waitForSplash();
        ViewPager guide = (ViewPager) first.findViewById(R.id.vp);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getCount());

        SpalaShActivity later = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
        waitForSplash();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
