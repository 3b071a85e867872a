package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderAdapter;

/** An interstitial slot, served by the provider the Evlara server names for it. */
public class EvlaraInterstitial extends EvlaraAd<InterstitialProviderAdapter> {
    private EvlaraInterstitialListener mListener;

    public EvlaraInterstitial(Context context, String slotId) {
        super(context, slotId);
    }

    public void setListener(EvlaraInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        load(InterstitialProviderAdapter.class);
    }

    public void show() {
        if (startShow()) {
            mAdapter.show();
        }
    }

    @Override void loaded() {
        mListener.onLoadSuccess(this);
    }

    @Override void failed(AdError error) {
        mListener.onLoadFail(this, error);
    }

    @Override public void onShow(ProviderAdapter adapter) {
        mListener.onShowSuccess(this);
    }

    @Override public void onClick(ProviderAdapter adapter) {
        mListener.onClick(this);
    }

    @Override public void onClose(ProviderAdapter adapter) {
        mListener.onClose(this);
    }
}
