/*
 * Public entry point that opens the store screen for a slot id, or only logs a warning when the id
 * is empty.
 */
package com.evlara.android;

import android.content.Context;
import android.text.TextUtils;

public class EvlaraStoreAd {

    public static void show(Context context, String slotId) {
        show(context, slotId, "");
    }

    public static void show(Context context, String slotId, String title) {
        if (TextUtils.isEmpty(slotId))
            EvlaraLog.warn("slot id is empty");
        else
            StoreActivity.startActivity(context, slotId, title);
    }

}
