/*
 * Stand-in: Facebook Audience Network's interstitial. It loads when it has a placement id and
 * fails otherwise; showing reports displayed, then dismissed. Callbacks come later on the main
 * looper; a destroyed ad reports nothing more.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    @Override public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mPlacementId)) {
                    mListener.onError(InterstitialAd.this, AdError.NO_PLACEMENT);
                } else {
                    mListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override public void run() {
                if (mListener != null) {
                    mListener.onInterstitialDisplayed(InterstitialAd.this);
                }
            }
        });
        main.post(new Runnable() {
            @Override public void run() {
                if (mListener != null) {
                    mListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    @Override public void destroy() {
        mListener = null;
    }
}
