/*
 * Callbacks for an image download; DownloadUtils calls them on a pool thread.
 */
package com.jk.inventory.interfaces;

import android.graphics.Bitmap;

public interface DownloadImageListener {
    void onDownloadSuccess(Bitmap bitmap);

    void onDownloadFail();
}
