package com.melvarel.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a file written by FileWriter off the main thread and gives the object read, or null, to
 * the callback on the main thread.
 */
class FileReader {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    void execute(Context context, String fileName, GlobalCallback callback) {
        Context applicationContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Object result = StorageManager.readFile(applicationContext, fileName);
            mainHandler.post(() -> callback.onComplete(result));
        });
    }
}
