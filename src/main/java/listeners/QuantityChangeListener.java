/*
 * Passes both the new and the old quantity, so a receiver can work out the difference.
 */
package listeners;

/** Told when a quantity toggle changes; data is the value the toggle was given, e.g. a cart position. */
public interface QuantityChangeListener {
    void onQuantityChanged(int newQuantity, int oldQuantity, int data);
}
