package com.evlara.android;

public interface EvlaraVideoAdListener {
    void onVideoLoaded(EvlaraVideoAd evlaraVideoAd);

    void onVideoShow(EvlaraVideoAd evlaraVideoAd);

    void onVideoStarted(EvlaraVideoAd evlaraVideoAd);

    void onVideoClosed(EvlaraVideoAd evlaraVideoAd);

    void onVideoRewarded(EvlaraVideoAd evlaraVideoAd, VideoReward reward);

    void onVideoClick(EvlaraVideoAd evlaraVideoAd);

    void onVideoLoadFailed(EvlaraVideoAd evlaraVideoAd, AdError error);
}
