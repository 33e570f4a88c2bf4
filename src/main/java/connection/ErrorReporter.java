/*
 * Offers one shared instance whose two calls work independently and keep no state. report logs
 * every failing endpoint and, once no retry follows, posts an event on the given Otto bus that
 * opens the error screen for that endpoint. reportApiError logs the endpoint and sends a small
 * JSON report.
 */
package connection;

import android.util.Log;

import com.google.gson.JsonObject;
import com.squareup.otto.Bus;

import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;

import events.ShowFragmentEvent;

import http.HttpClientFactory;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports failing service endpoints to the log; one the user reports is sent to the error report
 * service (blocking, so called off the main thread). A failure that is not retried any more also shows
 * the API error screen for the endpoint.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static final ErrorReporter INSTANCE = new ErrorReporter();
    /**
     * A second name for the same object, so both fields always hold one identical instance.
     */
    public static final ErrorReporter instance = INSTANCE;

    private static final String REPORT_URL = "https://errorreport.shopchannel.example/report";

    public void reportApiError(String serviceEndpoint) {
        Log.e(TAG, "API error reported by the user: " + serviceEndpoint);
        JsonObject report = new JsonObject();
        // The body is a JSON object with the endpoint and a fixed "android" platform value, sent
        // as UTF-8 JSON.
        report.addProperty("service_endpoint", serviceEndpoint);
        report.addProperty("platform", "android");
        Request request = new Request.Builder().url(ApiConfig.url(REPORT_URL))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), report.toString())).build();
        // execute blocks until the answer arrives, and try-with-resources closes the response. Any
        // status code counts as sent; only an IOException is logged as a failure.
        try (Response response = HttpClientFactory.INSTANCE.create(30000L, 30000L).newCall(request).execute()) {
            Log.i(TAG, "Error report sent: " + response.code());
        } catch (IOException e) {
            Log.w(TAG, "Error report not sent", e);
        }
    }

    public void report(Bus bus, String serviceEndpoint, boolean isRetrying) {
        Log.w(TAG, "Service failed: " + serviceEndpoint + (isRetrying ? ", retrying" : ""));
        // Only the final failure opens the error screen; a call that will be retried is just
        // logged.
        if (!isRetrying) {
            bus.post(new ShowFragmentEvent(ConnectionErrorApiContainerFragment.FACTORY.createWithServiceEndpoint(serviceEndpoint)));
        }
    }
}
