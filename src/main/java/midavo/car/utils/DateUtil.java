/*
 * Each public method parses its string into a long, scales seconds to milliseconds where needed,
 * and formats the result in the China locale using the device's default time zone.
 */
package midavo.car.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server timestamps, which arrive as numbers in text form.
 */
public class DateUtil {

    /**
     * @param seconds seconds since the epoch, e.g. "1500000000"
     */
    public static String systimeToDate(String seconds) {
        // Multiplies by 1000, so the documented example becomes 1500000000000 ms.
        return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(seconds.trim()) * 1000);
    }

    /**
     * @param millis milliseconds since the epoch; gives the day and minute
     */
    public static String parseTime(String millis) {
        return format("yyyy-MM-dd HH:mm", Long.parseLong(millis.trim()));
    }

    /**
     * @param millis milliseconds since the epoch; gives the full date and time
     */
    public static String getLongDate(String millis) {
        return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(millis.trim()));
    }

    private static String format(String pattern, long millis) {
        // A new formatter is built per call, so no SimpleDateFormat, which holds mutable state, is
        // shared between callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
