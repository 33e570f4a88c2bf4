package com.melvarel.sdk;

/**
 * How long received in-app messages and contents are kept: Auto keeps them until they expire,
 * None keeps them until they expire, Day, Week and Month keep them that long after reception as well.
 */
public enum SMClearCache {
    Auto(0),
    None(0),
    Day(24 * 60 * 60 * 1000L),
    Week(7 * 24 * 60 * 60 * 1000L),
    Month(30 * 24 * 60 * 60 * 1000L);

    final long maxAge;

    SMClearCache(long maxAge) {
        this.maxAge = maxAge;
    }
}
