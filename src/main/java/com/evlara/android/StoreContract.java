package com.evlara.android;

import com.evlara.android.mediation.NativeProviderAdapter;

import java.util.List;

public interface StoreContract {

    interface View {
        void onInitRequestStart();

        void onAdListLoaded(List allAds);

        void onInitRequestFinished();

        void onRequestHeaderStart();

        void onHeaderDataLoadedSuccess(NativeProviderAdapter currentAdapter);

        void onHeaderDataLoadedError();
    }

    interface Presenter {
        void start();

        void refresh();
    }
}
