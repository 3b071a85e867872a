/* Stand-in: Facebook Audience Network's error, a code and a message. */
package com.facebook.ads;

public class AdError {
    /** The stand-in's load failure, for an ad with no placement id. */
    static final AdError NO_PLACEMENT = new AdError(1, "no placement id");

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
