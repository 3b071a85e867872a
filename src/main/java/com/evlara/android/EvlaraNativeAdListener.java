package com.evlara.android;

public interface EvlaraNativeAdListener {
    void onLoadSuccess(EvlaraNativeAd evlaraNativeAd);

    void onLoadError(EvlaraNativeAd evlaraNativeAd, AdError adError);

    void onImpress(EvlaraNativeAd evlaraNativeAd);

    void onClick(EvlaraNativeAd evlaraNativeAd);
}
