package com.evlara.android;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderAdapter;

/**
 * A native slot: the app lays out the provider's texts, icon and main view (an EvlaraView), and
 * registering the action view shows the ad.
 */
public class EvlaraNativeAd extends EvlaraAd<NativeProviderAdapter> {
    private EvlaraNativeAdListener mListener;

    public EvlaraNativeAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setNativeListener(EvlaraNativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        load(NativeProviderAdapter.class);
    }

    public String getTitle() {
        return mAdapter.getTitle();
    }

    public String getDescription() {
        return mAdapter.getDescription();
    }

    public void displayIcon(ImageView imageView) {
        mAdapter.displayIcon(imageView);
    }

    public void registerActionView(View view) {
        if (startShow()) {
            mAdapter.registerActionView(view);
        }
    }

    @Override void loaded() {
        mListener.onLoadSuccess(this);
    }

    @Override void failed(AdError error) {
        mListener.onLoadError(this, error);
    }

    @Override public void onImpress(ProviderAdapter adapter) {
        mListener.onImpress(this);
    }

    @Override public void onClick(ProviderAdapter adapter) {
        mListener.onClick(this);
    }
}
