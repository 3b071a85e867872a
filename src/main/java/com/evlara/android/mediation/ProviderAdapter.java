/*
 * An adapter holds one listener and the ProviderInfo of its current load. Subclasses forward their
 * network's events through the protected provider... methods. Each method turns one event into the
 * matching ProviderListener call, with this adapter as the source. setProviderListener must be
 * called first, since each of those methods dereferences the listener.
 */
package com.evlara.android.mediation;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.VideoReward;

/**
 * Base of the adapters that serve a slot through an ad network. An adapter reports what its
 * network tells it through the provider... methods, which reach its ProviderListener.
 */
public abstract class ProviderAdapter {
    private ProviderListener mListener;
    /**
     * Package-private so NativeProviderAdapter can read it; load is the only place it is assigned.
     */
    ProviderInfo mProviderInfo;

    public void setProviderListener(ProviderListener listener) {
        mListener = listener;
    }

    /**
     * An override of load that skips super.load leaves mProviderInfo null, and getPlatformName
     * then fails.
     */
    public void load(Context context, ProviderInfo providerInfo) {
        mProviderInfo = providerInfo;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

    public abstract String getAdapterVersion();

    public abstract String getProviderSdkVersion();

    protected void providerLoadSuccess() {
        mListener.onLoadSuccess(this);
    }

    /**
     * Wraps the network's own code and message in an AdError, so they reach the listener
     * unchanged, beside Mediation's 900-range codes.
     */
    protected void providerLoadFail(int code, String message) {
        mListener.onLoadFail(this, new AdError(code, message));
    }

    protected void providerShowSuccess() {
        mListener.onShow(this);
    }

    protected void providerOnClicked() {
        mListener.onClick(this);
    }

    protected void providerOnClose() {
        mListener.onClose(this);
    }

    protected void providerOnImpress() {
        mListener.onImpress(this);
    }

    protected void providerOnVideoStart() {
        mListener.onVideoStart(this);
    }

    protected void provideronVideoReward(VideoReward reward) {
        mListener.onVideoReward(this, reward);
    }
}
