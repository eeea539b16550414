/*
 * Starts ad downloads: images go through the shared OkHttp client on the ThreadManager pool and
 * are decoded to a Bitmap, while APKs go through the system DownloadManager.
 */
package com.jk.inventory.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.httputils.CommonOkHttpClient;
import com.jk.inventory.interfaces.DownloadImageListener;
import com.jk.inventory.network.ThreadManager;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    /** Downloads the image on a worker thread and tells the listener there. */
    public static void imageDownloadUtils(final String url, final DownloadImageListener listener) {
        ThreadManager.execute(() -> {
            Bitmap bitmap = null;
            // try-with-resources closes the response and its body on every path, before the
            // listener runs.
            try (Response response = CommonOkHttpClient.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    // decodeStream returns null for bytes that are not an image, which ends in
                    // onDownloadFail just as an HTTP error does.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (Exception e) {
                // Network and decoding exceptions are only logged, so the task never throws into
                // the pool.
                LogUtils.i("image download failed: " + e);
            }
            // Exactly one callback per call, on the pool thread; a listener that touches views
            // must move to the main thread itself.
            if (bitmap != null) {
                listener.onDownloadSuccess(bitmap);
            } else {
                listener.onDownloadFail();
            }
        });
    }

    /** Lets the system download the ad's APK; JkReceiver offers to install it once it is there. */
    public static void apkDownloadUtils(Activity activity, AdBase adBase, AdType adType) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager.Request accepts only http and https URLs and throws on any other; the
        // download id that enqueue returns is not kept.
        manager.enqueue(new DownloadManager.Request(Uri.parse(adBase.adLinkUrl))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }
}
