/*
 * A singleton with no state of its own: each call reads through to FilterStore, so it always sees
 * the latest update.
 */
package de.oblatix.business.onetwothreetv.base.shows;

/**
 * Read access to the program filter last applied, as kept by FilterStore.
 */
public final class FilterEventHolder {

    public static final FilterEventHolder INSTANCE = new FilterEventHolder();

    private FilterEventHolder() {
    }

    public FilterEvent getLastEvent() {
        return FilterStore.Companion.current();
    }
}
