/*
 * Static helpers for pixel sizes, navigation-bar detection, the status bar height and opening the
 * soft keyboard. StatusBarCompat relies on the status bar height.
 */
package midavo.car.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen measures and the soft keyboard.
 */
public class UiUtils {

    public static int Dp2Px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 1.5 gives 15.5, cast
        // to 15; 3dp at 2.75 gives 8.25 + 0.5 = 8.75, cast to 8. System metrics are used, so no
        // Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A device without hardware menu and back keys shows an on-screen navigation bar.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // The platform's dimen is looked up by name; an id of 0 means it was not found, and the
        // height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Focuses the field and opens the soft keyboard for it once it is attached.
     */
    public static void popInputMethod(final EditText editText, Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Posting defers the call to a later pass of the view's message queue, after the focus
        // request has been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
