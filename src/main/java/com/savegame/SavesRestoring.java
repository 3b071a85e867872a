package com.savegame;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Restores the saves the APK carries: each file under the assets folder "saves" is copied to the
 * same relative path in the app's data folder, unless a file is already there.
 */
public class SavesRestoring {

	private static final String TAG = "SavesRestoring";
	private static final String SAVES = "saves";

	public static void restore(Activity activity) {
		restore(activity.getAssets(), SAVES, new File(activity.getApplicationInfo().dataDir));
	}

	private static void restore(AssetManager assets, String path, File target) {
		try {
			String[] children = assets.list(path);
			if (children != null && children.length > 0) {
				for (String child : children) {
					restore(assets, path + "/" + child, new File(target, child));
				}
			} else if (!path.equals(SAVES) && !target.exists()) {
				copy(assets, path, target);
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot restore " + path + ": " + e.getMessage());
		}
	}

	private static void copy(AssetManager assets, String path, File target) throws IOException {
		target.getParentFile().mkdirs();
		try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		}
		Log.i(TAG, "restored " + path);
	}
}
