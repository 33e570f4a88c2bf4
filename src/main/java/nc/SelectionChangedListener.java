/*
 * Single callback with no arguments; the receiver reads the new selection itself.
 */
package nc;

/**
 * Told when the selection of a filter view changes.
 */
public interface SelectionChangedListener {

    void onSelectionChanged();
}
