package connection;

import android.util.Log;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;

import events.ShowFragmentEvent;

/**
 * Reports failing service endpoints to the log. A failure that is not retried any more also shows
 * the API error screen for the endpoint.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static final ErrorReporter INSTANCE = new ErrorReporter();
    public static final ErrorReporter instance = INSTANCE;

    public void reportApiError(String serviceEndpoint) {
        Log.e(TAG, "API error reported by the user: " + serviceEndpoint);
    }

    public void report(Bus bus, String serviceEndpoint, boolean isRetrying) {
        Log.w(TAG, "Service failed: " + serviceEndpoint + (isRetrying ? ", retrying" : ""));
        if (!isRetrying) {
            bus.post(new ShowFragmentEvent(ConnectionErrorApiContainerFragment.FACTORY.createWithServiceEndpoint(serviceEndpoint)));
        }
    }
}
