/*
 * Draws the day buttons by clearing the container and building a new row on every refresh, so the
 * bar always mirrors selectedDate. A tap stores the date, redraws, then notifies the listener.
 * setContainer only swaps the target, so the caller must call refresh afterwards, and nothing is
 * drawn while the container is null.
 */
package datebar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Row of day buttons (yesterday up to five days ahead) in the given container. Tapping a day
 * selects it and tells the listener the day and its index. The 123tv plus program starts at
 * today, as past plus shows cannot be watched again.
 */
public class DateBarController {

    /**
     * The number of days after today in both modes; changing it changes the button count and the
     * indices the listener gets.
     */
    private static final int DAYS_AHEAD = 5;

    private final Context context;
    private final DateBarListener listener;
    private final boolean isPlus;
    private ConstraintLayout container;
    /**
     * Only its calendar day matters, because it is compared through isSameDay. A null value leaves
     * every button unselected.
     */
    private Date selectedDate;

    public DateBarController(Context context, DateBarListener listener, ConstraintLayout container, Date date, boolean isPlus) {
        this.context = context;
        this.listener = listener;
        this.container = container;
        this.selectedDate = date;
        this.isPlus = isPlus;
        // The row is drawn at once, so a container passed here is filled during construction.
        refresh();
    }

    public void setContainer(ConstraintLayout container) {
        this.container = container;
    }

    public void refresh() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(row, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        // Counting starts from the current moment, so each button's date carries the current time
        // of day; isSameDay ignores that part.
        Calendar day = new GregorianCalendar();
        if (!isPlus) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The plus bar shows today and five days ahead, 6 buttons. The normal bar adds yesterday,
        // 7 buttons.
        int count = isPlus ? DAYS_AHEAD + 1 : DAYS_AHEAD + 2;
        for (int i = 0; i < count; i++) {
            final Date date = day.getTime();
            // The index is the button's position, so the same index means different days per mode:
            // index 1 is today in the normal bar and tomorrow in the plus bar.
            final int index = i;
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTag(index);
            button.setText(DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_NO_YEAR));
            button.setTypeface(null, isSameDay(date, selectedDate) ? Typeface.BOLD : Typeface.NORMAL);
            button.setSelected(isSameDay(date, selectedDate));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedDate is set before refresh so the redrawn buttons show the new
                    // choice. The listener is called last, once the bar is already updated.
                    selectedDate = date;
                    refresh();
                    listener.onDateSelected(date, index);
                }
            });
            // A width of 0 with weight 1 gives every button an equal share of the row.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            // Calendar.add rolls over across month and year ends, so the days stay consecutive.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar first = new GregorianCalendar();
        first.setTime(a);
        Calendar second = new GregorianCalendar();
        second.setTime(b);
        // Year plus day of year names one calendar day in the device's time zone, whatever the
        // time.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
