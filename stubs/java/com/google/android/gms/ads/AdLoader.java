/*
 * Stand-in: AdMob's native ad loader (old API). It serves content ads only: one made from the ad
 * unit id, or a load failure when there is no id. Callbacks come later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (TextUtils.isEmpty(mBuilder.mAdUnitId)) {
                    mBuilder.mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    mBuilder.mContentListener.onContentAdLoaded(new NativeContentAd(mBuilder.mAdUnitId, mBuilder.mAdListener));
                }
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        /** Accepted for the caller's sake: the stand-in never serves an app-install ad. */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        /** Accepted for the caller's sake: the stand-in has no options to honour. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
