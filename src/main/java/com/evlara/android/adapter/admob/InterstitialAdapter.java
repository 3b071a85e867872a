/*
 * Adapts an AdMob interstitial to the provider adapter contract. load reads the ad_unit_id
 * parameter and reports failure 915 when it is empty; otherwise it builds and loads an
 * InterstitialAd whose listener relays AdMob events to the provider callbacks. show() displays the
 * ad only after it has loaded, and destroy drops the reference so later show() calls do nothing.
 */
package com.evlara.android.adapter.admob;

import android.content.Context;
import android.text.TextUtils;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdapter extends InterstitialProviderAdapter {

    InterstitialAd mInterstitialAd;
    /**
     * Maps closed to close, a failed load to a load failure carrying AdMob's error code, leaving
     * the app to a click, opened to a successful show, and loaded to load success.
     */
    private AdListener mAdListener = new AdListener() {
        @Override public void onAdClosed() {
            super.onAdClosed();
            providerOnClose();
        }

        @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            providerLoadFail(errorCode, "admob error");
        }

        @Override public void onAdLeftApplication() {
            super.onAdLeftApplication();
            providerOnClicked();
        }

        @Override public void onAdOpened() {
            super.onAdOpened();
            providerShowSuccess();
        }

        @Override public void onAdLoaded() {
            super.onAdLoaded();
            providerLoadSuccess();
        }
    };

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        String adUnitId = providerInfo.getParams().get("ad_unit_id");
        if (TextUtils.isEmpty(adUnitId)) {
            providerLoadFail(915, "cannot get ad unit id");
        } else {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(adUnitId);
            mInterstitialAd.setAdListener(mAdListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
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
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override public void show() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public String getProviderSdkVersion() {
        return "8.4.0";
    }
}
