/*
 * Icon ad slot. load() asks Mediation for a NativeProviderAdapter, and EvlaraAd's callbacks store
 * the adapter and call loaded or failed, which forward to the listener, so the listener must be
 * set before a result arrives. show() acts only once per successful load. It lets the adapter fill
 * a new ImageView, adds it at 64 dp square to the activity's content, at the end edge and
 * vertically centred, and then registers it as the action view. The context must be an Activity
 * for show.
 */
package com.evlara.android;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlara.android.mediation.NativeProviderAdapter;

/**
 * An icon slot: a native provider's icon, shown as a small view over the activity (the context)
 * and registered as the ad's action view.
 */
public class EvlaraIconAd extends EvlaraAd<NativeProviderAdapter> {
    private static final int ICON_DP = 64;
    private EvlaraIconAdListener mListener;

    public EvlaraIconAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setOnIconLoadListerner(EvlaraIconAdListener listener) {
        mListener = listener;
    }

    public void load() {
        load(NativeProviderAdapter.class);
    }

    public void show() {
        if (startShow()) {
            ImageView icon = new ImageView(mContext);
            mAdapter.displayIcon(icon);
            int size = Dimens.dpToPx(mContext, ICON_DP);
            ((Activity) mContext).addContentView(icon, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
            mAdapter.registerActionView(icon);
        }
    }

    @Override void loaded() {
        mListener.onLoadSuccess(this);
    }

    @Override void failed(AdError error) {
        mListener.onFailed(this, error);
    }
}
