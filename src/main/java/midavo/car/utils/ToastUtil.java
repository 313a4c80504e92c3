/*
 * Shows toasts through one shared Toast made from the application context. After the first call it
 * is reused, so a new message replaces the text and duration of the current toast instead of
 * queuing another one.
 */
package midavo.car.utils;

import android.support.annotation.NonNull;
import android.widget.Toast;

import midavo.car.CarApplication;

public class ToastUtil {
    private static Toast TOAST;

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(@NonNull String text, int duration) {
        if (TOAST == null) {
            TOAST = Toast.makeText(CarApplication.getContext(), text, duration);
        }else {
            TOAST.setText(text);
            TOAST.setDuration(duration);
        }
        TOAST.show();
    }
}
