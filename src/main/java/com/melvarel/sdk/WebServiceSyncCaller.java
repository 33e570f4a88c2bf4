/*
 * Performs one synchronous HTTP exchange and turns its outcome into a callback. executeRequest
 * builds the URL, sets headers from static SMManager fields, writes an optional JSON body and
 * captures the code and body in a Response. handleResult then sends that Response to onSuccess or
 * onError. The Response is the only thing passed between the two calls, and the class keeps no
 * state of its own.
 */
package com.melvarel.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One blocking request to the push web service, run by WebServiceCaller off the main thread, and
 * the handing of its answer to the callback. The account is sent in the X-Client-Id and X-Api-Key
 * headers (the legacy key when the account has no API key), the device in X-Device-Id.
 */
class WebServiceSyncCaller {

    /**
     * Answer of one request: the HTTP code (0 when none came), the body, and the error that
     * stopped the request, if any.
     */
    static class Response {
        final int code;
        final String body;
        /**
         * Non-null exactly when executeRequest caught an exception; the code is then 0 and the
         * body is empty.
         */
        final Exception error;

        Response(int code, String body, Exception error) {
            this.code = code;
            this.body = body;
            this.error = error;
        }
    }

    /**
     * @param endPoint path below the web service URL
     * @param origin   the web service URL
     * @param params   query string, "" for none
     * Never throws: a failed request gives a Response holding the error.
     */
    Response executeRequest(String endPoint, String method, String content, String origin, String params, String deviceId, Context context) {
        HttpURLConnection connection = null;
        try {
            String url = origin + "/" + endPoint + (params == null || params.isEmpty() ? "" : "?" + params);
            SMLog.d("SM_SDK", method + " " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Client-Id", SMManager.clientId);
            // An empty API key counts as missing, the same as null, so the legacy key is sent
            // instead.
            connection.setRequestProperty("X-Api-Key", SMManager.apiKey != null && !SMManager.apiKey.isEmpty() ? SMManager.apiKey : SMManager.legacyPrivateKey);
            connection.setRequestProperty("X-SDK-Version", SMManager.VERSION_LIB);
            if (deviceId != null && !deviceId.isEmpty()) {
                connection.setRequestProperty("X-Device-Id", deviceId);
            }
            if (SMManager.userAgent != null) {
                connection.setRequestProperty("User-Agent", SMManager.userAgent);
            }
            // Output is enabled only when there is a body; null or empty content sends no body and
            // no Content-Type.
            if (content != null && !content.isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request and waits, bounded by the 30 s connect and read timeouts set
            // above.
            int code = connection.getResponseCode();
            // HttpURLConnection throws on getInputStream for codes of 400 and up, so the error
            // stream is read instead; it may be null, which readAll turns into "".
            InputStream input = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, readAll(input), null);
        } catch (Exception e) {
            // Any failure, including timeouts and a malformed URL, ends here with code 0, so
            // handleResult reports it through onError.
            return new Response(0, "", e);
        } finally {
            // Runs on every path after the body has been read in full.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * A 2xx answer gives onSuccess with the body; any other answer or a failed request gives
     * onError.
     */
    void handleResult(Response response, SMCallback callback) {
        // With no callback the result is dropped.
        if (callback == null) return;
        if (response.error != null) {
            // Checked first, so a failed request, whose code is 0, never reaches the range test.
            callback.onError(response.code, response.error);
        } else if (response.code >= 200 && response.code < 300) {
            callback.onSuccess(response.body);
        } else {
            // Example: a 404 with body "{}" gives onError(404, ...) with a message that carries
            // both the code and the body.
            callback.onError(response.code, new Exception("The push web service answered " + response.code + ": " + response.body));
        }
    }

    private String readAll(InputStream input) throws java.io.IOException {
        if (input == null) return "";
        // The stream is closed even when a read fails; the IOException then reaches the catch in
        // executeRequest.
        try (InputStream in = input) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) bytes.write(buffer, 0, read);
            // The whole body is buffered before decoding, so a multibyte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return bytes.toString("UTF-8");
        }
    }
}
