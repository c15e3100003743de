package com.calvetec.shareme.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/** Small app-wide helpers. */
public class AppUtils {

    /** The app's default preferences. */
    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static int uniqueNumber;

    /**
     * Seconds since the epoch plus a per-process counter, so values rise strictly within one
     * process.
     */
    public static synchronized int getUniqueNumber() {
        return (int) (System.currentTimeMillis() / 1000) + ++uniqueNumber;
    }

    /** The device's total or available RAM in bytes. */
    public static long getMemorySize(Context context, boolean available) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return available ? memoryInfo.availMem : memoryInfo.totalMem;
    }

    /** A size for display, e.g. 1536 gives "1.5 KB". */
    public static String getFileSize(long size) {
        if (size < 1024) return size + " B";
        int exp = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.1f %sB", size / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }
}
