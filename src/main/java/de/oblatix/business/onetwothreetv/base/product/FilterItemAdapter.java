/*
 * ArrayAdapter over FilterItem values whose only change is which rows are enabled; the spinner
 * uses isEnabled to refuse a tap on the hint row.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Spinner adapter for filter items; the hint entry can't be picked from the drop down. */
public class FilterItemAdapter extends ArrayAdapter<FilterItem> {

    public FilterItemAdapter(Context context, int resource, ArrayList<FilterItem> items) {
        super(context, resource, items);
    }

    @Override
    public boolean isEnabled(int position) {
        FilterItem item = getItem(position);
        // A null entry counts as enabled; only an entry marked as hint returns false.
        return item == null || !item.isHint();
    }
}
