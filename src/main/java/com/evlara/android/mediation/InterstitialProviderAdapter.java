package com.evlara.android.mediation;

/** An adapter that serves an interstitial slot. */
public abstract class InterstitialProviderAdapter extends ProviderAdapter {
    public abstract void show();
}
