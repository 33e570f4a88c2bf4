/*
 * Singleton that builds an asynchronous OkHttp GET request and hands the response to an
 * ApiCallback for parsing.
 */
package network;

import java.util.Map;

import callbacks.ApiCallback;
import common.ApiConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends a GET request to an absolute URL (through ApiConfig.url) with the query parameters added
 * to the ones the URL already has, and enqueues it with the callback, which parses the answer.
 */
public final class RequestExecutor {

    public static final RequestExecutor INSTANCE = new RequestExecutor();

    private RequestExecutor() {
    }

    public void execute(OkHttpClient client, String url, Map<String, String> queryParameters, ApiCallback<?> callback) {
        // HttpUrl.get throws IllegalArgumentException when the resolved string is not a valid http
        // or https URL, so a bad URL fails here before anything is sent.
        HttpUrl.Builder builder = HttpUrl.get(ApiConfig.url(url)).newBuilder();
        if (queryParameters != null) {
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                // addQueryParameter encodes the value and appends it, so a key the URL already has
                // ends up in the query twice.
                builder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        // The callback is given the unresolved url, and this happens before the call starts.
        callback.setUrl(url);
        // enqueue returns at once; OkHttp calls the callback later on one of its background
        // threads.
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(callback);
    }
}
