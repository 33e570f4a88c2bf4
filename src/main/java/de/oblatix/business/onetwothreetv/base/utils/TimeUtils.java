/*
 * Counts whole days, hours, minutes or seconds from one date to another; every method divides the
 * same millisecond difference and is reached through the shared helper instance.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import java.util.Date;

/** Whole time units between two dates, for countdowns. */
public final class TimeUtils {

    public static final TimeUtils helper = new TimeUtils();

    private TimeUtils() {
    }

    public long daysBetween(Date from, Date to) {
        // Long division truncates toward zero, so 36 hours gives 1 day, and a "to" before "from"
        // gives a negative count: -90 seconds gives -1 minute. A day is always 86 400 000 ms,
        // whatever the calendar says.
        return millisBetween(from, to) / (24L * 60 * 60 * 1000);
    }

    public long hoursBetween(Date from, Date to) {
        return millisBetween(from, to) / (60L * 60 * 1000);
    }

    public long minutesBetween(Date from, Date to) {
        return millisBetween(from, to) / (60L * 1000);
    }

    public long secondsBetween(Date from, Date to) {
        return millisBetween(from, to) / 1000L;
    }

    private long millisBetween(Date from, Date to) {
        return to.getTime() - from.getTime();
    }
}
