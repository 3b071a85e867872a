/* Stand-in: AdMob's native content ad (old API); its logo is the placeholder image. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(String adUnitId, AdListener adListener) {
        super(adUnitId, adListener);
    }

    public Image getLogo() {
        return new Image();
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
