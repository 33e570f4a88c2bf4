/*
 * Sorts and matches dates by calendar day in the device's default time zone.
 */
package app;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Compares dates by calendar day only, so two times on the same day give 0.
 */
public class DateComparator implements Comparator<Date> {

    @Override
    public int compare(Date first, Date second) {
        return Integer.compare(dayOf(first), dayOf(second));
    }

    private static int dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day of year is at most 366, so year*1000 + day never overlaps between years. Day 33 of
        // year Y gives Y*1000+33.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
