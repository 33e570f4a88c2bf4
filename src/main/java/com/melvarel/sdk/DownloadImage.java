package com.melvarel.sdk;

/**
 * Starts the download of one image; the result reaches afterDownload on the main thread.
 */
class DownloadImage {

    void execute(String url, AfterDownload afterDownload) {
        new DownloadAsyncTask(afterDownload).execute(url);
    }
}
