/*
 * Slide-out filter panel for a show list. On each resume it reads the ShowsResponse from the
 * fragment arguments and groups the shows into show, moderator and assortment choices. It then
 * builds one labelled spinner row per group, spread over one or two tables. A choice stores the
 * item in selectedFilters under the row title and posts a FilterEvent on the bus, and the next
 * rebuild marks the stored items as selected again. The panel that moves is the host FrameLayout:
 * a top margin pushes it down and animateMenu slides it with translationY, while isOpen,
 * isAnimating and openOnResume track its state.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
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

import res.DimenIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.product.FilterItem;
import de.oblatix.business.onetwothreetv.base.product.FilterItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class ShowFilterFragment  extends TVFragment {

    static final String TAG = ShowFilterFragment.class.getName();

    @Inject
    Bus bus;
    /**
     * Flipped only when a slide ends, so while one runs it still holds the old state; saved under
     * "isopen".
     */
    protected boolean  isOpen;
    private View rootView;
    private TableLayout filterTable;
    private TableLayout secondTable;
    /**
     * One spinner per row, keyed by row title; cleared on each rebuild, and if it is still empty
     * after a rebuild the fragment removes itself.
     */
    private HashMap<String, Spinner> spinners = new HashMap<>();
    /**
     * Last choice per row title, kept across rebuilds but not in the saved state; a reset stores
     * null under the title instead of removing the key.
     */
    protected HashMap<String, FilterItem> selectedFilters = new HashMap<>();
    /**
     * The parent the fragment view is inflated into, not the fragment's own view, so its margin
     * and translation move the whole panel.
     */
    private FrameLayout container;
    private View toggleHandle;
    private ScrollView scrollView;

    /**
     * Set only on a fresh create, so just the first onResume makes the extra animateMenu call;
     * cleared right after.
     */
    private boolean openOnResume = false;
    /**
     * Blocks a new slide while one runs, so handle taps during an animation are dropped.
     */
    private boolean isAnimating;
    private TextView countLabel;


    private void populateFilters(ShowsResponse shows) {

        // A null table means the view is destroyed, so nothing is filled.
        if (filterTable == null) return;

        if (isOpen) {
            // An open panel is slid shut before the rows change; offset 0 gives the slide no
            // duration.
            animateMenu(0);
        }


        spinners.clear();
        countLabel.setText(String.format(getString(StringIds.filter_result_count), shows.getResultcount()));
        filterTable.removeAllViews();
        if (secondTable != null) {
            secondTable.removeAllViews();
        }
        HashMap<String, ArrayList<FilterItem>> filterList = buildFilterGroups(shows);

        // rows alternate between the first and the second table
        boolean useFirstTable = true;
        // Row order follows HashMap iteration, not the order the groups were put in; the table
        // only switches after a row was really added, so a skipped group leaves no gap.
        for (String key : filterList.keySet()) {
            ArrayList<FilterItem> filterItems = filterList.get(key);
            if (addFilterRow(filterItems, key, useFirstTable)) {
                useFirstTable = !useFirstTable;
            }

        }

        // Posted so it runs after layout, when heights are known; the container gets a top margin
        // of its parent's height minus the scroll view's top, e.g. parent 1000 and scroll top 120
        // give 880, and animateMenu later lifts it by translation.
        rootView.post(new Runnable() {
            @Override
            public void run() {

                FrameLayout.LayoutParams relParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                relParams.setMargins(0, ((View) container.getParent()).getHeight() - scrollView.getTop(), 0, 0);
                container.setLayoutParams(relParams);

            }
        });

        for (Spinner i : spinners.values()) {
            i.setEnabled(true);
        }

        // No spinners means every group held only its reset and hint entries, so there is nothing
        // to show.
        if (spinners.isEmpty()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }


    }

    /**
     * Linear scan; reset and hint entries have no search param and are skipped, and a null key
     * never matches.
     */
    private boolean containsItemKey(ArrayList<FilterItem> list, String key) {

        for (FilterItem i : list) {
            //if we find the key, return cause we dont need to add it again
            if (i.getSearchParam() != null && i.getSearchParam().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each list starts with a reset entry and ends with one shared hint entry, with the distinct
     * values in first-seen order between; two shows A and B with one moderator M give [reset, A,
     * B, hint] and [reset, M, hint]. The keys are the localized row titles, which also key
     * spinners and selectedFilters.
     */
    private HashMap<String, ArrayList<FilterItem>> buildFilterGroups(ShowsResponse shows) {
        ArrayList<FilterItem> showItems = new ArrayList<>();
        FilterItem showItem = new FilterItem();

        showItem.setSpinnerString(getString(StringIds.filter_reset));
        showItem.setReset(true);
        showItems.add(showItem);

        ArrayList<FilterItem> moderatorItems = new ArrayList<>();
        FilterItem moderatorItem = new FilterItem();
        moderatorItem.setSpinnerString(getString(StringIds.filter_reset));
        moderatorItem.setReset(true);
        moderatorItems.add(moderatorItem);

        ArrayList<FilterItem> assortmentItems = new ArrayList<>();
        FilterItem assortmentItem = new FilterItem();
        assortmentItem.setSpinnerString(getString(StringIds.filter_reset));
        assortmentItem.setReset(true);
        assortmentItems.add(assortmentItem);


        FilterItem spinnerString;
        for (Show show : shows.getShows()) {


            if (!containsItemKey(showItems, show.getShowNameId())) {
                spinnerString = new FilterItem();
                spinnerString.setSpinnerString(show.getShowName());
                spinnerString.setSearchParam(show.getShowNameId());
                // Marks the entry when an equal item, per FilterItem.equals, is stored in
                // selectedFilters, so the last choice shows again after a rebuild.
                if (selectedFilters.containsValue(spinnerString)) {
                    spinnerString.setSelected(true);
                }
                showItems.add(spinnerString);
            }
            // Shows with an empty moderator id add no moderator entry.
            if (!containsItemKey(moderatorItems, show.getModeratorId()) && !show.getModeratorId().isEmpty()) {
                spinnerString = new FilterItem();
                spinnerString.setSpinnerString(show.getModeratorName() + " " + show.getModeratorSurname());
                spinnerString.setSearchParam(show.getModeratorId());
                if (selectedFilters.containsValue(spinnerString)) {
                    spinnerString.setSelected(true);
                }
                moderatorItems.add(spinnerString);
            }
            if (!containsItemKey(assortmentItems, show.getAssortment())) {
                spinnerString = new FilterItem();
                spinnerString.setSpinnerString(show.getAssortment());
                spinnerString.setSearchParam(show.getAssortment());
                if (selectedFilters.containsValue(spinnerString)) {
                    spinnerString.setSelected(true);
                }
                assortmentItems.add(spinnerString);
            }

        }
        HashMap<String, ArrayList<FilterItem>> rows = new HashMap<>();
        // The same hint instance ends all three lists; addFilterRow selects it by default and the
        // listener ignores it.
        FilterItem defaultItemValue = new FilterItem();
        defaultItemValue.setHint(true);
        defaultItemValue.setSpinnerString(getString(res.StringIds.filter_hint));
        showItems.add(defaultItemValue);
        moderatorItems.add(defaultItemValue);
        assortmentItems.add(defaultItemValue);

        rows.put(getActivity().getString(res.StringIds.filter_show), showItems);
        rows.put(getActivity().getString(res.StringIds.filter_moderator), moderatorItems);
        rows.put(getActivity().getString(res.StringIds.filter_assortment), assortmentItems);
        return rows;
    }

    /**
     * offset is the slide duration in ms, and the table fade takes 200 ms longer. Opening moves
     * the container up by the table height, capped at the scroll view height, past minus the item
     * margin; closing runs back. Example: margin 10, scroll view 400, table 300 give opening from
     * -10 to -310 and closing from -300 to -10.
     */
    private void animateMenu(long offset) {


        if (isAnimating) return;
        isAnimating = true;

        float translate;
        float translateTo;

        float applyOffset = this.getContext().getResources().getDimensionPixelSize(res.DimenIds.item_margin);
        if (isOpen) {

            translate = Math.max(-scrollView.getHeight(), -filterTable.getHeight());
            translateTo = -applyOffset;
            filterTable.animate().alpha(0).setDuration(200 + offset);
        } else {

            translate = -applyOffset;
            translateTo = Math.max(-scrollView.getHeight(), -filterTable.getHeight()) - applyOffset;
            filterTable.animate().alpha(1).setDuration(200 + offset);


        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(container, "translationY", translate, translateTo).setDuration(offset);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State and handle drawable change only after the slide ends; isAnimating is
                // released last so no new slide can start in between.
                isOpen = !isOpen;
                if (isOpen) {
                    toggleHandle.setBackgroundResource(res.DrawableIds.filter_handle_open);
                } else {
                    toggleHandle.setBackgroundResource(res.DrawableIds.filter_handle_closed);
                }

                isAnimating = false;
                Log.d("filtermenu", "after" + isOpen);
            }
        });
        anim.start();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored open flag makes the first populateFilters run the closing slide.
            isOpen = savedInstanceState.getBoolean("isopen");
        } else {
            openOnResume = true;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(res.LayoutIds.fragment_show_filter, container, false);
        countLabel = rootView.findViewById(res.ViewIds.filter_count);
        filterTable = rootView.findViewById(res.ViewIds.filter_table);
        secondTable = rootView.findViewById(res.ViewIds.filter_table_second);
        scrollView = rootView.findViewById(res.ViewIds.filter_scroll);
        toggleHandle = rootView.findViewById(res.ViewIds.filter_handle);
        // The parent passed in must be a FrameLayout, as its FrameLayout.LayoutParams and
        // translation drive the panel.
        this.container = (FrameLayout) container;
        toggleHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap slides for 500 ms and fades the table over 700 ms.
                animateMenu(500);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Cleared so populateFilters returns early while no view exists; toggleHandle, scrollView
        // and container keep their references.
        rootView = null;
        filterTable = null;
        secondTable = null;
        countLabel = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expects a Serializable ShowsResponse under "search" in the arguments; the filters are
        // rebuilt on every resume.
        ShowsResponse response = (ShowsResponse) getArguments().getSerializable("search");
        populateFilters(response);

        if (openOnResume) {
            // With isOpen forced true, animateMenu takes its closing branch, so the panel ends
            // with isOpen false and the closed handle drawable.
            isOpen = true;
            animateMenu(0);
            openOnResume = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isopen", isOpen);
    }

    /**
     * Returns whether a row was added, which tells populateFilters to switch tables. data must
     * come from buildFilterGroups: reset at index 0, hint last.
     */
    public boolean addFilterRow(ArrayList<FilterItem> data, String title, boolean firstTable) {

        FragmentActivity activity = getActivity();

        //two elements are only the reset entry and the hint, so there is nothing to filter
        if (data.size() == 2) {
            return false;
        }

        final TableRow row = new TableRow(activity);
        // Row height 60 and all margins 15 are raw pixels, not scaled by density.
        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60);
        layoutParams2.setMargins(15, 0, 15, 0);

        final TextView labelView = new TextView(activity);
        labelView.setText(title);

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 0, 15, 0);

        final Spinner filter = new Spinner(activity);
        spinners.put(title, filter);
        TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(15, 0, 15, 0);

        row.addView(labelView, layoutParams);

        row.addView(filter, layoutParams1);

        // A layout without a second table puts every row into the first.
        if (!firstTable && secondTable != null) {
            secondTable.addView(row, layoutParams2);
        } else {
            filterTable.addView(row, layoutParams2);
        }
        final FilterItemAdapter adapter = new FilterItemAdapter(activity, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No listener while the adapter and start selection are set; the selection callback still
        // arrives later, which the tag check below handles.
        filter.setOnItemSelectedListener(null);
        filter.setAdapter(adapter);
        // Defaults to the hint; the loop searches from the end down to index 1, never the reset
        // entry, for a selected entry and keeps its index as tag. Example: [reset, A, B, hint]
        // with B selected gives selection and tag 2.
        filter.setSelection(data.size() - 1);
        int i = data.size() - 1;
        while (i > 0) {
            FilterItem item = data.get(i);
            if (item.isSelected()) {
                Log.d("selection", "selecting: " + item.getSpinnerString());
                filter.setSelection(i);
                filter.setTag(i);
                break;
            }
            i--;
        }

        filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                FilterItem item = adapter.getItem(position);
                Object tag = parent.getTag();

                // The start selection also reaches this listener; hint callbacks and a callback
                // for the restored tag index are ignored, so only a user choice posts an event.
                if (!item.isHint() && (tag == null || !tag.equals(position))) {

                    // Cleared on the first real choice, so picking the restored entry again later
                    // counts.
                    parent.setTag(null);
                    item.setSelected(true);
                    // A reset jumps back to the hint, whose callback is ignored, and stores null;
                    // the event then carries the reset entry's search param, which is never set.
                    if (item.isReset()) {
                        filter.setSelection(data.size() - 1);
                        selectedFilters.put(title, null);
                    } else {
                        selectedFilters.put(title, item);
                    }

                    Analytics.INSTANCE.trackEvent("page_programm_filter");
                    bus.post(new FilterEvent(item.getSearchParam(), title));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return true;

    }




}
