/*
 * Two-outcome callback that WebServiceManager hands to WebServiceCaller for every request it
 * makes.
 */
package com.melvarel.sdk;

/**
 * Result of a call to the push web service: the response body on success, the HTTP code (0 when
 * no answer came) and the cause on failure.
 */
public interface SMCallback {
    void onSuccess(String response);

    void onError(int responseCode, Exception exception);
}
