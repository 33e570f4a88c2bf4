/*
 * Holds one immutable flag that tells receivers whether loading is under way.
 */
package events;

/**
 * Posted on the bus to show (true) or hide (false) the loading indicator.
 */
public class LoadingEvent {

    public final boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }
}
