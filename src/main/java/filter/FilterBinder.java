/*
 * Builds the rows of a filter section in code: one full-width TextView per name, with 12 dp
 * padding and the theme's touch feedback background. The three public methods differ only in the
 * type string and in whether ids are passed. A row's click posts a FilterEvent on the Otto bus and
 * then calls the listener.
 */
package filter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.shows.FilterEvent;

import java.util.List;

/**
 * Fills a section of the program filter with one row per entry. A tapped row posts a FilterEvent
 * of the section's type (with the entry's id, or the name for assortments) and closes the filter
 * through the listener without a reset.
 */
public final class FilterBinder {

    private FilterBinder() {
    }

    public static void bindModerators(Context context, FilterListener listener, Bus bus, LinearLayout layout,
                                      List<String> names, List<Integer> ids) {
        bind(context, listener, bus, layout, "moderator", names, ids);
    }

    public static void bindShows(Context context, FilterListener listener, Bus bus, LinearLayout layout,
                                 List<String> names, List<Integer> ids) {
        bind(context, listener, bus, layout, "show", names, ids);
    }

    public static void bindAssortments(Context context, FilterListener listener, Bus bus, LinearLayout layout,
                                       List<String> names) {
        bind(context, listener, bus, layout, "assortment", names, null);
    }

    private static void bind(Context context, final FilterListener listener, final Bus bus, LinearLayout layout,
                             final String type, List<String> names, List<Integer> ids) {
        // Existing rows are removed first, so binding the same layout again replaces the section
        // instead of appending to it.
        layout.removeAllViews();
        // 12 dp in pixels for the current screen (36 px at density 3), used on all four sides.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        TypedValue background = new TypedValue();
        // The attribute is resolved to a drawable resource id once and reused for every row.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        for (int i = 0; i < names.size(); i++) {
            // Uses the id at the same index when one exists, otherwise the name. For example,
            // names [a, b] with ids [7] give the params "7" and "b", and with null ids
            // (assortments) every param is the name. Ids beyond the number of names are ignored.
            final String param = ids != null && i < ids.size() ? String.valueOf(ids.get(i)) : names.get(i);
            TextView row = new TextView(context);
            row.setText(names.get(i));
            row.setPadding(padding, padding, padding, padding);
            row.setBackgroundResource(background.resourceId);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Otto delivers synchronously, so subscribers have handled the event before
                    // onFilterCancelled runs.
                    bus.post(new FilterEvent(param, type));
                    listener.onFilterCancelled();
                }
            });
            layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
