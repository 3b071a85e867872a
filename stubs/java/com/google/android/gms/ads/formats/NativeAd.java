/*
 * Stand-in: AdMob's native ad base (old API). Its texts are made from the ad unit id; its one
 * image is the placeholder file stubs/data/ad-image.png. It reports to its loader's listener.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String mAdUnitId;
    private final List<Image> mImages = new ArrayList<>();
    final AdListener mAdListener;

    NativeAd(String adUnitId, AdListener adListener) {
        mAdUnitId = adUnitId;
        mAdListener = adListener;
        mImages.add(new Image());
    }

    public CharSequence getHeadline() {
        return "Ad " + mAdUnitId;
    }

    public CharSequence getBody() {
        return "Sponsored by " + mAdUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return mImages;
    }

    /** Releases the ad's images. */
    public void destroy() {
        mImages.clear();
    }

    public static class Image {
        private final File mFile = new File("stubs/data/ad-image.png").getAbsoluteFile();

        public Uri getUri() {
            return Uri.fromFile(mFile);
        }

        public Drawable getDrawable() {
            return Drawable.createFromPath(mFile.getPath());
        }
    }
}
