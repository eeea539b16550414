/*
 * Handles two broadcasts: a finished DownloadManager download is opened with the package
 * installer's view intent, a package-added broadcast is only logged, and any other action is
 * ignored.
 */
package com.jk.inventory.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jk.inventory.utils.LogUtils;

/**
 * Offers to install an ad's APK once its download is complete, and notes an app installed.
 */
public class JkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // The id is -1 when the extra is absent; getUriForDownloadedFile returns null for an
            // unknown or failed download, and then nothing is started.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Uri apk = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
            if (apk != null) {
                // A receiver's context is not an Activity, so starting one needs the new-task
                // flag; the read grant lets the installer open the content Uri.
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            LogUtils.i("installed " + intent.getDataString());
        }
    }
}
