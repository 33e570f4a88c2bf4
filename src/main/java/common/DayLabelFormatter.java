/*
 * The methods live on a static Companion instance, so callers write
 * DayLabelFormatter.Companion.format; formatDayLabel only forwards to format.
 */
package common;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.util.Date;

/**
 * Label of a day in the program: weekday and date, led by "today", "tomorrow" or "yesterday" in
 * the device language when the day is one of those.
 */
public final class DayLabelFormatter {

    public static final Companion Companion = new Companion();

    private DayLabelFormatter() {
    }

    public static final class Companion {

        private Companion() {
        }

        public void format(Context context, Date date, TextView textView) {
            long time = date.getTime();
            // The year is left out even for dates in another year.
            String day = DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            // Shifting the time by one day either way before asking isToday finds yesterday and
            // tomorrow. Example: tomorrow minus one day is today.
            if (DateUtils.isToday(time) || DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS)
                    || DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
                // With day resolution the span reads as a day word, which comes before the weekday
                // and date, separated by a comma.
                CharSequence relative = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
                textView.setText(relative + ", " + day);
            } else {
                textView.setText(day);
            }
        }

        public void formatDayLabel(Context context, Date date, TextView textView) {
            format(context, date, textView);
        }
    }
}
