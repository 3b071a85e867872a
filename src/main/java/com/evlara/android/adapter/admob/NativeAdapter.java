/*
 * Adapts an AdMob native ad to the native provider contract used by the store header. load builds
 * one AdLoader that accepts either an app-install ad or a content ad; whichever arrives is kept in
 * its field and reported as a load success, while failures, clicks and opens come through the
 * shared AdListener. The text getters and displayIcon read the content ad first and fall back to
 * the app-install ad, and the getters return null when neither has loaded. registerActionView and
 * createMain put the ad into views, and destroy releases both ads.
 */
package com.evlara.android.adapter.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlara.android.common.image.ImageLoader;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class NativeAdapter extends NativeProviderAdapter {
    NativeAdOptions           mOptions;
    NativeAppInstallAd        mNativeAppInstallAd;
    NativeContentAd           mNativeContentAd;
    NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            mNativeAppInstallAd = nativeAppInstallAd;
            providerLoadSuccess();
        }
    };
    NativeContentAd.OnContentAdLoadedListener        mOnContentAdLoadedListener   = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
            mNativeContentAd = nativeContentAd;
            providerLoadSuccess();
        }
    };
    /**
     * Forwards only failures, clicks and opens, with an open counted as an impression; load
     * success comes from the two format listeners, not from onAdLoaded.
     */
    AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            providerLoadFail(i, "admob error");
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            providerOnClicked();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            providerOnImpress();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };


    public NativeAdapter() {
        // Default native options, reused by every load.
        mOptions = new NativeAdOptions.Builder().build();
    }

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        String unitId = providerInfo.getParams().get("ad_unit_id");
        // Both format listeners and the shared AdListener sit on one loader, so a single request
        // can return either format.
        AdLoader loader = new AdLoader.Builder(context, unitId).forAppInstallAd(mAppInstallAdLoadedListener).forContentAd(mOnContentAdLoadedListener).withAdListener(mAdListener).withNativeAdOptions(mOptions).build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Each ad is destroyed and nulled, so afterwards the getters return null.
        if (mNativeContentAd != null) {
            mNativeContentAd.destroy();
            mNativeContentAd = null;
        }
        if (mNativeAppInstallAd != null) {
            mNativeAppInstallAd.destroy();
            mNativeAppInstallAd = null;
        }
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public String getProviderSdkVersion() {
        return "8.4.0";
    }

    /**
     * Headline of the content ad, else of the app-install ad, else null.
     */
    @Override
    public String getTitle() {
        String title = null;
        if (mNativeContentAd != null) {
            title = mNativeContentAd.getHeadline().toString();
        } else if (mNativeAppInstallAd != null) {
            title = mNativeAppInstallAd.getHeadline().toString();
        }
        return title;
    }

    @Override
    public String getDescription() {
        String des = null;
        if (mNativeContentAd != null) {
            des = mNativeContentAd.getBody().toString();
        } else if (mNativeAppInstallAd != null) {
            des = mNativeAppInstallAd.getBody().toString();
        }
        return des;
    }

    @Override
    public String getActionName() {
        String action = null;
        if (mNativeContentAd != null) {
            action = mNativeContentAd.getCallToAction().toString();
        } else if (mNativeAppInstallAd != null) {
            action = mNativeAppInstallAd.getCallToAction().toString();
        }
        return action;
    }

    @Override
    public void displayIcon(ImageView imageView) {
        // A content ad without a logo returns at once, so the app-install icon is not tried; with
        // a logo, a set app-install icon is then displayed into the same view.
        if (mNativeContentAd != null) {
            NativeAd.Image logo = mNativeContentAd.getLogo();
            if (logo != null) {
                ImageLoader.getInstance().display(imageView, logo.getUri().toString());
            } else {
                return;
            }
        }
        if (mNativeAppInstallAd != null) {
            NativeAd.Image icon = mNativeAppInstallAd.getIcon();
            if (icon != null) {
                ImageLoader.getInstance().display(imageView, icon.getUri().toString());
            }
        }
    }

    @Override
    public void registerActionView(View view) {
        // The view must already sit in a ViewGroup. If it is the third child, index 2, the wrapper
        // is inserted at 2 with the view's own layout params, so the layout looks unchanged.
        ViewGroup parentView  = (ViewGroup) view.getParent();
        int index = 0;
        for (int i = 0; i < parentView.getChildCount(); i++) {
            if (view == parentView.getChildAt(i)) {
                index = i;
                break;
            }
        }
        // Wrap the action view in a NativeContentAdView at its original position
        ViewGroup.LayoutParams buttonParams = view.getLayoutParams();
        NativeContentAdView contentAdView = new NativeContentAdView(view.getContext());
        contentAdView.setLayoutParams(buttonParams);
        parentView.removeView(view);
        contentAdView.addView(view);
        parentView.addView(contentAdView, index);
        // The wrapper tracks clicks and impressions once it holds the ad and its action view.
        contentAdView.setCallToActionView(view);
        // The content ad is preferred; otherwise the app-install ad is attached.
        contentAdView.setNativeAd(mNativeContentAd != null ? mNativeContentAd : mNativeAppInstallAd);
    }

    /**
     * Returns a full-size ImageView showing the first image of the loaded ad; when both ads are
     * set, the app-install image is applied last and stays.
     */
    @Override
    public View createMain(Context context) {
        ImageView view = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        if (mNativeContentAd != null) {
            Drawable drawable = mNativeContentAd.getImages().get(0).getDrawable();
            view.setImageDrawable(drawable);
        }
        if (mNativeAppInstallAd != null) {
            Drawable drawable = mNativeAppInstallAd.getImages().get(0).getDrawable();
            view.setImageDrawable(drawable);
        }
        return view;
    }
}
