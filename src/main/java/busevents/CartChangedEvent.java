/*
 * Immutable bus message; subscribers read getAction to decide what to refresh.
 */
package busevents;

/**
 * Posted on the bus when the cart content changed. The action tells what changed (2 = quantity
 * changed, 3 = product removed).
 */
public class CartChangedEvent {

    private final int action;

    public CartChangedEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
