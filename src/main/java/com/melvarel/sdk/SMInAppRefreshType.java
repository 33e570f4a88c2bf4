/*
 * Refresh intervals in milliseconds, compared with the time since the last stored refresh.
 */
package com.melvarel.sdk;

/**
 * How often in-app messages or contents are fetched from the push web service; None fetches
 * them never.
 */
public enum SMInAppRefreshType {
    None(0),
    Minutely(60 * 1000L),
    Hourly(60 * 60 * 1000L),
    Daily(24 * 60 * 60 * 1000L);

    final long interval;

    SMInAppRefreshType(long interval) {
        this.interval = interval;
    }
}
