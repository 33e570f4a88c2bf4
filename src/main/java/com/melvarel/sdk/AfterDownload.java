package com.melvarel.sdk;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image, or null when it could not be downloaded.
 */
interface AfterDownload {
    void onAfterDownload(Bitmap bitmap);
}
