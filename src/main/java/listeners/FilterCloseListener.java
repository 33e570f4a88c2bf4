/*
 * Single callback with no arguments, for reacting to the panel closing.
 */
package listeners;

/** Told when an embedded product filter panel is closed. */
public interface FilterCloseListener {
    void onFilterClosed();
}
