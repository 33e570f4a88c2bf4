/*
 * Shows a slide-up filter menu for a product search result. Each SLIDER or MULTISELECT group
 * becomes a table row holding either a price range seek bar or a spinner of FilterItem choices,
 * and choosing a value posts a FilterEvent with that choice's search parameters on the bus.
 * populateFilters rebuilds every row from a SearchResult, alternating rows between the primary
 * table and the optional secondary table; onResume and updateFilters both call it. The result
 * travels in the fragment arguments under "search": on state saving it moves to a cache file, and
 * onCreate or onResume load it back. toggleMenu slides the menu container and flips isOpen once
 * its animation ends.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.R;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import de.oblatix.business.onetwothreetv.base.utils.SearchResultCache;

import events.FilterEvent;

import filters.MetaFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class FilterFragment extends TVFragment {

    static final String TAG = FilterFragment.class.getName();


    @Inject
    Bus bus;

    @Inject
    FactFinderApi factFinderApi;


    /**
     * Spinners of the current rows, keyed by group name. The map is cleared on each rebuild, all
     * its spinners are disabled once a choice is posted, and the next rebuild re-enables them.
     * Whether it is empty tells the listener if any spinner row exists.
     */
    private HashMap<String, Spinner> spinners = new HashMap<String, Spinner>();

    private TableLayout filterTable;
    private TableLayout secondaryTable;
    private ScrollView scrollView;
    protected boolean isOpen;
    private View contentView;
    private FrameLayout menuContainer;


    private FilterListener filterListener;


    /**
     * Bound to the main looper so the delayed price search runs on the UI thread, where it reads
     * the seek bar.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The price search waiting for its delay, kept so that a newer slider change can cancel it.
     */
    private Runnable pendingSearch = null;

    private TextView countText;


    /**
     * Builds a spinner's list: a reset entry first, the group's choices next and a hint entry
     * last, so a list of exactly two entries holds no real choice. The reset entry only gets a
     * search parameter when a bucket or element is found selected. Otherwise it stays null, and
     * picking it posts nothing.
     */
    private static ArrayList<FilterItem> buildFilterItems(Group g, Context ctx) {
        ArrayList<FilterItem> items = new ArrayList<FilterItem>();

        FilterItem alles = new FilterItem();
        alles.setSpinnerString(ctx.getString(R.string.filter_reset));
        alles.setReset(true);
        items.add(alles);

        Log.d("TVD", "Group name: " + g.getName());
        Log.d("TVD", "Group filterStyle: " + g.getFilterStyle());

        // SLIDER groups are cut into price buckets from the first element's absolute range. Any
        // style other than SLIDER or MULTISELECT yields only the reset and hint entries.
        if (g.getFilterStyle().equals("SLIDER")){

            DecimalFormat df = PriceFormatter.getPriceFormat();

            Element e = g.getElements()[0];

            double realMax = e.getAbsoluteMaxValue();
            double realMin = e.getAbsoluteMinValue();

            double range = realMax - realMin;
            // Uses five equal buckets, unless each would be narrower than 10; then buckets of
            // width 10 are used instead.
            double increment = range / 5;

            MetaFilter metaFilter = new MetaFilter(g);
            Log.d("TVD","Found SLIDER metafilter with name: " + metaFilter.getName());

            // Example: a range of 0 to 40 gives increment 8, so iters = 40 / 10 = 4 buckets: 0 to
            // 9.99, 10 to 19.99, 20 to 29.99, and 30 to the absolute max of 40. A range under 10
            // rounds to zero iterations and adds no bucket.
            if (increment < 10)
            {
                long iters = Math.round(range) / 10;

                for (int i=1; i <= iters; i++)
                {

                    FilterItem item = new FilterItem();

                    long upperZ = Math.round(realMin + (i * 10));
                    // Subtracting one cent keeps neighbouring buckets from sharing their boundary
                    // value.
                    double upper = upperZ - 0.01;
                    long lowerZ = Math.round(realMin + (i-1)*10);
                    double lower = lowerZ;

                    // The first bucket starts at 0 rather than at the rounded minimum, and its
                    // label reads "bis" plus its upper bound.
                    if (i==1)
                        lower = 0;

                    // A bucket counts as selected when it contains the whole selected span. The
                    // reset entry then searches the full absolute range.
                    if (lower <= e.getSelectedMinValue() && upper >= e.getSelectedMaxValue()) {
                        item.setSelected(true);
                        alles.setSearchParam(e.getSearchParams() + e.getAbsoluteMinValue() + "-" + e.getAbsoluteMaxValue());
                    }

                    if (i == 1)
                    {
                        item.setSpinnerString("bis " + df.format(upper) +" €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+upper);
                    }
                    else
                    if (i == 5){
                        item.setSpinnerString(""+ df.format(lower)+ " €" + " - " + df.format(e.getAbsoluteMaxValue()) + " €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+e.getAbsoluteMaxValue());
                    }
                    else {
                        item.setSpinnerString(""+ df.format(lower)+ " €" + " - " + df.format(upper) + " €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+upper);
                    }

                    // This second chain runs after the first, and its assignments are the ones
                    // kept. So the bucket where i equals iters ends at the absolute maximum rather
                    // than at its own rounded bound.
                    if (i == 0)
                    {
                        if (iters == 1){
                            item.setSpinnerString("bis " + df.format(e.getAbsoluteMaxValue()) +" €");
                            item.setSearchParam(e.getSearchParams() + lower+"-"+e.getAbsoluteMaxValue());
                        }
                        else {
                            item.setSpinnerString("bis " + df.format(upper) +" €");
                            item.setSearchParam(e.getSearchParams() + lower+"-"+upper);
                        }
                    }
                    else
                    if (i == iters)
                    {
                        item.setSpinnerString(""+ df.format(lower) + " €" + " - " + df.format(e.getAbsoluteMaxValue()) + " €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+e.getAbsoluteMaxValue());
                    }
                    else
                    {
                        item.setSpinnerString(""+ df.format(lower) + " €" + " - " + df.format(upper) + " €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+upper);
                    }

                    items.add(item);


                }

            }
            else
            {
                // Example: a range of 0 to 100 gives increment 20, so the buckets are 0 to 19.99,
                // 20 to 39.99, 40 to 59.99, 60 to 79.99, and 80 to 100.
                for (int i=1; i <= 5; i++)
                {
                    FilterItem item = new FilterItem();

                    long upperZ = Math.round(realMin + (i * increment));
                    double upper = upperZ - 0.01;
                    long lowerZ = Math.round(realMin + (i-1)*increment);
                    double lower = lowerZ;

                    if (i==1)
                        lower = 0;

                    if (lower <= e.getSelectedMinValue() && upper >= e.getSelectedMaxValue()) {
                        item.setSelected(true);
                        alles.setSearchParam(e.getSearchParams() + e.getAbsoluteMinValue() + "-" + e.getAbsoluteMaxValue());
                    }


                    if (i==1)
                    {
                        item.setSpinnerString("bis " + df.format(upper) +" €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+upper);
                    }
                    else
                    if (i==5)
                    {
                        item.setSpinnerString(""+ df.format(lower) + " €" + " - " + df.format(e.getAbsoluteMaxValue()) + " €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+e.getAbsoluteMaxValue());
                    }
                    else
                    {
                        item.setSpinnerString(""+ df.format(lower) + " €" + " - " + df.format(upper) + " €");
                        item.setSearchParam(e.getSearchParams() + lower+"-"+upper);
                    }

                    items.add(item);
                }
            }

        } else {

            // Only elements with a positive record count become choices. Every selected element is
            // then appended again, so a selected element can appear twice, and the reset entry
            // takes the search parameters of the last selected element.
            if (g.getFilterStyle().equals("MULTISELECT")) {

                MetaFilter metaFilter = new MetaFilter(g);
                Log.d("TVD", "Found MULTISELECT metafilter with name: " + metaFilter.getName());

                for (Element e : g.getElements()) {
                    long recordCount = e.getRecordCount();

                    if (recordCount > 0) {
                        FilterItem item = new FilterItem();
                        item.setSpinnerString(e.getName());
                        item.setSearchParam(e.getSearchParams());
                        item.setSelected(e.isSelected());
                        items.add(item);
                    }

                }
               for(Element selectedElement:g.getSelectedElements()) {
                   FilterItem item = new FilterItem();
                   item.setSpinnerString(selectedElement.getName());
                   item.setSearchParam(selectedElement.getSearchParams());
                   item.setSelected(selectedElement.isSelected());
                   items.add(item);
                   alles.setSearchParam(selectedElement.getSearchParams());
               }
            }
        }

        // The hint sits at the last index; addFilterRow selects that index by default, and its
        // listener ignores hint entries.
        FilterItem hint = new FilterItem();
        hint.setHint(true);
        hint.setSpinnerString(ctx.getString(R.string.filter_hint));
        items.add(hint);
        return items;
    }

    /**
     * Group names that stay visible when the result comes from the top list, inventory or new
     * products query.
     */
    private static ArrayList<String> excludedGroupNames = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("Preis");
            add("Marke");
            add("Show");
        }
    };

    /**
     * For those three API queries, only groups named in excludedGroupNames pass; for any other
     * search, every group passes. populateFilters applies this check only to MULTISELECT groups.
     */
    private static boolean shouldShowGroup(Group g,SearchResult searchResult, FactFinderApi factFinderApi) {

        if (searchResult.getSearchParams().equals (factFinderApi.getTopListUrl()) || searchResult.getSearchParams().equals (factFinderApi.getInventoryUrl())|| searchResult.getSearchParams().equals (factFinderApi.getNewProductsUrl()))
        {
           if (excludedGroupNames.contains(g.getName()))
                return true;
        } else
        {
            return true;
        }

        return false;

    }


    /**
     * Set while a slide runs; toggleMenu ignores calls until onAnimationEnd clears it, so isOpen
     * cannot flip twice for one slide.
     */
    private boolean isAnimating;

    private View toggleView;

    /**
     * Slides menuContainer on translationY between the closed offset (minus the bottom margin) and
     * an open offset raised further by the smaller of the scroll view and table heights, fading
     * the tables out or in. isOpen only changes when the animation ends, so a caller checking it
     * right after the call still sees the old state.
     */
    private void toggleMenu(long duration) {

        if (isAnimating) {
            return;
        }

        isAnimating = true;

        Log.d("filtermenu","before"+isOpen);

        float bottomMargin = getContext().getResources().getDimensionPixelSize(
                R.dimen.filter_bottom_margin);

        // The fades run 200 ms longer than the slide. With duration 0 the slide is instant, but
        // the tables still fade over 200 ms.
        long animationDuration = 200 + duration;

        float to;
        float from;

        if (isOpen) {
            to = -bottomMargin;
            from = Math.max(-scrollView.getHeight(), -filterTable.getHeight());

            filterTable.animate().alpha(0f).setDuration(animationDuration);
            if (secondaryTable != null) {
                secondaryTable.animate().alpha(0f).setDuration(animationDuration);
            }

        } else {
            to = Math.max(-scrollView.getHeight(), -filterTable.getHeight()) - bottomMargin;
            from = -bottomMargin;

            filterTable.animate().alpha(1f).setDuration(animationDuration);
            if (secondaryTable != null) {
                secondaryTable.animate().alpha(1f).setDuration(animationDuration);
            }

        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(menuContainer,
                "translationY", from, to).setDuration(duration);


        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The compound assignment flips isOpen and tests its new value, so the open
                // drawable is set exactly when the menu has just opened.
                if (isOpen ^= true) {
                    toggleView.setBackgroundResource(R.drawable.filter_toggle_open);
                } else {
                    toggleView.setBackgroundResource(R.drawable.filter_toggle_closed);
                }

                isAnimating = false;

                Log.d("filtermenu","after"+isOpen);
            }

        });
        anim.start();
    }

    private void populateFilters(SearchResult sr) {

        // Returns at once after onDestroyView has cleared filterTable. Otherwise an open menu is
        // closed before its rows are removed.
        if (filterTable == null) {
            return;
        }
        if (isOpen) {
            toggleMenu(0);
        }

        spinners.clear();

        countText
                .setText(String.format(getString(R.string.filter_result_count), sr.getResultCount()));

        filterTable.removeAllViews();
        if (secondaryTable != null) {
            secondaryTable.removeAllViews();
        }

        if (sr.getGroups() != null)
        {

            boolean first = true;
            for (int i = 0; i < sr.getGroups().size(); i++)
            {
                Group g = sr.getGroups().get(i);


                // SLIDER groups always get a row; MULTISELECT groups get one only when
                // shouldShowGroup allows it.
                if (g.getFilterStyle().equals("SLIDER") || (g.getFilterStyle().equals("MULTISELECT") && shouldShowGroup(g, sr, factFinderApi)))
                {
                    boolean rowAdded = addFilterRow(g, first);
                    if (rowAdded) {
                        // first flips only when a row was really added, so visible rows alternate
                        // between the primary and the secondary table.
                        first ^= true;
                    }
                }


            }
        }

        // Deferred until after layout, so the parent and scroll view have measured heights. The
        // top margin equals the parent height minus the scroll view's offset, which places the
        // scroll view at the parent's bottom edge.
        contentView.post( new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
                params.setMargins(0, ((View)menuContainer.getParent()).getHeight() - scrollView.getTop(),0,0);
                menuContainer.setLayoutParams(params);
            }
        });


        // Spinners were disabled when a choice was posted; the rebuilt ones start enabled for the
        // new result.
        for (Spinner spinner : spinners.values())
        {
            spinner.setEnabled(true);
        }


        // Notifies the listener after 100 ms whether at least one spinner row was built; a result
        // with only a price row reports false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (filterListener != null) {
                    filterListener.onFiltersLoaded(!spinners.isEmpty());
                }
            }
        }, 100);


    }

    /**
     * Builds one row for a group and returns whether a row was added. firstRow true puts it in
     * filterTable; false puts it in secondaryTable when that table exists. Groups whose list holds
     * only the reset and hint entries add nothing.
     */
    public boolean addFilterRow(Group g, boolean firstRow) {

        final FragmentActivity ctx = getActivity();

        ArrayList<FilterItem> items = buildFilterItems(g, getContext());

        if (items.size() == 2){
            // Keine Zeilen hinzufügungen wenn nur zwei elemente im Spinner sind
            return false;
        }

        TableRow row = new TableRow(ctx);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 60);
        rowParams.setMargins(15, 0, 15, 0);

        TextView text = new TextView(ctx);
        text.setText(g.getName().replace('_', ' '));

        TableRow.LayoutParams textViewParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(15, 0, 15, 0);


        // The price group gets a range seek bar instead of a spinner. Its items were still built,
        // so the two-entry check above applies to it too.
        if (g.getName().equalsIgnoreCase("preis"))
        {
            final Element e = g.getElements()[0];

            int realMin = (int) e.getAbsoluteMinValue();
            // The int casts truncate, so one is added to the maximum to keep a fractional top
            // price inside the bar; for example, 99.5 becomes 100.
            int realMax = (int) e.getAbsoluteMaxValue() + 1;

            int selectedMin = (int) e.getSelectedMinValue();
            int selectedMax = (int) e.getSelectedMaxValue();


            final IntegerRangeSeekBar seekBar = new IntegerRangeSeekBar(ctx);
            seekBar.setRangeValues(realMin, realMax);
            seekBar.setSelectedMinValue(selectedMin);
            seekBar.setSelectedMaxValue(selectedMax);
            seekBar.setTextAboveThumbsColor(R.color.filter_text);

            seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

                @Override
                public void onRangeSeekBarValuesChanged(
                        RangeSeekBar<?> bar, Integer minValue,
                        Integer maxValue) {


                    // Each movement drops the waiting search and schedules a new one, so only the
                    // last values held for 2 seconds are searched.
                    if (pendingSearch != null) {
                        Log.d("TVD", "Cancelling price filter search");

                        handler.removeCallbacks(pendingSearch);
                        pendingSearch = null;
                    }

                    final Integer newMax = maxValue;
                    final Integer newMin = minValue;

                    // Debounce: the search only runs once the slider has been released for 2 seconds
                    pendingSearch = new Runnable() {
                        @Override
                        public void run() {

                            pendingSearch = null;

                            // While the thumb is still held, this search is dropped rather than
                            // rescheduled; a later movement schedules the next one.
                            if (seekBar.isPressed()) {
                                return;
                            }
                            Log.d("TVD", "Invoking price filter search");
                            // The posted filter is the element's search parameters followed by
                            // "min-max"; a minimum of 20 and a maximum of 80 appends "20-80".
                            String filterString = e.getSearchParams()
                                    + String.valueOf(newMin) +
                                    "-" + String.valueOf(newMax);
                            Analytics.INSTANCE.trackEvent("page_category_filter");
                            Bus b = bus;
                            if (b != null) {
                                b.post(new FilterEvent(filterString));
                            }
                        }
                    };

                    handler.postDelayed(pendingSearch, 2000);
                }
            });

            Log.d("TVD", "Requesting width: " + DimensionUtils.Companion.dpToPx(ctx, 50));
            TableRow.LayoutParams seekbarParams = new TableRow.LayoutParams(
                    DimensionUtils.Companion.dpToPx(ctx, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
            seekbarParams.setMargins(15, 0, 15, 0);

            row.addView(text, textViewParams);
            row.addView(seekBar, seekbarParams);

            TableRow.LayoutParams rowParams2 = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 60);
            rowParams2.setMargins(15, 0, 15, 0);

            // The price row uses its own layout params of the same size and follows the same table
            // choice as spinner rows.
            if (!firstRow && secondaryTable != null) {
                secondaryTable.addView(row, rowParams2);
            } else {
                filterTable.addView(row, rowParams2);
            }

            return true;


        } else
        {

            Spinner spinner = new Spinner(ctx);

            // A later group with the same name replaces the earlier entry here, while both rows
            // stay in the table.
            spinners.put(g.getName(), spinner);

            TableRow.LayoutParams spinnerParams = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            spinnerParams.setMargins(15, 0, 15, 0);

            row.addView(text, textViewParams);
            row.addView(spinner, spinnerParams);

            if (!firstRow && secondaryTable != null) {
                secondaryTable.addView(row, rowParams);
            } else {
                filterTable.addView(row, rowParams);
            }

            final FilterItemAdapter adapter = new FilterItemAdapter(ctx,
                    android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // No listener is attached while the adapter and starting selection are set, so these
            // programmatic selections post no search through it.
            spinner.setOnItemSelectedListener(null);
            spinner.setAdapter(adapter);

            // Defaults to the trailing hint, which the listener ignores.
            spinner.setSelection(items.size() - 1);

            // Scans from the end down to index 1, skipping the reset entry, so the last selected
            // entry wins; for MULTISELECT this is the copy appended from the selected elements.
            // The tag records the preselected position, so reporting that position again posts no
            // search.
            for (int i = items.size() - 1; i > 0; i--) {
                FilterItem item = items.get(i);
                if (item.isSelected()) {
                    Log.d("selection", "selecting: " + item.getSpinnerString());
                    spinner.setSelection(i);
                    spinner.setTag(i);
                    break;
                }
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    FilterItem item = adapter.getItem(position);

                    // The spinner may report its starting selection after this listener is
                    // attached. The hint check and tag check keep such reports from posting a
                    // search.
                    Object parentTag = parent.getTag();

                    if (!item.isHint()
                            && (parentTag == null || !parentTag.equals(position))) {

                        // A reset entry without a search parameter is ignored.
                        if (item.getSearchParam() != null) {

                            Log.d("TVD", "Selected searchparam = " + item.getSearchParam());



                            // All spinners stay disabled until the next populateFilters, so a
                            // second choice cannot be posted before the new result arrives.
                            for (Spinner spinner : spinners.values())
                            {
                                spinner.setEnabled(false);
                            }

                                Analytics.INSTANCE.trackEvent("page_category_filter");
                                Log.d("TVD", "Normal search string: " + item.getSearchParam());
                                bus.post(new FilterEvent(item.getSearchParam()));


                        }

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            return true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        contentView = inflater.inflate(R.layout.fragment_filter, container, false);
        countText = contentView.findViewById(R.id.filter_count);
        filterTable = contentView.findViewById(R.id.filter_table);
        secondaryTable = contentView.findViewById(R.id.filter_table_secondary);

        scrollView = contentView.findViewById(R.id.filter_scroll);

        toggleView = contentView.findViewById(R.id.filter_toggle);

        // The container must be a FrameLayout; toggleMenu slides it, and populateFilters sets its
        // margins.
        menuContainer = (FrameLayout) container;

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(500);
            }
        });

        return contentView;
    }


    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * True only when the fragment was created without saved state, so the first onResume places
     * the menu.
     */
    private boolean openOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            isOpen = savedInstanceState.getBoolean("isopen");

            SearchResult cachedResult = SearchResultCache.INSTANCE.load(getContext(), "filter_products_cache.json");

            if (cachedResult != null) {
                // onSaveInstanceState moved the result out of the arguments into the cache file,
                // so it is put back here before onResume reads it; the arguments bundle must
                // exist.
                getArguments().putSerializable("search", cachedResult);
            }

        } else {
            openOnResume = true;
        }
    }

    @Override
    public void onDestroyView() {
        // With these views cleared, populateFilters returns early while no view exists.
        contentView = null;
        filterTable = null;
        secondaryTable = null;
        countText = null;
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // When the arguments hold no result, this falls back to the cache file and stores a loaded
        // result back in the arguments.
        SearchResult result = (SearchResult) getArguments().getSerializable(
                "search");

        if (result == null) {

            result = SearchResultCache.INSTANCE.load(getContext(), "filter_products_cache.json");

            if (result != null) {
                getArguments().putSerializable("search", result);
            }
        }



        populateFilters(result);

        // Setting isOpen before toggling makes toggleMenu run its closing branch with no slide
        // duration. After the animation ends, isOpen is false and the toggle shows the closed
        // drawable.
        if (openOnResume) {
            isOpen = true;
            toggleMenu(0);
            openOnResume = false;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("filter", "FilterFragment onSaveInstanceState");


        super.onSaveInstanceState(outState);

        outState.putBoolean("isopen", isOpen);

        // The result is written to the cache file and removed from the arguments; onCreate and
        // onResume reload it.
        SearchResult result = (SearchResult) getArguments().getSerializable("search");
        if (result != null) {
            SearchResultCache.INSTANCE.save(getContext(), result, "filter_products_cache.json");
            getArguments().remove("search");
        }
    }

    /**
     * Entry point for new search results; it rebuilds all rows the same way onResume does.
     */
    public void updateFilters(SearchResult sr)
    {
        populateFilters(sr);
    }
}
