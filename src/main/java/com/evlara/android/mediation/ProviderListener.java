package com.evlara.android.mediation;

import com.evlara.android.AdError;
import com.evlara.android.VideoReward;

/**
 * Hears a provider adapter's events. The adapter is null in onLoadFail when none was created.
 */
public interface ProviderListener {
    void onLoadSuccess(ProviderAdapter adapter);

    void onLoadFail(ProviderAdapter adapter, AdError error);

    default void onShow(ProviderAdapter adapter) {}

    default void onClick(ProviderAdapter adapter) {}

    default void onClose(ProviderAdapter adapter) {}

    default void onImpress(ProviderAdapter adapter) {}

    default void onVideoStart(ProviderAdapter adapter) {}

    default void onVideoReward(ProviderAdapter adapter, VideoReward reward) {}
}
