/*
 * Reports ad events and opens ad links. The four-argument track builds a URL from the URI-encoded
 * app id, slot id and item id plus the event number, then fetches it with
 * StorePresenterImpl.httpGet on AsyncTask's shared pool. An IOException is only logged as a
 * warning, and the caller never waits. The two-argument track only opens the item's link with
 * ACTION_VIEW.
 */
package com.evlara.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

public class AdTracker {

    /**
     * Reports an event on the item (4 is a click) to the Evlara server in the background.
     */
    public static void track(Context context, AdItem item, String id, int event) {
        // For example, a click, event 4, ends the URL with "&event=4". The id argument is used
        // here, not item.getId().
        final String url = Constants.BASE_URL + "track?app_id=" + Uri.encode(EvlaraSdk.getAppId())
                + "&slot_id=" + Uri.encode(item.getSlotId()) + "&id=" + Uri.encode(id) + "&event=" + event;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                try {
                    StorePresenterImpl.httpGet(url);
                } catch (IOException e) {
                    EvlaraLog.warn("track failed: " + e);
                }
            }
        });
    }

    /**
     * Opens the item's link.
     */
    public static void track(Context context, AdItem item) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
    }
}
