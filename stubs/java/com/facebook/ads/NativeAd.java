/*
 * Stand-in: Facebook Audience Network's native ad. It loads when it has a placement id and fails
 * otherwise; its texts are made from the placement id, its icon and media are the placeholder file
 * stubs/data/ad-image.png. A registered view logs an impression and reports a click when tapped.
 * Callbacks come later on the main looper; a destroyed ad reports nothing more.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private final String mPlacementId;
    private AdListener mListener;
    private ImpressionListener mImpressionListener;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setImpressionListener(ImpressionListener listener) {
        mImpressionListener = listener;
    }

    @Override public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mPlacementId)) {
                    mListener.onError(NativeAd.this, AdError.NO_PLACEMENT);
                } else {
                    mListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    @Override public void destroy() {
        mListener = null;
        mImpressionListener = null;
    }

    public String getAdTitle() {
        return "Ad " + mPlacementId;
    }

    public String getAdBody() {
        return "Sponsored by " + mPlacementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageBitmap(image.decode());
    }

    public void registerViewForInteraction(View view) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (mImpressionListener != null) {
                    mImpressionListener.onLoggingImpression(NativeAd.this);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public static class Image {
        Bitmap decode() {
            return BitmapFactory.decodeFile("stubs/data/ad-image.png");
        }
    }
}
