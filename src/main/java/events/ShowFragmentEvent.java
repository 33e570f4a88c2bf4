/*
 * An immutable request that carries the fragment and two flags; the shorter constructors chain to
 * the full one and set every flag they omit to true.
 */
package events;

import androidx.fragment.app.Fragment;

/**
 * Posted on the bus to ask the main activity to show a fragment. Unless given, the fragment is
 * added to the back stack and counts as opened by the user.
 */
public class ShowFragmentEvent {

    public final Fragment fragment;
    public final boolean addToBackStack;
    public final boolean isVisibleByUser;

    public ShowFragmentEvent(Fragment fragment, boolean addToBackStack, boolean isVisibleByUser) {
        this.fragment = fragment;
        this.addToBackStack = addToBackStack;
        this.isVisibleByUser = isVisibleByUser;
    }

    public ShowFragmentEvent(Fragment fragment, boolean addToBackStack) {
        // Only the back stack choice is given here, so isVisibleByUser is always true.
        this(fragment, addToBackStack, true);
    }

    public ShowFragmentEvent(Fragment fragment) {
        this(fragment, true, true);
    }
}
