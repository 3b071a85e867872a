package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.Mediation;
import com.evlara.android.mediation.ProviderAdapter;
import com.evlara.android.mediation.ProviderListener;

/**
 * What the ad types share: a slot loaded through Mediation into an adapter of kind A, ready from
 * the adapter's load success until the ad is shown. Subclasses turn the events into their
 * listener's calls.
 */
abstract class EvlaraAd<A extends ProviderAdapter> implements ProviderListener {
    final Context mContext;
    final String mSlotId;
    A mAdapter;
    private boolean mReady;

    EvlaraAd(Context context, String slotId) {
        mContext = context;
        mSlotId = slotId;
    }

    /** Releases the adapter of an earlier load, then asks for the slot again. */
    void load(Class<A> kind) {
        destroy();
        Mediation.load(mContext, mSlotId, kind, this);
    }

    public boolean isReady() {
        return mReady;
    }

    /** True, and no longer ready, when the ad may show now; otherwise warns. */
    boolean startShow() {
        if (!mReady) {
            EvlaraLog.warn("slot " + mSlotId + " is not ready to show");
            return false;
        }
        mReady = false;
        return true;
    }

    public void onPause() {
        if (mAdapter != null) {
            mAdapter.pause();
        }
    }

    public void onResume() {
        if (mAdapter != null) {
            mAdapter.resume();
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
            mAdapter = null;
        }
        mReady = false;
    }

    @SuppressWarnings("unchecked")
    @Override public void onLoadSuccess(ProviderAdapter adapter) {
        mAdapter = (A) adapter;
        mReady = true;
        loaded();
    }

    @Override public void onLoadFail(ProviderAdapter adapter, AdError error) {
        mAdapter = null;
        mReady = false;
        failed(error);
    }

    abstract void loaded();

    abstract void failed(AdError error);
}
