/*
 * Sorts the hour of a Calendar into one of four periods, reading HOUR_OF_DAY in that calendar's
 * own time zone.
 */
package showlist;

import java.util.Calendar;

/**
 * Periods of a program day: morning 6 to 12 o'clock, noon 12 to 18, evening 18 to 22 and night
 * 22 to 6.
 */
public final class DayPeriods {

    /**
     * The checks are instance methods reached through this single Companion; its private
     * constructor keeps it the only instance.
     */
    public static final Companion Companion = new Companion();

    private DayPeriods() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Each lower bound is inclusive and each upper bound exclusive, so every hour from 0 to 23
         * matches exactly one of the four methods. For example, 12 counts as noon, not morning.
         */
        public boolean isMorning(Calendar calendar) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= 6 && hour < 12;
        }

        public boolean isNoon(Calendar calendar) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= 12 && hour < 18;
        }

        public boolean isEvening(Calendar calendar) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= 18 && hour < 22;
        }

        /**
         * Night wraps past midnight, which is why the test uses or: hour 23 passes the first test,
         * hour 5 passes the second, and hour 6 passes neither.
         */
        public boolean isNight(Calendar calendar) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= 22 || hour < 6;
        }
    }
}
