/* Stand-in: Unity Ads' mediation metadata; commit logs the values set. */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediationMetaData {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        mValues.put("name", name);
    }

    public void setVersion(String version) {
        mValues.put("version", version);
    }

    public void setOrdinal(int ordinal) {
        mValues.put("ordinal", ordinal);
    }

    /**
     * Only logs here; Unity Ads stores these values for its SDK.
     */
    public void commit() {
        Log.d("UnityAds", "mediation " + mValues);
    }
}
