/*
 * Bridges one Facebook Audience Network interstitial to the mediation base class. load reads a
 * placement id from the provider params, builds an InterstitialAd and starts loading it. SDK
 * callbacks on the shared listener are then forwarded to the base class's provider notifications.
 * show and destroy act on the ad created by load, so load must run first.
 */
package com.evlara.android.adapter.facebook;

import android.content.Context;
import android.text.TextUtils;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdapter extends InterstitialProviderAdapter {

    InterstitialAd mInterstitialAd;

    /**
     * Maps each SDK event one-to-one onto a base-class notification; any SDK error is reported as
     * a load failure with the SDK's code and message.
     */
    private InterstitialAdListener mListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            providerShowSuccess();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            providerOnClose();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            providerLoadFail(adError.getErrorCode(),adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            providerLoadSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            providerOnClicked();
        }
    };

    @Override
    public void load(Context context, ProviderInfo info) {
        super.load(context,info);
        String placementId = info.getParams().get("placement_id");
        // A missing or empty placement id fails the load at once without touching the SDK, and
        // mInterstitialAd keeps its earlier value.
        if(TextUtils.isEmpty(placementId)){
            providerLoadFail(915, "cannot get placement id");
        } else {
            mInterstitialAd = new InterstitialAd(context, placementId);
            mInterstitialAd.setAdListener(mListener);
            mInterstitialAd.loadAd();
        }



    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mInterstitialAd.destroy();
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.6";
    }

    @Override
    public String getProviderSdkVersion() {
        return "4.18.0";
    }
}
