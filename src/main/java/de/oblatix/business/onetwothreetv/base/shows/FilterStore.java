/*
 * One static field, shared by the whole process, holds the filter. Companion is the only way to
 * read or replace it, and update(null) clears it.
 */
package de.oblatix.business.onetwothreetv.base.shows;

/**
 * Keeps the program filter last applied, so a list that is rebuilt can apply it again; null
 * when no filter is set.
 */
public final class FilterStore {

    public static final Companion Companion = new Companion();

    private static FilterEvent current;

    private FilterStore() {
    }

    public static final class Companion {

        private Companion() {
        }

        public FilterEvent current() {
            return current;
        }

        public void update(FilterEvent event) {
            current = event;
        }
    }
}
