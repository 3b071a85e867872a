package com.evlara.android;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.evlara.android.mediation.Mediation;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderAdapter;
import com.evlara.android.mediation.ProviderListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the store's ad list from the Evlara server and its header ad from the slot's native
 * provider, and reports both to the view on the main thread.
 */
public class StorePresenterImpl implements StoreContract.Presenter {

    private final Context             context;
    private final String              slotId;
    private final StoreContract.View  view;

    public StorePresenterImpl(Context context, String slotId, StoreContract.View view) {
        this.context = context;
        this.slotId = slotId;
        this.view = view;
    }

    @Override public void start() {
        loadAds();
        loadHeader();
    }

    @Override public void refresh() {
        start();
    }

    private void loadAds() {
        view.onInitRequestStart();
        final String url = Constants.BASE_URL + "store?app_id=" + Uri.encode(EvlaraSdk.getAppId())
                + "&slot_id=" + Uri.encode(slotId);
        new AsyncTask<Void, Void, List<AdItem>>() {
            @Override protected List<AdItem> doInBackground(Void... voids) {
                try {
                    JSONArray ads = new JSONObject(httpGet(url)).getJSONArray("ads");
                    List<AdItem> items = new ArrayList<>();
                    for (int i = 0; i < ads.length(); i++) {
                        items.add(new AdItem(ads.getJSONObject(i), slotId));
                    }
                    return items;
                } catch (Exception e) {
                    EvlaraLog.warn("store request failed: " + e);
                    return null;
                }
            }

            /** A failed request keeps the lists as they were. */
            @Override protected void onPostExecute(List<AdItem> items) {
                if (items != null) {
                    view.onAdListLoaded(items);
                }
                view.onInitRequestFinished();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadHeader() {
        view.onRequestHeaderStart();
        Mediation.load(context, slotId, NativeProviderAdapter.class, new ProviderListener() {
            @Override public void onLoadSuccess(ProviderAdapter adapter) {
                view.onHeaderDataLoadedSuccess((NativeProviderAdapter) adapter);
            }

            @Override public void onLoadFail(ProviderAdapter adapter, AdError error) {
                EvlaraLog.warn("store header failed: " + error.getMessage());
                view.onHeaderDataLoadedError();
            }
        });
    }

    /**
     * GETs the URL and returns the body; an HTTP error status throws.
     */
    static String httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
