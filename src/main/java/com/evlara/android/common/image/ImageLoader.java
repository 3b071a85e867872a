/*
 * A single shared instance serves every caller. Each display call starts a new thread that opens
 * the URL's stream and decodes it through BitmapUtils.load. The thread then posts the bitmap to
 * the main looper, because the view is touched only there. An I/O failure is only logged and
 * leaves the view as it was.
 */
package com.evlara.android.common.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.evlara.android.BitmapUtils;
import com.evlara.android.EvlaraLog;

import java.io.IOException;
import java.net.URL;

/** Loads images by URL in the background and sets them on their views on the main thread. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(final ImageView imageView, final String url) {
        // Bound to the main looper although created on the caller's thread, so display may be
        // called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    // A malformed url makes new URL throw MalformedURLException, which is an
                    // IOException, so it ends in the same warning as a failed download.
                    final Bitmap bitmap = BitmapUtils.load(new URL(url).openStream());
                    main.post(new Runnable() {
                        @Override public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    EvlaraLog.warn("cannot load image " + url + ": " + e);
                }
            }
        }).start();
    }
}
