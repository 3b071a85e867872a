/*
 * Stand-in: AdMob's native content ad view (old API): a frame that holds the ad's views. Once it
 * holds the ad, a tap on its call-to-action view opens the ad, then leaves the app, as the network
 * reports a click.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View mCallToActionView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        mCallToActionView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ad.mAdListener.onAdOpened();
                ad.mAdListener.onAdLeftApplication();
            }
        });
    }
}
