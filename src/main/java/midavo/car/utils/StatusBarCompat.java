/*
 * Gives an activity's status bar one colour, choosing the method by the running API level. On 4.4
 * it adds its own coloured view, sized by UiUtils.getStatusBarHeight.
 */
package midavo.car.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar: natively from Android 5.0, through a coloured view under a translucent
 * bar on 4.4, not at all before.
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would stop the system from drawing the bar's own background, so
            // it is cleared before setStatusBarColor can take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The bar view goes into the content frame as its first-drawn child; each call adds
            // another such view rather than reusing one.
            ViewGroup content = activity.findViewById(android.R.id.content);
            View statusBarView = new View(activity);
            statusBarView.setBackgroundColor(color);
            content.addView(statusBarView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusBarHeight(activity)));
        }
    }
}
