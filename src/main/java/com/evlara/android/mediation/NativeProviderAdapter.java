package com.evlara.android.mediation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** An adapter that serves a native slot: texts, an icon, a main view and an action view. */
public abstract class NativeProviderAdapter extends ProviderAdapter {

    /** The platform the server named for the slot, as in the adapter's ProviderInfo. */
    public String getPlatformName() {
        return mProviderInfo.getPlatformName();
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getActionName();

    public abstract void displayIcon(ImageView imageView);

    public abstract void registerActionView(View view);

    public abstract View createMain(Context context);
}
