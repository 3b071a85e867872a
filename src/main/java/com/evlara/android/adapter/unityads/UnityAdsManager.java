/*
 * Keeps the process-wide Unity Ads state shared by the Unity adapters: one SDK initialization, one
 * SDK listener, and a map from placement id to the adapter listener that wants its events.
 * Adapters call init then load on the lazily created singleton, call show later, and call destroy
 * to unregister. The static unityAdsListener given to the SDK looks up the map to dispatch each
 * placement's callbacks.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

class UnityAdsManager {

    private UnityAdsManager() {

    }

    public static UnityAdsManager getInstance() {
        return UnityAdsManagerHolder.INSTANCE;
    }

    /**
     * The class loader creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class UnityAdsManagerHolder {
        private static final UnityAdsManager INSTANCE = new UnityAdsManager();
    }

    /**
     * Static and keyed by placement id, so a second adapter loading the same placement replaces
     * the first one's listener.
     */
    private static Map<String, IUnityAdsListener> mListeners = new WeakHashMap<>();

    private final static String LOG_TAG = UnityAdsManager.class.getCanonicalName();

    /**
     * Callbacks for a placement with no registered listener are only logged. An error goes to
     * every registered listener.
     */
    private static IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String s) {
            IUnityAdsListener listener = mListeners.get(s);
            if (listener != null) {
                listener.onUnityAdsReady(s);
            } else {
                Log.i(LOG_TAG,  "unity ad ready cannot get ads listener");
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            IUnityAdsListener listener = mListeners.get(s);
            if (listener != null) {
                listener.onUnityAdsStart(s);
            } else {
                Log.i(LOG_TAG,  "unity ad start cannot get ads listener");
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            IUnityAdsListener listener = mListeners.get(s);
            if (listener != null) {
                listener.onUnityAdsFinish(s, finishState);
            } else {
                Log.i(LOG_TAG,  "unity ad finish cannot get ads listener");
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // s is the SDK's message, not a placement id, so every registered listener hears it.
            if (!mListeners.isEmpty()) {
                // Iterates over a copy so a listener that changes the map during its callback does
                // not disturb the loop.
                for (IUnityAdsListener listener : new ArrayList<>(mListeners.values())) {
                    listener.onUnityAdsError(unityAdsError, s);
                }
            } else {
                Log.i(LOG_TAG,  "unity ad error cannot get ads listener");
            }
        }
    };

    void init(Activity activity, String gameId) {
        // Mediation name and version metadata are committed on every init call, before the
        // initialization check.
        MediationMetaData mediationMetaData = new MediationMetaData(activity);
        mediationMetaData.setName("evlara");
        mediationMetaData.setVersion("1.0.0");
        mediationMetaData.commit();
        // Only the first init passes its game id and the shared listener to the SDK; later calls,
        // whatever game id they carry, just log.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, gameId, unityAdsListener);
        } else {
            Log.d(LOG_TAG,"unity ad has already initialize");
        }
    }

    void load(String placementId, IUnityAdsListener listener) {
        // A placement that is already ready is reported to the listener right away. The listener
        // is registered afterward, so later callbacks for the placement also reach it.
        if (UnityAds.isReady(placementId)) {
            listener.onUnityAdsReady(placementId);
        }
        mListeners.put(placementId, listener);
    }

    /**
     * Counts shows across all placements. Each show commits the current value as the mediation
     * ordinal and then increments it, so the first three shows commit 1, 2 and 3.
     */
    private static int ordinal = 1;

    void show(Activity activity, String placementId) {
        if (UnityAds.isReady(placementId)) {
            MediationMetaData mediationMetaData = new MediationMetaData(activity);
            mediationMetaData.setOrdinal(ordinal++);
            mediationMetaData.commit();
            UnityAds.show(activity, placementId);
        } else {
            Log.e(LOG_TAG,"unity ad placement id for" + placementId + "has not ready");
        }
    }



    void destroy(String placementId) {
        mListeners.remove(placementId);
    }
}
