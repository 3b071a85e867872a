/* Stand-in: Facebook Audience Network's media view: shows its native ad's image. */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        setImageBitmap(ad.getAdIcon().decode());
    }
}
