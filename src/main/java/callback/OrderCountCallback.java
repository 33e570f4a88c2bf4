/*
 * Delivers a single order count to the caller.
 */
package callback;

/**
 * Receives the number of countable orders of the logged-in customer.
 */
public interface OrderCountCallback {

    void onCount(int count);
}
