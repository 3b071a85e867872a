/*
 * Runs a Unity Ads placement as an interstitial through the shared UnityAdsManager. load checks
 * game_id and placement_id, needs an Activity context and a supported device, then has the manager
 * initialize the SDK once and register this adapter's listener under its placement. The manager
 * routes SDK callbacks for that placement to mUnityAdsListener, which turns them into base-class
 * notifications. show and destroy pass the stored activity and placement id back to the manager.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class InterstitialAdapter extends InterstitialProviderAdapter {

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
        }

        // Any finish state, whether completed, skipped or errored, is treated as a close.
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            providerOnClose();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // Only these five error kinds count as load failures, reported with the enum's ordinal
            // and name; other errors are only logged. Because the manager sends every error to
            // every registered listener, each Unity adapter hears errors raised for any placement.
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
                // The SDK's initialize and show take an Activity, so a plain Context fails the
                // load instead.
                if(context instanceof Activity){
                    mActivity = (Activity) context;
                    if (!UnityAds.isSupported()){
                        providerLoadFail(918,"The current device is not supported by Unity Ads.");
                    } else {
                        // init skips SDK initialization if it already ran, so several adapters can
                        // each call it. load may report ready at once if the placement is already
                        // ready.
                        UnityAdsManager.getInstance().init(mActivity,gameId);
                        UnityAdsManager.getInstance().load(mPlacementId, mUnityAdsListener);
                    }
                } else {
                    providerLoadFail(917, "context cannot be convert to activity");
                }
            }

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
        UnityAdsManager.getInstance().destroy(mPlacementId);
    }

    @Override
    public void show() {
        UnityAdsManager.getInstance().show(mActivity, mPlacementId);
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.1";
    }

    @Override
    public String getProviderSdkVersion() {
        return UnityAds.getVersion();
    }
}
