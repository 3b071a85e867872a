package com.evlara.android.mediation;

import java.util.Map;

/**
 * A slot's provider as the Evlara server names it: the platform, the adapter class that serves it
 * and the adapter's params.
 */
public class ProviderInfo {
    private final String mPlatformName;
    private final String mAdapterClassName;
    private final Map<String, String> mParams;

    public ProviderInfo(String platformName, String adapterClassName, Map<String, String> params) {
        mPlatformName = platformName;
        mAdapterClassName = adapterClassName;
        mParams = params;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    public String getAdapterClassName() {
        return mAdapterClassName;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
