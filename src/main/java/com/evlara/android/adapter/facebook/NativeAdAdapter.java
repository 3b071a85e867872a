/*
 * Wraps a Facebook NativeAd so the mediation layer can load it and then draw its parts itself.
 * load creates the ad and starts it with two listeners. The asset getters and displayIcon read
 * fields from the loaded ad, and registerActionView and createMain tie host views to it for clicks
 * and media. Load events and clicks go through mAdListener, and impressions go through
 * mImpressionListener. Every accessor uses mNativeAd, so each needs load to have run and destroy
 * not yet; destroy clears the field.
 */
package com.evlara.android.adapter.facebook;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class NativeAdAdapter extends NativeProviderAdapter {

    private NativeAd mNativeAd;

    /**
     * Forwards the load result and clicks; any SDK error is passed on as a load failure with its
     * code and message.
     */
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            providerLoadFail(adError.getErrorCode(),adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            providerLoadSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            providerOnClicked();
        }
    };

    private ImpressionListener mImpressionListener = new ImpressionListener() {
        @Override
        public void onLoggingImpression(Ad ad) {
            providerOnImpress();
        }
    };

    @Override
    public void load(Context context, ProviderInfo info) {
        super.load(context,info);
        String placementId = info.getParams().get("placement_id");
        mNativeAd = new NativeAd(context, placementId);
        mNativeAd.setAdListener(mAdListener);
        mNativeAd.setImpressionListener(mImpressionListener);
        mNativeAd.loadAd();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mNativeAd.destroy();
        // Nulling the field drops the reference to the destroyed ad; the next load assigns a new
        // one.
        mNativeAd = null;
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.6";
    }

    @Override
    public String getProviderSdkVersion() {
        return "4.18.0";
    }

    @Override
    public String getTitle() {
        return mNativeAd.getAdTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAd.getAdBody();
    }

    @Override
    public String getActionName() {
        return mNativeAd.getAdCallToAction();
    }

    @Override
    public void displayIcon(ImageView iconView) {
        NativeAd.Image iconImage = mNativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(iconImage, iconView);
    }

    @Override
    public void registerActionView(View view) {
        mNativeAd.registerViewForInteraction(view);
    }

    @Override
    public View createMain(Context context) {
        // The media view fills its parent on both axes and is bound to the current mNativeAd, so
        // it must be created after load.
        MediaView mediaView = new MediaView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaView.setLayoutParams(params);
        mediaView.setNativeAd(mNativeAd);
        return mediaView;
    }
}
