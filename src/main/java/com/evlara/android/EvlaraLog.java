package com.evlara.android;

import android.util.Log;

/** The SDK's log, under the tag "Evlara"; debug lines only when EvlaraSdk.setDebugLogEnable(true). */
public class EvlaraLog {
    private static final String TAG = "Evlara";
    static boolean sDebugEnabled;

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void debug(String message) {
        if (sDebugEnabled) {
            Log.d(TAG, message);
        }
    }
}
