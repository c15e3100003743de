/* Stand-in for SafeDK's Logger (SafeDK inserts these calls at build time; no library is served): writes to logcat. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
