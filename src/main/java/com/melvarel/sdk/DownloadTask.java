package com.melvarel.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the first URL, on the calling thread. Any failure gives null.
 */
class DownloadTask {

    Bitmap download(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception | OutOfMemoryError e) {
            SMLog.e("SM_SDK", "Could not download the image " + urls[0], e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
