/* Stand-in: Facebook Audience Network's ad, the type its listeners are told about. */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
