/*
 * Shows one day's TV program in a RecyclerView and lets the user narrow the list by moderator,
 * show format or assortment. Fragment arguments set the day, the program type and whether the
 * fragment shows its own date bar and filter button. The fragment receives Otto bus events only
 * while resumed, and onResume starts a fetch chain: show formats (only while still unloaded), then
 * moderators, then the day's shows, after which applyFilter builds the full list. A filter event
 * with no id opens the filter dialog; one with an id replaces the adapter items with a filtered
 * list and fills the results header with a count.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.DateComparator;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import program.DaySplitter;
import common.DayLabelFormatter;
import program.FilterCallback;
import common.FilterDataBuilder;
import program.ProgramAdapter;
import program.ShowClickListener;
import program.ShowListItem;

import analytics.Analytics;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Moderator;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ModeratorList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages;
import de.oblatix.business.onetwothreetv.base.preview.PreviewFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ShowFilterLogic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

import decorations.ItemSpacingDecoration;

import okhttp3.Headers;

import datebar.DateBarController;
import datebar.DateBarListener;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

import filters.ProgramFilterableFragment;

public class ShowsFragment extends TVFragment
        implements FilterListener, DateBarListener, FilterCallback, ShowClickListener, ProgramFilterableFragment {

    static final String TAG = ShowsFragment.class.getName();

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    @Inject
    Bus bus;

    private View rootView;

    private TextView dateText;

    // Properties
    private boolean ownControls;
    /**
     * The selected day, set from the "date" argument in onCreate and from the date bar in
     * onDateSelected; its time is the date sent with the shows fetch and the day used for
     * splitting and date filtering.
     */
    private Calendar calendar = new GregorianCalendar();

    // Data
    public List<ShowFormat> formats = null;
    /**
     * Raw shows from the last successful fetch, replaced as a whole on each load; every filter
     * reads from this list.
     */
    private List<Show> shows = new LinkedList<>();
    private List<ShowListItem> filteredShows = new LinkedList<>();
    private List<Moderator> moderators = new LinkedList<>();
    /**
     * Created in onCreateView only while allDataLoaded is false, so a view rebuilt after a full
     * load reattaches the same adapter with its items.
     */
    private ProgramAdapter adapter;
    /**
     * Set only by applyFilter once a non-empty list is shown; onResume then just scrolls instead
     * of refetching, and onCreateView keeps the existing adapter.
     */
    private boolean allDataLoaded = false;
    /**
     * When set from outside, loadShows applies this event instead of the plain list as soon as
     * shows arrive, then clears it.
     */
    public FilterEvent pendingFilterEvent = null;

    // View
    private RecyclerView recyclerView;
    private ConstraintLayout dateBar;
    private DateBarController dateBarController;
    private FloatingActionButton floatingButton;
    private ConstraintLayout resultsLayout;
    private ImageView headerImage;
    private TextView headerTitle;
    private TextView headerSubtitle;

    // Other properties
    private ProgramFragment.Type type;

    @Override
    public void onCloseFilter() {
        // no-op
    }

    @Override
    public void onDateSelected(Date date, int id) {
        if (getContext() == null) {
            return;
        }

        // With formats already loaded, the reload below fetches only the shows for this new day.
        calendar.setTime(date);
        DayLabelFormatter.Companion.formatDayLabel(getContext(), calendar.getTime(), dateText);

        loadData();
    }

    @Override
    public void onResetRequested(boolean isAdded) {
        if (getContext() == null) {
            return;
        }

        // The isAdded parameter decides here, not the fragment's own isAdded() state.
        if (isAdded) {
            clearFilter();
        }
    }

    @Override
    public void refreshChildFilter() {
        onFilterReset();
    }

    @Override
    public void onFilterReset() {
        // The stored event must be read before clearFilter sets the store to null; it is then
        // replayed on the rebuilt full list, so the active filter survives a reset.
        FilterEvent filterEvent = FilterStore.Companion.current();
        clearFilter();
        if (filterEvent != null) {
            onShowFilterEvent(filterEvent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments, the calendar keeps its creation time, type stays null and ownControls
        // stays false.
        if (arguments != null) {
            // Falls back to the current time when no "date" argument was given.
            long dateMillis = arguments.getLong("date", new Date().getTime());
            type = ProgramFragment.Type.Companion.fromValue(arguments.getInt("type", 0));
            calendar.setTimeInMillis(dateMillis);
            ownControls = arguments.getBoolean("own_controls", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before the context check, so a missing context returns null even
        // though rootView was already set.
        rootView = inflater.inflate(LayoutIds.fragment_shows, container, false);

        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }

        String trackingLabel = (this.type == ProgramFragment.Type.PlusProgram)
                ? "page_programm_123tvplus"
                : "page_programm";
        Analytics.Companion.trackPage(trackingLabel);

        resultsLayout = rootView.findViewById(ViewIds.results_layout);
        headerImage = rootView.findViewById(ViewIds.header_image);
        headerTitle = rootView.findViewById(ViewIds.header_title);
        headerSubtitle = rootView.findViewById(ViewIds.header_subtitle);

        recyclerView = rootView.findViewById(ViewIds.show_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        // 1 is LinearLayoutManager.VERTICAL, giving a vertical list.
        linearLayoutManager.setOrientation(1);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(ctx, 20, 0, 20, 4));
        recyclerView.setLayoutManager(linearLayoutManager);

        dateText = rootView.findViewById(ViewIds.date_text);

        dateBar = rootView.findViewById(ViewIds.date_bar);
        // The date bar is started from the current date, not from the calendar's day, while
        // dateText below shows the calendar's day.
        setupDateBar(dateBar, new Date(), this.type == ProgramFragment.Type.PlusProgram);

        floatingButton = rootView.findViewById(ViewIds.filter_button);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A FilterEvent with a null id makes onShowFilterEvent open the filter dialog; it
                // arrives back here through the bus because the fragment is registered while
                // resumed.
                bus.post(new FilterEvent(null, null));
            }
        });

        if (!allDataLoaded) {
            adapter = new ProgramAdapter(ctx, this.type);
            adapter.setListener(this);
        }
        recyclerView.setAdapter(adapter);

        // The results header stays hidden until a filter with an id is applied.
        resultsLayout.setVisibility(View.GONE);

        DayLabelFormatter.Companion.formatDayLabel(getContext(), calendar.getTime(), dateText);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so @Subscribe methods receive events only
        // between onResume and onPause.
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("TVD", "ShowsFragment onResume invoked: allDataAvailable=" + allDataLoaded);

        setTitleRes(StringIds.program_title);

        bus.register(this);
        // After a full load, coming back only scrolls to the active show; otherwise the fetch
        // chain starts again.
        if (allDataLoaded) {
            scrollToSelected();
        } else {
            loadData();
        }

        // Runs after the load starts because loadData shows the filter button, and this call then
        // hides it again when ownControls is false.
        updateFilterVisibility();
    }

    @Subscribe
    public void onShowFilterEvent(FilterEvent event) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        // Stored before branching, even for a null id, so onFilterReset can replay the last event.
        FilterStore.Companion.update(event);

        if (event.id == null) {
            showFilterDialog();
        } else {
            int count;
            // A moderator or show id that is not a number is ignored: no list change and no
            // header, but the scroll and results-layout steps below still run, as they do for an
            // unknown type.
            if ("moderator".equals(event.type)) {
                try {
                    int moderatorId = Integer.parseInt(event.getId());
                    // ignoreDate is true only without own controls, and in that case only shows on
                    // the selected day are searched; with own controls all fetched shows are used.
                    count = filterByModerator(moderatorId, !ownControls);
                    showModeratorHeader(ctx, moderatorId, count);
                } catch (NumberFormatException e) {
                }
            } else if ("show".equals(event.type)) {
                try {
                    int showId = Integer.parseInt(event.getId());
                    count = filterByShow(showId);
                    showFormatHeader(showId, count);
                } catch (NumberFormatException ignored) {
                }
            } else if ("assortment".equals(event.type)) {
                // Assortment ids are used as names directly, with no parsing.
                String assortment = event.getId();
                count = filterByAssortment(assortment);
                showAssortmentHeader(assortment, count);
            }

            // In a filtered list without an active show this scrolls to position 0.
            scrollToSelected();
            if (ownControls) {
                resultsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onShowClicked(Show show) {
        // An active show leads to the start page, or to its plus variant for the plus program
        // type.
        if (show.isActive()) {
            NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE);
            if (type == ProgramFragment.Type.PlusProgram) {
                event = new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE_PLUS);
            }
            bus.post(event);
            return;
        }

        // Outside the plus program, any inactive show, finished or not, opens a preview for its
        // date.
        if (type != ProgramFragment.Type.PlusProgram) {
            TVFragment fragment = PreviewFragment.newInstance(show.getShowDateAsDate(), true);
            bus.post(new ShowFragmentEvent(fragment));
            return;
        }

        // In the plus program, finished shows do nothing; others open the plus start page at the
        // show's date.
        if (show.isFinished()) {
            return;
        }

        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE_PLUS);
        event.setInitialShowDatePlus(show.getShowDateAsDate());
        bus.post(event);
    }

    /**
     * Hides the header, rebuilds the unfiltered list from shows, then empties FilterStore.
     */
    public void clearFilter() {
        Log.d("TVD", "clearFilter invoked");
        hideContent();
        applyFilter();
        FilterStore.Companion.update(null);
    }

    private void updateFilterVisibility() {
        if (ownControls) {
            floatingButton.setVisibility(View.VISIBLE);
            dateBar.setVisibility(android.view.View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        } else {
            floatingButton.setVisibility(View.GONE);
            dateBar.setVisibility(android.view.View.GONE);
            dateText.setVisibility(View.GONE);
        }
    }

    private void hideFab() {
        floatingButton.setVisibility(View.GONE);
    }

    private void hideContent() {
        resultsLayout.setVisibility(View.GONE);
    }

    private void loadData() {
        Log.d("TVD", "ShowsFragment: Loading new data");
        showFab();

        // Formats are fetched only while still null. If that fetch fails, the chain stops there
        // and no shows are loaded.
        if (formats == null) {
            ProgramFragment.Type type = ProgramFragment.Type.PlusProgram;
            oneTwoThreeApi.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                @Override
                public void onSuccess(ShowFormatsResponse response) {
                    // A response arriving after the fragment is detached is dropped, so formats
                    // stay null and the next load fetches them again.
                    if (!isAdded()) {
                        return;
                    }

                    formats = response.getShowFormats();
                    loadModerators();
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } else {
            loadShows();
        }
    }

    private void loadModerators() {
        oneTwoThreeApi.fetchModeratorList(new ApiCallback<ModeratorList>(ModeratorList.class) {
            @Override
            public void onSuccess(ModeratorList response) {
                moderators = response.getMods();
                loadShows();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // A moderator failure hides the filter button but still loads shows, with
                // moderators left as they were (an empty list at first).
                hideFab();
                loadShows();
            }
        });
    }

    private void loadShows() {
        // The plus flag, the calendar's time and the default hour range are sent with the request.
        boolean plusProgram = (type == ProgramFragment.Type.PlusProgram);

        oneTwoThreeApi.fetchShowsByDate(new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                // The result is dropped if the fragment is detached, has no context, or the child
                // fragment manager's isStateSaved() check returns true.
                if (!isAdded() || getChildFragmentManager().isStateSaved() || getContext() == null) {
                    return;
                }

                shows = response.getShows();
                // A pending event takes the place of applyFilter, so its filtered list is what the
                // user sees first.
                if (pendingFilterEvent != null) {
                    onShowFilterEvent(pendingFilterEvent);
                    pendingFilterEvent = null;
                } else {
                    applyFilter();
                }
            }
        }, calendar.getTime(), OneTwoThreeApi.defaultHourRangeParams(), plusProgram);
    }

    private void applyFilter() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        // An empty result clears the adapter and returns, so the previous day's items do not stay
        // on screen.
        if (shows.size() == 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // Splits a copy, so the field keeps the raw fetch for later filters; the result for the
        // selected day is passed to buildListWithPeriods.
        DaySplitter splitter = new DaySplitter();
        List<Show> shows = splitter.splitByDay(calendar.getTime(), new LinkedList<Show>(this.shows));

        filteredShows = ShowFilterLogic.Companion.buildListWithPeriods(ctx, (List<Show>) shows);

        adapter.clear();
        adapter.setItems(filteredShows);
        adapter.setFormats(formats);
        // Set before notifying, so a later onResume or onCreateView sees the loaded state.
        allDataLoaded = true;
        adapter.notifyDataSetChanged();

        scrollToSelected();
    }

    /**
     * Returns the position of the first item whose show is active, skipping items with no show:
     * for [no show, inactive, active] it gives 2. It falls back to 0 when nothing is active or the
     * list is empty.
     */
    private int findSelectedIndex(List<ShowListItem> shows) {
        int index = 0;
        for (ShowListItem showListItem : shows) {
            Show show = showListItem.getShow();
            if (show != null && show.isActive()) {
                return index;
            }
            index += 1;
        }
        return 0;
    }

    /**
     * Counts items whose isSelected() is true, and the header shows this number, not the list
     * size.
     */
    private int countVisible(List<ShowListItem> items) {
        int count = 0;
        for (ShowListItem item : items) {
            if (item.isSelected()) {
                count += 1;
            }
        }

        return count;
    }

    /**
     * The index is taken now, but the scroll is posted to the view's queue, so it runs after the
     * pending adapter change has been laid out.
     */
    private void scrollToSelected() {
        final int position = findSelectedIndex(adapter.getItems());
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    private int filterByAssortment(String assortment) {
        if (getContext() == null) {
            // Returns -1 without a context; the header then formats -1 with the plural string.
            return -1;
        }

        List<ShowListItem> filteredShows = ShowFilterLogic.Companion.filterByAssortment(this.shows, assortment);

        List<ShowListItem> displayShows = filteredShows;
        adapter.clear();
        adapter.setItems(displayShows);
        adapter.notifyDataSetChanged();

        return countVisible(displayShows);
    }

    private int filterByShow(int showId) {
        if (getContext() == null) {
            return -1;
        }

        List<ShowListItem> filteredShows = ShowFilterLogic.Companion.filterByShow(shows, showId);

        List<ShowListItem> displayShows = filteredShows;
        adapter.clear();
        adapter.setItems(displayShows);
        adapter.notifyDataSetChanged();

        return countVisible(displayShows);
    }

    private int filterByModerator(int moderatorId, boolean ignoreDate) {
        if (getContext() == null) {
            return -1;
        }

        List<Show> allDataShows = shows;
        if (ignoreDate) {
            // Despite the flag's name, this path narrows the search to shows on the selected day.
            allDataShows = new LinkedList<>(getShowsOnSelectedDate());
        }

        List<ShowListItem> filteredShows = ShowFilterLogic.Companion.filterByModerator(allDataShows, moderatorId);

        List<ShowListItem> displayShows = filteredShows;
        adapter.clear();
        adapter.setItems(displayShows);
        adapter.notifyDataSetChanged();

        return countVisible(displayShows);
    }

    /**
     * Keeps shows for which DateComparator returns 0 against the calendar's time, using a fresh
     * list so the field is untouched.
     */
    private List<Show> getShowsOnSelectedDate() {
        DateComparator comparator = new DateComparator();
        List<Show> filteredShows = new LinkedList<>();
        for (Show show : shows) {
            if (comparator.compare(calendar.getTime(), show.getShowDateAsDate()) == 0) {
                filteredShows.add(show);
            }
        }

        return filteredShows;
    }

    private void showFormatHeader(int showId, int count) {
        // Needs formats to be loaded. If no format matches the id, the header keeps its earlier
        // text and image.
        for (ShowFormat format : formats) {
            if (format.getId() == showId) {
                headerImage.setVisibility(android.view.View.GONE);
                headerTitle.setText(getCountLabel(count));
                headerSubtitle.setText(format.getDescription());

                // setTextAlignment exists only from API 17 (Jelly Bean MR1), so older devices keep
                // the layout's alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    headerTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    headerSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }

                break;
            }
        }
    }

    private void showModeratorHeader(Context ctx, long moderatorId, int count) {
        // The image is shown for every moderator id. The subtitle is set only when the id is found
        // in moderators; otherwise it keeps its earlier text.
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageDrawable(ModeratorImages.Companion.loadImage(moderatorId, ctx));
        headerTitle.setText(getCountLabel(count));

        for (Moderator moderator : moderators) {
            if (moderator.getId() == moderatorId) {
                headerSubtitle.setText(getString(StringIds.moderator_full_name, moderator.getName(), moderator.getSurname()));
                break;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headerTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            headerSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
    }

    private void showAssortmentHeader(String assortment, int count) {
        // The drawable is cleared as well as hidden, so a moderator image does not stay behind.
        headerImage.setImageDrawable(null);
        headerImage.setVisibility(View.GONE);
        headerTitle.setText(getCountLabel(count));
        headerSubtitle.setText(assortment);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headerTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            headerSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }

    private String getCountLabel(int count) {
        // Only exactly 1 uses the singular string; 0, -1 and 3 all use show_count_other, which is
        // formatted with the number.
        int resId = (count == 1)
                ? StringIds.show_count_one
                : StringIds.show_count_other;
        return getString(resId, count);
    }

    private void showFab() {
        floatingButton.setVisibility(View.VISIBLE);
    }

    private void showFilterDialog() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        FilterDataBuilder.Companion builder = FilterDataBuilder.Companion;
        // Each builder returns a pair of parallel lists of display names and ids, built from the
        // current moderators and shows.
        Pair<ArrayList<String>, ArrayList<Integer>> moderatorData = builder.buildModeratorFilter(ctx, moderators);
        ArrayList<String> moderatorList = moderatorData.getFirst();
        ArrayList<Integer> moderatorIds = moderatorData.getSecond();

        Pair<ArrayList<String>, ArrayList<Integer>> showData = builder.buildShowFilter(shows);
        ArrayList<String> showList = showData.getFirst();
        ArrayList<Integer> showIds = showData.getSecond();

        ArrayList<String> assortmentList = builder.buildAssortmentNames(shows);

        ProgramFilterFragment programFilterFragment = ProgramFilterFragment.Factory.newInstance(
                moderatorList,
                moderatorIds,
                showList,
                showIds,
                assortmentList,
                true
        );

        // The dialog reports choices back through this fragment as its FilterCallback, and it is
        // shown in the child fragment manager.
        programFilterFragment.setCallback(this);
        programFilterFragment.show(getChildFragmentManager().beginTransaction(), "program_filter_dialog");
    }

    public List<Show> getShows() {
        // Returns the field itself, so callers see later replacements only if they call again.
        return shows;
    }

    public List<Moderator> getModerators() {
        return moderators;
    }

    private void setupDateBar(View view, Date date, boolean isPlus) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        // One controller is kept per fragment; a rebuilt view points it at the new date bar and
        // refreshes it.
        if (dateBarController == null) {
            dateBarController = new DateBarController(context, this, dateBar, date, isPlus);
        } else {
            dateBarController.setContainer(dateBar);
            dateBarController.refresh();
        }
    }

    /**
     * Creates a new instance of the ShowsFragment with the given parameters.
     */
    public static ShowsFragment newInstance(Date initialDate, boolean ownControls, ProgramFragment.Type type) {
        // These keys and types must match those read in onCreate.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type.getValue());
        arguments.putLong("date", initialDate.getTime());
        arguments.putBoolean("own_controls", ownControls);
        ShowsFragment fragment = new ShowsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
