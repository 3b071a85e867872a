/*
 * A slot load makes three hops. load checks the app id on the calling thread, a worker thread
 * fetches and parses the server's JSON answer, and the main thread creates the named adapter by
 * reflection and loads it. Failures before an adapter exists go through fail and reach onLoadFail
 * with a null adapter. After that, the adapter reports through the listener it was given.
 */
package com.evlara.android.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlara.android.AdError;
import com.evlara.android.Constants;
import com.evlara.android.EvlaraLog;
import com.evlara.android.EvlaraSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves a slot: asks the Evlara server which provider serves it, then creates that provider's
 * adapter and loads it.
 */
public class Mediation {
    /** Codes of the failures met before an adapter loads; a server's error answer keeps its HTTP status. */
    private static final int ERROR_NOT_INITIALIZED = 900;
    /**
     * These codes lie outside the 100–599 HTTP status range, so a listener can tell them from a
     * status the server returned.
     */
    private static final int ERROR_SERVER = 901;
    private static final int ERROR_ADAPTER = 902;

    /**
     * Asks the server in the background; on the main thread creates the adapter the answer names,
     * gives it the listener and loads it. Every failure reaches listener.onLoadFail on the main thread.
     */
    public static void load(final Context ctx, final String slotId, final Class<? extends ProviderAdapter> kind,
                            final ProviderListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String appId = EvlaraSdk.getAppId();
        // No request is sent without an app id, but even this failure is posted rather than called
        // directly.
        if (appId == null) {
            fail(main, listener, new AdError(ERROR_NOT_INITIALIZED, "sdk not initialized"));
            return;
        }
        new Thread(new Runnable() {
            @Override public void run() {
                AdError error;
                try {
                    // Both ids are URL-encoded as UTF-8, so an id such as "a b&c" travels as
                    // a+b%26c and cannot break the query.
                    URL url = new URL(Constants.BASE_URL + "slot?app_id=" + URLEncoder.encode(appId, "UTF-8")
                            + "&slot_id=" + URLEncoder.encode(slotId, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int status = connection.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream. Any status
                    // other than 200 ends as a failure carrying that status, as long as the body
                    // parses as JSON.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // The body must be a JSON object even on error. A non-JSON body becomes
                    // ERROR_SERVER instead of the status.
                    JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                    connection.disconnect();
                    if (status == HttpURLConnection.HTTP_OK) {
                        // The answer is parsed on the worker thread, so a malformed answer still
                        // falls to the catch as ERROR_SERVER. Only the finished ProviderInfo
                        // crosses to the main thread.
                        final ProviderInfo info = providerInfo(answer);
                        main.post(new Runnable() {
                            @Override public void run() {
                                create(ctx, slotId, kind, info, listener);
                            }
                        });
                        // Returning here keeps the shared fail call below for the error paths
                        // only.
                        return;
                    }
                    // optString gives an empty message when the answer has no "error" key.
                    error = new AdError(status, answer.optString("error"));
                } catch (IOException | JSONException e) {
                    error = new AdError(ERROR_SERVER, "server error: " + e);
                }
                fail(main, listener, error);
            }
        }).start();
    }

    /** {"platform":..,"adapter":..,"params":{..}}: the adapter class lives in the platform's adapter package. */
    private static ProviderInfo providerInfo(JSONObject answer) throws JSONException {
        // getString and getJSONObject throw JSONException on a missing key, so platform, adapter
        // and params are all required. params may be an empty object.
        String platform = answer.getString("platform");
        JSONObject json = answer.getJSONObject("params");
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.getString(key));
        }
        // For {"platform":"x","adapter":"Y","params":{}}, the class name is
        // com.evlara.android.adapter.x.Y.
        return new ProviderInfo(platform, "com.evlara.android.adapter." + platform + "." + answer.getString("adapter"), params);
    }

    private static void create(Context ctx, String slotId, Class<? extends ProviderAdapter> kind, ProviderInfo info,
                               ProviderListener listener) {
        ProviderAdapter adapter;
        try {
            // The named class needs an accessible no-argument constructor. kind.cast rejects an
            // adapter of the wrong family, such as a NativeProviderAdapter for a
            // VideoProviderAdapter slot, and that ClassCastException is reported as ERROR_ADAPTER.
            adapter = kind.cast(Class.forName(info.getAdapterClassName()).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Called directly, not through fail, because create already runs on the main thread.
            listener.onLoadFail(null, new AdError(ERROR_ADAPTER, "cannot create " + kind.getSimpleName() + " " + info.getAdapterClassName()));
            return;
        }
        EvlaraLog.debug("slot " + slotId + " served by " + info.getAdapterClassName() + " " + adapter.getAdapterVersion()
                + ", " + info.getPlatformName() + " sdk " + adapter.getProviderSdkVersion());
        // The listener must be set before load, because every provider... method calls it.
        adapter.setProviderListener(listener);
        adapter.load(ctx, info);
    }

    /**
     * Always posts, so onLoadFail runs on the main thread whichever thread failed.
     */
    private static void fail(Handler main, final ProviderListener listener, final AdError error) {
        main.post(new Runnable() {
            @Override public void run() {
                listener.onLoadFail(null, error);
            }
        });
    }
}
