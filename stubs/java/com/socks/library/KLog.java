// Stand-in for the KLog logger (com.socks.library): only the members this app calls, on android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {
    private static final String DEFAULT_TAG = "KLog";

    public static void d(String tag, Object msg) {
        // The message is logged as is; KLog itself adds the caller's class, method and line.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }
}
