/*
 * Bridges OkHttp requests to typed results. OkHttp calls onResponse or onFailure on its own
 * thread. The body is read and parsed there, then the result is posted to the main thread, so
 * onSuccess and onFailure(int, ...) always run on the main thread. Any error, including non-2xx
 * status, empty body or bad JSON, goes to onFailure. Its default logs the error and shows the API
 * error screen for url, unless the callback is silent or has no bus or url.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.okhttp.NonSuccessStatusCode;
import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;

import events.ShowFragmentEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback of a request to the shop API. It is enqueued as OkHttp Callback, parses a successful
 * response body from JSON into the given class and reports onSuccess or onFailure on the main
 * thread. Unless the callback is silent, a failure shows the API error screen for url through the
 * bus; both are set by whoever sends the request.
 */
public abstract class ApiCallback<T> implements Callback {

    private static final String TAG = ApiCallback.class.getSimpleName();
    /**
     * One Gson instance is shared by all callbacks; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /** Private, so that a callback written inside a screen still reaches the screen's own bus. */
    private Bus bus;
    public String url;
    private final Class<T> clazz;
    private final boolean silent;

    public ApiCallback(Class<T> clazz) {
        this(clazz, false);
    }

    public ApiCallback(Class<T> clazz, boolean silent) {
        this.clazz = clazz;
        this.silent = silent;
    }

    /**
     * This constructor always makes a non-silent callback.
     */
    public ApiCallback(Class<T> clazz, Bus bus, String url) {
        this(clazz, false);
        this.bus = bus;
        this.url = url;
    }

    public abstract void onSuccess(T result);

    /**
     * Subclasses may override this to handle errors themselves; without calling super, no log line
     * and no error screen appear.
     */
    public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
        Log.e(TAG, "Request failed with status " + statusCode + ": " + url, throwable);
        if (silent || bus == null || url == null) {
            return;
        }
        bus.post(new ShowFragmentEvent(ConnectionErrorApiContainerFragment.FACTORY.createWithServiceEndpoint(url)));
    }

    public Bus getBus() {
        return bus;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Network errors arrive on an OkHttp thread and are moved to the main thread. They are
        // reported as status 0 with empty headers and an empty body.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(0, new Headers.Builder().build(), "", e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int statusCode = response.code();
        final Headers headers = response.headers();
        String body = "";
        T parsed = null;
        Throwable error = null;
        try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads the whole body, so this runs on the background thread, never on
                // the main one.
                body = responseBody.string();
            }
            // For a non-2xx status the body is kept and passed on as responseString. An empty
            // successful body parses to null and is reported as JsonParseException.
            if (!response.isSuccessful()) {
                error = new NonSuccessStatusCode(statusCode);
            } else {
                parsed = GSON.fromJson(body, clazz);
                if (parsed == null) {
                    error = new JsonParseException("Empty response body");
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            // The response is closed whether parsing succeeded or threw.
            response.close();
        }

        // Copied into final locals so the Runnable can capture them.
        final String responseString = body;
        final T result = parsed;
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    onFailure(statusCode, headers, responseString, failure);
                } else {
                    deliver(result);
                }
            }
        });
    }

    /**
     * Package-private step between parsing and onSuccess; it runs on the main thread.
     */
    void deliver(T result) {
        onSuccess(result);
    }
}
