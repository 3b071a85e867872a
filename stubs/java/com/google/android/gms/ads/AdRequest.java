/* Stand-in: AdMob's ad request (old API); it carries nothing the stand-in network reads. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The stand-in's load failure code, for a request with no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
