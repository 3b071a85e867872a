package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.ProviderAdapter;
import com.evlara.android.mediation.VideoProviderAdapter;

/** A rewarded video slot, served by the provider the Evlara server names for it. */
public class EvlaraVideoAd extends EvlaraAd<VideoProviderAdapter> {
    private EvlaraVideoAdListener mListener;

    public EvlaraVideoAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setListener(EvlaraVideoAdListener listener) {
        mListener = listener;
    }

    public void load() {
        load(VideoProviderAdapter.class);
    }

    public void show() {
        if (startShow()) {
            mAdapter.show();
        }
    }

    public void onDestroy() {
        destroy();
    }

    @Override void loaded() {
        mListener.onVideoLoaded(this);
    }

    @Override void failed(AdError error) {
        mListener.onVideoLoadFailed(this, error);
    }

    @Override public void onShow(ProviderAdapter adapter) {
        mListener.onVideoShow(this);
    }

    @Override public void onVideoStart(ProviderAdapter adapter) {
        mListener.onVideoStarted(this);
    }

    @Override public void onVideoReward(ProviderAdapter adapter, VideoReward reward) {
        mListener.onVideoRewarded(this, reward);
    }

    @Override public void onClick(ProviderAdapter adapter) {
        mListener.onVideoClick(this);
    }

    @Override public void onClose(ProviderAdapter adapter) {
        mListener.onVideoClosed(this);
    }
}
