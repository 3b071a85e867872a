/*
 * Runs a Unity Ads placement as a rewarded video through UnityAdsManager, with the same load
 * checks and manager calls as the Unity interstitial adapter. Its listener adds video-start and
 * reward notifications. A start reports both show success and video start. A finish reports a
 * reward of one unit of type unity only when the ad played to completion, and it always reports
 * close. show and destroy reuse the activity and placement id stored by load.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlara.android.VideoReward;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class VideoAdapter extends VideoProviderAdapter {
    private static final String TAG = "UnityAds";
    private String mPlacementId;
    private Activity mActivity;

    private IUnityAdsListener mUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String s) {
            providerLoadSuccess();
        }

        @Override
        public void onUnityAdsStart(String s) {
            providerShowSuccess();
            providerOnVideoStart();
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Skipped or errored finishes give no reward; the reward is sent before
            // providerOnClose, so the host receives it before the close.
            if(finishState == UnityAds.FinishState.COMPLETED){
                provideronVideoReward(new UnityReward());
            }
            providerOnClose();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // Only these five errors count as load failures, reported as ordinal and name. Others,
            // including show errors and errors arriving on behalf of other placements, are only
            // logged.
            if (unityAdsError.equals(UnityAds.UnityAdsError.INITIALIZE_FAILED) ||
                    unityAdsError.equals(UnityAds.UnityAdsError.DEVICE_ID_ERROR) ||
                    unityAdsError.equals(UnityAds.UnityAdsError.FILE_IO_ERROR) ||
                    unityAdsError.equals(UnityAds.UnityAdsError.INVALID_ARGUMENT) ||
                    unityAdsError.equals(UnityAds.UnityAdsError.NOT_INITIALIZED)) {
                providerLoadFail(unityAdsError.ordinal(),unityAdsError.name());
            } else {
                Log.e(TAG, "unity ad error " + unityAdsError.name());
            }
        }
    };

    @Override
    public void load(Context context, ProviderInfo info) {
        super.load(context,info);
        Map<String, String> params = info.getParams();
        String gameId = params.get("game_id");
        if(TextUtils.isEmpty(gameId)){
            providerLoadFail(915, "cannot get game id");
        } else {
            mPlacementId = params.get("placement_id");
            if(TextUtils.isEmpty(mPlacementId)){
                providerLoadFail(915, "cannot get placement id");
            } else {
                // A non-Activity context fails with 916 here, where the Unity interstitial adapter
                // uses 917 for the same case.
                if(context instanceof Activity){
                    mActivity = (Activity) context;
                    if (!UnityAds.isSupported()){
                        providerLoadFail(918,"The current device is not supported by Unity Ads.");
                    } else {
                        // The manager initializes the SDK at most once per process. It then maps
                        // mPlacementId to this listener, replacing any earlier adapter registered
                        // for that placement.
                        UnityAdsManager.getInstance().init(mActivity,gameId);
                        UnityAdsManager.getInstance().load(mPlacementId, mUnityAdsListener);
                    }
                } else {
                    providerLoadFail(916, "context cannot be convert to activity");
                }
            }

        }

    }

    @Override
    public void show() {
        UnityAdsManager.getInstance().show(mActivity, mPlacementId);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        UnityAdsManager.getInstance().destroy(mPlacementId);
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.1";
    }

    @Override
    public String getProviderSdkVersion() {
        return UnityAds.getVersion();
    }

    /**
     * Fixed reward handed to the host on each completed view: amount 1, type unity.
     */
    private class UnityReward implements VideoReward {

        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "unity";
        }
    }
}
