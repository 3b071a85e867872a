package com.evlara.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout's place for a native ad's main view. */
public class EvlaraView extends FrameLayout {

    public EvlaraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(EvlaraNativeAd nativeAd) {
        removeAllViews();
        addView(nativeAd.mAdapter.createMain(getContext()));
    }
}
