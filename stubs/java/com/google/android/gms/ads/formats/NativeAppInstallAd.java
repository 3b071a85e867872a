/* Stand-in: AdMob's native app-install ad (old API); its icon is the placeholder image. */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(String adUnitId) {
        super(adUnitId);
    }

    public Image getIcon() {
        return new Image();
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
