package com.evlara.android;

import android.content.Context;

/** Keeps the app's Evlara credentials; ads load only after init. */
public class EvlaraSdk {
    private static String sAppId;
    private static String sAppSecret;

    public static void init(Context context, String appId, String appSecret) {
        sAppId = appId;
        sAppSecret = appSecret;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setDebugLogEnable(boolean enable) {
        EvlaraLog.sDebugEnabled = enable;
    }
}
