/*
 * Walks the app from the launcher activity against a local backend, as a user would see it. Each
 * started intent is built as an activity and set up in turn, until an activity starts nothing, and
 * the last window is drawn into a PNG. The sleeps between steps let background network replies
 * land before the main looper is idled to deliver them.
 */
package midavo.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.CarServer;
import midavo.car.ui.uicommon.SpalaShActivity;

/**
 * Starts the app in its host (README: mvn test -Dtest=StartApp): the backend stand-in (unless one already listens),
 * then the launcher activity with the real CarApplication; follows the screens it opens, and saves the screen it lands
 * on as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CarServer.startIfFree();
        Activity activity = Robolectric.buildActivity(SpalaShActivity.class).setup().get();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Stops at the first activity whose next intent is missing or names no component, because
        // only an explicit class name can be built here.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets draw put real pixels into this ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Landed on " + activity.getClass().getName() + ", screen saved to " + out.getAbsolutePath());
    }
}
