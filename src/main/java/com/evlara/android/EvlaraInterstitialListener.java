package com.evlara.android;

public interface EvlaraInterstitialListener {
    void onLoadSuccess(EvlaraInterstitial evlaraInterstitial);

    void onLoadFail(EvlaraInterstitial evlaraInterstitial, AdError adError);

    void onShowSuccess(EvlaraInterstitial evlaraInterstitial);

    void onClick(EvlaraInterstitial evlaraInterstitial);

    void onClose(EvlaraInterstitial evlaraInterstitial);
}
