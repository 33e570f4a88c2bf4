/*
 * Delivers a single prebid count to the caller.
 */
package callback;

/**
 * Receives the number of active prebids of the logged-in customer.
 */
public interface PrebidCountCallback {

    void onCount(int count);
}
