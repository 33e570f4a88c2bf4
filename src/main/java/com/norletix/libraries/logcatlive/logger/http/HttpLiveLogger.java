/*
 * Collects log entries through a filtering buffer and uploads them in batches, as JSON POST
 * requests, from a dedicated background thread. The constructor builds a device descriptor and
 * starts a HandlerThread with one long-running task. Every four seconds that task drains the
 * buffer if new entries arrived, wraps them with the device info in a HttpLiveLoggerData,
 * serializes it with Gson and posts it with OkHttp. logcatOutput fills the buffer and bumps a
 * counter. stop clears the running flag, so the loop ends after its current pass.
 */
package com.norletix.libraries.logcatlive.logger.http;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.gson.Gson;
import com.norletix.libraries.logcatlive.core.LogBuffer;
import com.norletix.libraries.logcatlive.core.LogEntry;
import com.norletix.libraries.logcatlive.core.LogcatMessageListener;
import com.norletix.libraries.logcatlive.filter.Filter;
import com.norletix.libraries.logcatlive.logger.DeviceInfo;

import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * This logcat listener will try to send all log lines to a remote server by
 * doing a post request with a json as body. This operation is done
 * asynchronously so this shouldn't affect your application that much
 */
public class HttpLiveLogger implements LogcatMessageListener {

    private final String TAG = "LOGCATLIVEHTTP";

    private HttpUrl remoteServerUrl;

    private LogBuffer logBuffer = new LogBuffer();

    private DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Number of entries the buffer accepted since the last drain; the upload loop skips sending
     * while it is zero.
     */
    private int availableLogs = 0;

    boolean running = false;

    public HttpLiveLogger(HttpUrl remoteServerUrl) {
        // A fresh random id per instance, so each logger reports under its own device id.
        deviceInfo.setDeviceId(UUID.randomUUID().toString());
        deviceInfo.setDeviceData("API Level: " + Build.VERSION.SDK_INT + "Manufacturer: " + Build.MANUFACTURER + "Model: " + Build.MODEL);
        this.remoteServerUrl = remoteServerUrl;
        startSendHandler();
    }

    private Runnable createHttpUploadTask() {

        // Created once per task and reused on every loop pass.
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final OkHttpClient client = new OkHttpClient();

        return new Runnable() {

            @Override
            public void run() {
                // running is set before this task is posted, so a stop() arriving before the task
                // starts is kept.
                do {
                    try {
                        Log.i(TAG, "Looping in http sender for available messages");

                        try {
                            // An interruption is only logged; the pass still goes on to the
                            // pending-entries check.
                            Thread.sleep(4 * 1000);
                        } catch (InterruptedException e) {
                            Log.i(TAG, "Waiting thread interrupted");
                        }
                        if (availableLogs > 0) {
                            List<LogEntry> logEntries = logBuffer.getContentsAndClearBuffer();
                            // Reset together with the drain so the next pass only fires for
                            // entries buffered afterwards.
                            availableLogs = 0;

                            HttpLiveLoggerData data = new HttpLiveLoggerData();
                            data.setDeviceInfo(deviceInfo);
                            data.setMessages(logEntries);

                            // Gson writes the two fields, deviceInfo and messages, as the
                            // top-level JSON object.
                            String json = new Gson().toJson(data);
                            Log.i(TAG, "Trying to send " + logEntries.size() + " to server");

                            RequestBody body = RequestBody.create(JSON, json);
                            Request request = new Request.Builder().url(remoteServerUrl).post(body).build();
                            // The response is not checked; a failed send drops the
                            // batch, since the buffer was already cleared.
                            client.newCall(request).execute().close();

                        }
                    } catch (Exception e) {
                        // Catching here keeps one failed pass from ending the loop; the next pass
                        // runs normally.
                        Log.e(TAG, "Some general exception occured while transforming log entries to json or while sending the data to the server", e);
                    }

                } while (running);
                Log.v(TAG, "HttpLive Logging stopped");
            }
        };
    }

    private void startSendHandler() {
        Log.i(TAG, "Starting http live handler");
        // The task posted to this thread never returns until running is false, so it owns the
        // thread for the logger's lifetime.
        HandlerThread ht = new HandlerThread("LogcatLive HttpLiveLogger Thread");
        ht.start();
        Handler h = new Handler(ht.getLooper());
        running = true;
        h.post(createHttpUploadTask());
    }

    @Override
    public void logcatOutput(LogEntry entry) {
        // Counted only when the buffer reports the entry was stored, so filtered-out lines never
        // trigger an upload.
        if (logBuffer.buffer(entry)) {
            availableLogs++;
        }
    }

    @Override
    public void stop() {
        running = false;
        // Discards entries that were buffered but not yet uploaded.
        logBuffer.getContentsAndClearBuffer();
    }

    @Override
    public void addFilter(Filter filter) {
        logBuffer.addFilter(filter);
    }

}
