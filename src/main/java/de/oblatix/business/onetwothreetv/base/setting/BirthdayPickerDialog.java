/*
 * Picks a birthday in a DatePickerDialog and writes it as text into a TextView. newInstance stores
 * the preselected day, month and year as arguments. onCreateDialog opens the picker at that date,
 * or at today, capped at the current time, and onDateSet formats the choice. setTargetView must be
 * called before a date is picked, or the choice is dropped.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker for a birthday. The picked date is written into the target view, as dd.MM.yyyy or,
 * once setDateFormatEnabled(true) was called, in the format of {@link #dateFormat}.
 */
public class BirthdayPickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String KEY_DAY = "day";
    private static final String KEY_MONTH = "month";
    private static final String KEY_YEAR = "year";

    /**
     * Public and mutable. Its default matches the fallback format, so it only changes the output
     * when it is replaced and setDateFormatEnabled(true) is also set.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

    private boolean dateFormatEnabled;

    private TextView targetView;

    /**
     * Day 1-31, month 1-12 and a four-digit year preselect a date; zeros open the picker at today.
     */
    public static BirthdayPickerDialog newInstance(int day, int month, int year) {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_DAY, day);
        args.putInt(KEY_MONTH, month);
        args.putInt(KEY_YEAR, year);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTargetView(TextView targetView) {
        this.targetView = targetView;
    }

    public void setDateFormatEnabled(boolean dateFormatEnabled) {
        this.dateFormatEnabled = dateFormatEnabled;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        Bundle args = getArguments();
        // All three values must be positive, or the picker opens at today. Months come in as 1-12
        // while Calendar counts 0-11, so newInstance(24, 12, 1980) sets 1980, 11, 24.
        if (args != null && args.getInt(KEY_YEAR) > 0 && args.getInt(KEY_MONTH) > 0 && args.getInt(KEY_DAY) > 0) {
            calendar.set(args.getInt(KEY_YEAR), args.getInt(KEY_MONTH) - 1, args.getInt(KEY_DAY));
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current time, so no future date can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (targetView == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields. The month from the picker is already 0-based and goes to
        // Calendar unchanged.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        SimpleDateFormat format = dateFormatEnabled ? dateFormat : new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        targetView.setText(format.format(calendar.getTime()));
        // Clears any validation error shown on the field before the date was picked.
        targetView.setError(null);
    }
}
