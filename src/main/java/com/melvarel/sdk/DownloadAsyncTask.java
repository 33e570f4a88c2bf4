/*
 * Downloads a bitmap in the background: doInBackground passes its string parameters to a
 * DownloadTask, and onPostExecute hands the result to the AfterDownload delegate on the main
 * thread.
 */
package com.melvarel.sdk;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class DownloadAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private AfterDownload delegate;
    private final int ImageURL = 0;
    DownloadTask downloadTask;

    DownloadAsyncTask(AfterDownload delegate) {
        this.delegate = delegate;
    }

    /**
     * The DownloadTask is created on first use, so one already assigned to the field is used
     * instead.
     */
    DownloadTask getDownloadTask() {
        if (downloadTask == null) {
            downloadTask = new DownloadTask();
        }
        return downloadTask;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return getDownloadTask().download(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        delegate.onAfterDownload(result);
    }
}
