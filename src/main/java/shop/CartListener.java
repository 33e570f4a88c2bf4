/*
 * Set of cart event notifications; an implementer overrides only the ones it handles.
 */
package shop;

/**
 * Listener for the result of a cart update or refresh. Every notification does nothing unless
 * overridden.
 */
public interface CartListener {

    default void onCartUpdated() {
    }

    default void onCartUpdateFailed() {
    }

    default void onCartReady() {
    }

    default void onPlaceholder() {
    }

    default void onCouponUpdated() {
    }

    default void onRefreshRequested() {
    }
}
