/*
 * Holds two immutable flags: which of the two options changed, and whether it is now checked.
 */
package events;

/**
 * Posted on the bus when one of the two side products is checked or unchecked; isOptionA tells
 * which of the two it is.
 */
public class SelectionChangedEvent {

    public final boolean isOptionA;
    public final boolean checked;

    public SelectionChangedEvent(boolean isOptionA, boolean checked) {
        this.isOptionA = isOptionA;
        this.checked = checked;
    }
}
