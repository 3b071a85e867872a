/*
 * Receives an icon ad's load outcome: onLoadSuccess when it can show, onFailed with the AdError
 * otherwise.
 */
package com.evlara.android;

public interface EvlaraIconAdListener {
    void onLoadSuccess(EvlaraIconAd evlaraIconAd);

    void onFailed(EvlaraIconAd evlaraIconAd, AdError adError);
}
