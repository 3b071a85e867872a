/*
 * Converts dp to pixels, rounding to nearest: 64 dp at density 1.5 gives 96.5, truncated to 96.
 */
package com.evlara.android;

import android.content.Context;

public class Dimens {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
