/* Stand-in: AdMob's native content ad view (old API): a frame that holds the ad's views. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    public NativeContentAdView(Context context) {
        super(context);
    }
}
