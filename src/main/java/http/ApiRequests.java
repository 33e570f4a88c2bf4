/*
 * Turns each API call into an OkHttp request (a GET with query parameters, a JSON POST, a GET with
 * extra headers, or a JSON POST with a bearer token) and passes it to one shared enqueue step.
 * That step prepares the callback before the asynchronous call starts. The path-based methods
 * resolve through ApiConfig.apiUrl and may attach a bus. The absolute-URL methods go through
 * ApiConfig.url and never pass a bus.
 */
package http;

import com.squareup.otto.Bus;

import java.util.Map;

import callbacks.ApiCallback;
import common.ApiConfig;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the requests of the shop API. Paths are resolved against ApiConfig.BASE_URL, absolute
 * URLs are taken as they are; both go through ApiConfig.url. The callback gets the bus (where the
 * call has one) and the path or URL it is for, then the call is enqueued with it: the callback
 * parses the answer and reports on the main thread.
 */
public final class ApiRequests {

    /**
     * Stateless singleton; the private constructor keeps it the only instance.
     */
    public static final ApiRequests INSTANCE = new ApiRequests();

    /**
     * Media type attached to every POST body built by jsonBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ApiRequests() {
    }

    public void get(OkHttpClient client, String path, ApiCallback<?> callback, Bus bus) {
        // Same as getWithParams with no parameters, so the resolved URL is used without an added
        // query.
        getWithParams(client, path, null, callback, bus);
    }

    public void getWithParams(OkHttpClient client, String path, Map<String, String> params, ApiCallback<?> callback, Bus bus) {
        // HttpUrl.get throws IllegalArgumentException if the resolved string is not a well-formed
        // http or https URL, so a bad path fails here before anything is enqueued.
        Request request = new Request.Builder().url(withParams(ApiConfig.apiUrl(path), params)).get().build();
        // The callback is given the original path, not the resolved URL.
        enqueue(client, request, path, callback, bus);
    }

    public void post(OkHttpClient client, String path, String body, ApiCallback<?> callback, Bus bus) {
        Request request = new Request.Builder().url(ApiConfig.apiUrl(path)).post(jsonBody(body)).build();
        enqueue(client, request, path, callback, bus);
    }

    public void getAbsolute(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, ApiCallback<?> callback) {
        Request.Builder builder = new Request.Builder().url(withParams(ApiConfig.url(url), params)).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value with the same name; since the map holds each
                // name once, every entry becomes exactly one header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Passes no bus, so the callback keeps whatever bus it already had.
        enqueue(client, builder.build(), url, callback, null);
    }

    public void postWithToken(OkHttpClient client, String url, String body, String token, ApiCallback<?> callback) {
        Request request = new Request.Builder()
                .url(ApiConfig.url(url))
                .header("Authorization", "Bearer " + token)
                .post(jsonBody(body))
                .build();
        enqueue(client, request, url, callback, null);
    }

    private static RequestBody jsonBody(String body) {
        // A null body is sent as an empty JSON body; the POST still carries a body.
        return RequestBody.create(JSON, body == null ? "" : body);
    }

    private static HttpUrl withParams(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter percent-encodes keys and values, e.g. q -> "a b" becomes
                // ?q=a%20b; parameter order follows the map's iteration order.
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private static void enqueue(OkHttpClient client, Request request, String endpoint, ApiCallback<?> callback, Bus bus) {
        // A null bus leaves any bus set earlier on the callback in place instead of clearing it.
        if (bus != null) {
            callback.setBus(bus);
        }
        callback.setUrl(endpoint);
        // Bus and endpoint are set before enqueueing, so they are already in place when OkHttp
        // delivers the response to the callback on its own thread.
        client.newCall(request).enqueue(callback);
    }
}
