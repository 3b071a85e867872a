package com.evlara.android.mediation;

/** An adapter that serves a rewarded video slot. */
public abstract class VideoProviderAdapter extends ProviderAdapter {
    public abstract void show();
}
