/*
 * Stand-in: Unity Ads. Once initialised, a placement that is asked about becomes ready a moment
 * later (an empty one fails with INVALID_ARGUMENT); showing a ready placement reports start, then
 * finish COMPLETED, and the placement is no longer ready. Callbacks come on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, FILE_IO_ERROR, DEVICE_ID_ERROR }

    private static IUnityAdsListener sListener;
    /** Placements asked about: false while loading, true when ready. */
    private static final Map<String, Boolean> sPlacements = new HashMap<>();

    private UnityAds() {
    }

    /** Every device the stand-in runs on is supported. */
    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return sListener != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
    }

    public static boolean isReady(final String placementId) {
        if (sListener != null && !sPlacements.containsKey(placementId)) {
            sPlacements.put(placementId, false);
            post(new Runnable() {
                @Override public void run() {
                    if (TextUtils.isEmpty(placementId)) {
                        sPlacements.remove(placementId);
                        sListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no placement id");
                    } else {
                        sPlacements.put(placementId, true);
                        sListener.onUnityAdsReady(placementId);
                    }
                }
            });
        }
        return Boolean.TRUE.equals(sPlacements.get(placementId));
    }

    public static void show(Activity activity, final String placementId) {
        if (Boolean.TRUE.equals(sPlacements.remove(placementId))) {
            post(new Runnable() {
                @Override public void run() {
                    sListener.onUnityAdsStart(placementId);
                }
            });
            post(new Runnable() {
                @Override public void run() {
                    sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            });
        }
    }

    public static String getVersion() {
        return "stand-in";
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
