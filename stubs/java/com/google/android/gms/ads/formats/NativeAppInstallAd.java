/* Stand-in: AdMob's native app-install ad (old API); its icon is the placeholder image. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(String adUnitId, AdListener adListener) {
        super(adUnitId, adListener);
    }

    public Image getIcon() {
        return new Image();
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
