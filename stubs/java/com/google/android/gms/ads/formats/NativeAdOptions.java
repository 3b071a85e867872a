/* Stand-in: AdMob's native ad options (old API); the stand-in network has none to set. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
