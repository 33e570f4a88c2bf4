/*
 * Tablet landscape programme guide that shows three adjacent days as child ShowsFragment columns,
 * with previous/next buttons that page the day window and a floating button that opens a filter
 * panel. onCreateView reads the programme type, picks the middle date, labels the days and then
 * reuses or adds the columns. Paging drops the column on one side and adds a new one on the other,
 * keeping the two middle instances. Filters arrive as FilterEvents over the Otto bus while the
 * screen is resumed, or through refreshFilter. The active filter is kept so that new columns
 * inherit it, and a header above the columns describes it.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.DayLabelFormatter;
import common.FilterDataBuilder;
import common.FilterRefreshListener;

import filters.ProgramFilterableFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Moderator;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public final class ShowsTabletLandscapeFragment extends TVFragment implements FilterListener, FilterRefreshListener, ProgramFilterableFragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = ShowsTabletLandscapeFragment.class.getName();
    private static final String TYPE_KEY = "type";
    @Inject
    public Bus bus;
    private FloatingActionButton filterFab;
    private ViewGroup filterContainer;
    private LinearLayout headerLayout;
    private ImageView headerImage;
    private TextView headerText;
    @Inject
    public OneTwoThreeApi oneTwoThreeApi;
    private ShowsFragment column1Fragment;
    private ShowsFragment column2Fragment;
    private ShowsFragment column3Fragment;
    private ProgramFilterFragment filterFragment;
    /**
     * Filter last applied through onShowFilterEvent; clearFilters sets it to null. reloadColumns
     * hands it to each column it creates.
     */
    private FilterEvent activeFilter;
    private TextView dayLabel1;
    private TextView dayLabel2;
    private TextView dayLabel3;
    /**
     * Together with minDayOffset (0) this bounds dayOffset to 0..3, so the middle column can move
     * at most three days past today.
     */
    private final int maxDayOffset = 3;
    private int minDayOffset;
    private ImageButton prevDateButton;
    private ImageButton nextDateButton;
    private ProgramFragment.Type programType = ProgramFragment.Type.NormalProgram;
    /**
     * Date of the middle column; the other two columns show the day before and the day after it.
     */
    private Date selectedDate = new Date();
    /**
     * Days between today and the middle date after paging; it starts at 0, which equals
     * minDayOffset.
     */
    private int dayOffset;

    public static final class Companion {
        private Companion() {
        }

        public final String getTypeKey() {
            return ShowsTabletLandscapeFragment.getTypeKey();
        }

        public final TVFragment newInstance(ProgramFragment.Type type) {
            ShowsTabletLandscapeFragment fragment = new ShowsTabletLandscapeFragment();
            Bundle args = new Bundle();
            // The type is stored as its numeric value under the type key, and onCreateView turns
            // it back into a Type.
            args.putInt(getTypeKey(), type.getValue());
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static TVFragment newInstance(ProgramFragment.Type type) {
        return Companion.newInstance(type);
    }

    private static final void onFilterFabClicked(ShowsTabletLandscapeFragment this$0, View view) {
        this$0.toggleFilterPanel();
    }

    private static final void onNextDateClicked(ShowsTabletLandscapeFragment this$0, View view) {
        this$0.shiftDate(1);
    }

    private static final void onPrevDateClicked(ShowsTabletLandscapeFragment this$0, View view) {
        this$0.shiftDate(-1);
    }

    public static final String getTypeKey() {
        return TYPE_KEY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the context check, but when there is no context the method
        // returns null and that view is discarded.
        View view = inflater.inflate(LayoutIds.fragment_shows_tablet_landscape, container, false);
        Context context = getContext();
        if (context == null) {
            return null;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            setProgramType(ProgramFragment.Type.Companion.fromValue(arguments.getInt(getTypeKey(), 0)));
        }
        // Saved state is read after the arguments, so a type restored from a previous instance
        // wins over the one the fragment was created with.
        if (savedInstanceState != null) {
            setProgramType(ProgramFragment.Type.Companion.fromValue(savedInstanceState.getInt(getTypeKey(), ProgramFragment.Type.NormalProgram.getValue())));
        }
        // The plus program is centred on tomorrow. For example, opened on the 10th it shows
        // columns for the 10th, 11th and 12th.
        if (this.programType == ProgramFragment.Type.PlusProgram) {
            Calendar cal = GregorianCalendar.getInstance();
            // Adding 1 rolls over month ends.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            this.selectedDate = cal.getTime();
        }
        this.headerLayout = view.findViewById(ViewIds.show_filter_header);
        this.headerImage = view.findViewById(ViewIds.show_filter_header_image);
        this.headerText = view.findViewById(ViewIds.show_filter_header_text);
        this.dayLabel1 = view.findViewById(ViewIds.selected_day_column_1_textview);
        this.dayLabel2 = view.findViewById(ViewIds.selected_day_column_2_textview);
        this.dayLabel3 = view.findViewById(ViewIds.selected_day_column_3_textview);
        this.prevDateButton = view.findViewById(ViewIds.previous_date_imagebutton);
        this.nextDateButton = view.findViewById(ViewIds.next_date_imagebutton);
        this.filterFab = view.findViewById(ViewIds.filter_fab);
        this.filterContainer = view.findViewById(ViewIds.filter_container);
        LinearLayout linearLayout = this.headerLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        // The previous button starts hidden because dayOffset starts at minDayOffset.
        this.prevDateButton.setVisibility(View.GONE);
        updateDayLabels();
        if (!restoreColumnFragments()) {
            createColumnFragments();
        }
        setupDateButtons();
        setupFilterFab();
        return view;
    }

    /**
     * Labels follow the same layout as the columns: selectedDate minus one, selectedDate, plus
     * one. Adding to DAY_OF_YEAR also rolls over year ends.
     */
    private final void updateDayLabels() {
        Context context = getContext();
        if (context != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(this.selectedDate);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            DayLabelFormatter.Companion companion = DayLabelFormatter.Companion;
            companion.format(context, cal.getTime(), this.dayLabel1);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            companion.format(context, cal.getTime(), this.dayLabel2);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            companion.format(context, cal.getTime(), this.dayLabel3);
        }
    }

    /**
     * Picks up the columns the child fragment manager already holds under their slot tags, so a
     * recreated view reuses them instead of adding new ones on top.
     */
    private boolean restoreColumnFragments() {
        FragmentManager manager = getChildFragmentManager();
        ShowsFragment restored1 = (ShowsFragment) manager.findFragmentByTag("shows_col_1");
        ShowsFragment restored2 = (ShowsFragment) manager.findFragmentByTag("shows_col_2");
        ShowsFragment restored3 = (ShowsFragment) manager.findFragmentByTag("shows_col_3");
        // All three must be found. If any one is missing, none is reused and onCreateView adds a
        // fresh set of three.
        if (restored1 == null || restored2 == null || restored3 == null) {
            return false;
        }
        this.column1Fragment = restored1;
        this.column2Fragment = restored2;
        this.column3Fragment = restored3;
        return true;
    }

    /**
     * Adds one column for each day from selectedDate minus one to selectedDate plus one, all in
     * one transaction. Each gets a slot tag so restoreColumnFragments can find it later. commit is
     * asynchronous, so the columns attach after this method returns.
     */
    private final void createColumnFragments() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(this.selectedDate);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ShowsFragment column1 = ShowsFragment.newInstance(cal.getTime(), false, this.programType);
        this.column1Fragment = column1;
        transaction.add(ViewIds.shows_column_1, column1, "shows_col_1");
        cal.add(Calendar.DAY_OF_YEAR, 1);
        ShowsFragment column2 = ShowsFragment.newInstance(cal.getTime(), false, this.programType);
        this.column2Fragment = column2;
        transaction.add(ViewIds.shows_column_2, column2, "shows_col_2");
        cal.add(Calendar.DAY_OF_YEAR, 1);
        ShowsFragment column3 = ShowsFragment.newInstance(cal.getTime(), false, this.programType);
        this.column3Fragment = column3;
        transaction.add(ViewIds.shows_column_3, column3, "shows_col_3");
        transaction.commit();
    }

    /**
     * Only the normal program can page through days; other types hide both buttons (INVISIBLE,
     * which keeps their space in the layout).
     */
    private final void setupDateButtons() {
        if (this.programType == ProgramFragment.Type.NormalProgram) {
            this.prevDateButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ShowsTabletLandscapeFragment.onPrevDateClicked(ShowsTabletLandscapeFragment.this, view);
                }
            });
            this.nextDateButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ShowsTabletLandscapeFragment.onNextDateClicked(ShowsTabletLandscapeFragment.this, view);
                }
            });
            return;
        }
        this.prevDateButton.setVisibility(View.INVISIBLE);
        this.nextDateButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus bus = this.bus;
        if (bus != null) {
            bus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        // Registering only while resumed means onShowFilterEvent receives bus events only while
        // this screen is in the foreground; onPause unregisters to match.
        super.onResume();
        Bus bus = this.bus;
        if (bus != null) {
            bus.register(this);
        }
    }

    /**
     * Moves the window by offset days and ignores any move outside 0..3. The new selectedDate is
     * today plus dayOffset, not the old date plus offset. For example, dayOffset 2 with offset +1
     * gives 3: selectedDate becomes today+3 and next is hidden. Another +1 gives 4, which returns
     * with nothing changed.
     */
    private final void shiftDate(int offset) {
        int newOffset = this.dayOffset + offset;
        if (newOffset > this.maxDayOffset || this.minDayOffset > newOffset) {
            return;
        }
        this.dayOffset = newOffset;
        updateDateButtons(newOffset);
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_YEAR, this.dayOffset);
        this.selectedDate = cal.getTime();
        // Only the step is passed on, because reloadColumns adds it to the already updated
        // selectedDate to date the column that comes into view.
        reloadColumns(offset);
    }

    /**
     * At a bound the matching button is hidden; inside the range both buttons are shown. For
     * example, 0 hides prev and shows next, 3 shows prev and hides next, and 1 or 2 show both.
     */
    private final void updateDateButtons(int newOffset) {
        if (newOffset == this.minDayOffset) {
            this.prevDateButton.setVisibility(View.GONE);
        } else if (newOffset == this.maxDayOffset) {
            this.nextDateButton.setVisibility(View.GONE);
        }
        if (newOffset > this.minDayOffset) {
            this.prevDateButton.setVisibility(View.VISIBLE);
        }
        if (newOffset < this.maxDayOffset) {
            this.nextDateButton.setVisibility(View.VISIBLE);
        }
    }

    private final void setupFilterFab() {
        FloatingActionButton floatingActionButton = this.filterFab;
        if (floatingActionButton != null) {
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ShowsTabletLandscapeFragment.onFilterFabClicked(ShowsTabletLandscapeFragment.this, view);
                }
            });
        }
    }

    /**
     * On the first call, while no filter fragment exists, this only builds and places one through
     * showFilterFragment and returns. The container and button visibility change only on later
     * calls, which show the panel and hide the button.
     */
    private final void toggleFilterPanel() {
        if (this.filterFragment == null) {
            showFilterFragment();
            return;
        }
        ViewGroup viewGroup = this.filterContainer;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        FloatingActionButton floatingActionButton = this.filterFab;
        if (floatingActionButton != null) {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    private final void hideFilterPanel() {
        ViewGroup viewGroup = this.filterContainer;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        FloatingActionButton floatingActionButton = this.filterFab;
        if (floatingActionButton != null) {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the filter choices from the first column's moderators and shows, so the options
     * reflect that day's data. Nothing happens when that column is missing, has no shows or the
     * context is gone. filterFragment then stays null and the next toggle tries again.
     */
    private final void showFilterFragment() {
        Context context;
        ShowsFragment firstColumn = this.column1Fragment;
        if (firstColumn != null) {
            List<Moderator> moderators = firstColumn.getModerators();
            List<Show> shows = firstColumn.getShows();
            if (!shows.isEmpty() && (context = getContext()) != null) {
                FilterDataBuilder.Companion companion = FilterDataBuilder.Companion;
                Pair<ArrayList<String>, ArrayList<Integer>> moderatorDataPair = companion.buildModeratorData(context, moderators);
                ArrayList<String> itemNames = moderatorDataPair.component1();
                ArrayList<Integer> itemIds = moderatorDataPair.component2();
                Pair<ArrayList<String>, ArrayList<Integer>> showDataPair = companion.buildShowData(shows);
                ArrayList<String> showNames = showDataPair.component1();
                ArrayList<Integer> showIds = showDataPair.component2();
                ArrayList<String> assortments = companion.buildAssortmentData(shows);
                ProgramFilterFragment newFilterFragment = ProgramFilterFragment.Factory.newInstance(itemNames, itemIds, showNames, showIds, assortments, false);
                this.filterFragment = newFilterFragment;
                if (newFilterFragment != null) {
                    // Registers this fragment to receive the filter panel's callbacks, such as
                    // onResetRequested.
                    newFilterFragment.setCallback(this);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // replace removes whatever the container already holds, so a rebuilt panel does
                // not stack on top of an earlier one.
                transaction.replace(ViewIds.filter_container, this.filterFragment);
                transaction.commit();
            }
        }
    }

    @Override // FilterListener
    public void onResetRequested(boolean isClicked) {
        hideFilterPanel();
        if (isClicked) {
            clearFilters();
        }
    }

    @Override
    public void refreshChildFilter() {
        refreshFilter();
    }

    /**
     * Reapplies the event stored in FilterEventHolder. Everything is cleared first, then the event
     * becomes the active filter and is passed to each existing column. With no stored event the
     * screen ends up unfiltered.
     */
    @Override // common.FilterRefreshListener
    public void refreshFilter() {
        FilterEvent lastFilter = FilterEventHolder.INSTANCE.getLastEvent();
        clearFilters();
        if (lastFilter != null) {
            onShowFilterEvent(lastFilter);
            for (ShowsFragment column : CollectionsKt.listOf(this.column1Fragment, this.column2Fragment, this.column3Fragment)) {
                if (column != null) {
                    column.onShowFilterEvent(lastFilter);
                }
            }
        }
    }

    @Override
    public void onCloseFilter() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(getTypeKey(), this.programType.getValue());
    }

    @Subscribe
    public final void onShowFilterEvent(FilterEvent event) {
        Log.d("TVD", "onShowFilterEvent with filter: " + event);
        this.activeFilter = event;
        applyFilter(event);
    }

    private final void clearFilters() {
        Log.d("TVD", "Clearing active filter");
        this.activeFilter = null;
        for (ShowsFragment column : CollectionsKt.listOf(this.column1Fragment, this.column2Fragment, this.column3Fragment)) {
            if (column != null) {
                column.clearFilter();
            }
        }
        LinearLayout linearLayout = this.headerLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the three-column window one step. cal is selectedDate plus offset, the date of the
     * column coming into view. For example, after a +1 step to today+1, the new right column is
     * for today+2; the old middle and right columns move left and the old left one is dropped.
     */
    private final void reloadColumns(int offset) {
        boolean shiftRight;
        // A zero offset would count as a right shift, but shiftDate is only called with +1 and -1.
        if (offset < 0) {
            shiftRight = false;
        } else {
            shiftRight = true;
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(this.selectedDate);
        cal.add(Calendar.DAY_OF_YEAR, offset);
        // The removal is committed synchronously, so the two reused fragments are no longer added
        // when attachColumnFragments adds them again under other containers. The fragment manager
        // rejects adding a fragment that is already added.
        detachColumnFragments();
        Log.d("TVD", "Creating new fragment with active filter: " + this.activeFilter);
        if (!shiftRight) {
            this.column3Fragment = this.column2Fragment;
            this.column2Fragment = this.column1Fragment;
            ShowsFragment newColumn = ShowsFragment.newInstance(cal.getTime(), false, this.programType);
            this.column1Fragment = newColumn;
            if (newColumn != null) {
                // The new column receives the active filter to apply once it loads; the two moved
                // columns keep whatever filter they already had.
                newColumn.pendingFilterEvent = this.activeFilter;
            }
        } else {
            this.column1Fragment = this.column2Fragment;
            this.column2Fragment = this.column3Fragment;
            ShowsFragment newColumn = ShowsFragment.newInstance(cal.getTime(), false, this.programType);
            this.column3Fragment = newColumn;
            if (newColumn != null) {
                newColumn.pendingFilterEvent = this.activeFilter;
            }
        }
        attachColumnFragments();
        updateDayLabels();
    }

    private final void detachColumnFragments() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (ShowsFragment column : CollectionsKt.listOf(this.column1Fragment, this.column2Fragment, this.column3Fragment)) {
            if (column != null) {
                transaction.remove(column);
            }
        }
        transaction.commitNow();
    }

    /**
     * Uses the same slot tags as createColumnFragments, so restoreColumnFragments finds the
     * current set after the view is recreated.
     */
    private final void attachColumnFragments() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (this.column1Fragment != null) {
            transaction.add(ViewIds.shows_column_1, this.column1Fragment, "shows_col_1");
        }
        if (this.column2Fragment != null) {
            transaction.add(ViewIds.shows_column_2, this.column2Fragment, "shows_col_2");
        }
        if (this.column3Fragment != null) {
            transaction.add(ViewIds.shows_column_3, this.column3Fragment, "shows_col_3");
        }
        transaction.commit();
    }

    /**
     * An event without a search parameter opens the filter panel and hides the header. Otherwise
     * the header is cleared and refilled by type: moderator and show parse the parameter as an
     * integer id, and assortment uses it as text. The header is made visible in every such case,
     * including unknown types.
     */
    private final void applyFilter(FilterEvent event) {
        Context context = getContext();
        if (context != null) {
            if (event.searchParam == null) {
                toggleFilterPanel();
                LinearLayout linearLayout = this.headerLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
            } else {
                ImageView imageView = this.headerImage;
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
                TextView textView = this.headerText;
                if (textView != null) {
                    textView.setText("");
                }
                // A parse failure is caught, so a malformed id still leads to a visible header,
                // left with the cleared image and text.
                NumberFormatException e = null;
                if ("moderator".equals(event.type)) {
                    try {
                        showModeratorHeader(context, (long) Integer.parseInt(event.getSearchParam()));
                    } catch (NumberFormatException exception) {
                        e = exception;
                    }
                } else if ("show".equals(event.type)) {
                    try {
                        showShowHeader(Integer.parseInt(event.getSearchParam()));
                    } catch (NumberFormatException exception) {
                        e = exception;
                    }
                } else if ("assortment".equals(event.type)) {
                    String assortment = event.getSearchParam();
                    showAssortmentHeader(assortment);
                }
                LinearLayout linearLayout = this.headerLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks up the moderator by id in the first column's list, comparing the Integer id with the
     * long id, so 42 matches 42L. Without a match the title is formatted with an empty name. The
     * image comes from ModeratorImages whether or not a match is found.
     */
    private final void showModeratorHeader(Context context, long moderatorId) {
        ImageView imageView = this.headerImage;
        if (imageView != null) {
            imageView.setImageDrawable(ModeratorImages.Companion.getDrawable(moderatorId, context));
        }
        String moderatorName = "";
        ShowsFragment firstColumn = this.column1Fragment;
        if (firstColumn != null) {
            List<Moderator> moderators = firstColumn.getModerators();
            if (moderators != null) {
                Iterator<Moderator> it = moderators.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Moderator mod = it.next();
                    if (mod.getId().intValue() == moderatorId) {
                        moderatorName = getString(StringIds.with_moderator_name, new Object[]{mod.getName(), mod.getSurname()});
                        break;
                    }
                }
            }
        }
        TextView textView = this.headerText;
        if (textView != null) {
            textView.setText(getString(StringIds.moderator_filter_title, moderatorName));
        }
        // setTextAlignment needs API 17. The moderator header shows its image; the show and
        // assortment headers hide theirs.
        if (Build.VERSION.SDK_INT >= 17) {
            this.headerText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            ImageView imageView2 = this.headerImage;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the first format in the first column with the given id and puts its description in the
     * header, centred, with the image hidden. When there is no match, or the column or list is
     * missing, the header keeps the cleared state applyFilter left.
     */
    private final void showShowHeader(int showId) {
        ShowsFragment firstColumn = this.column1Fragment;
        if (firstColumn != null) {
            List<ShowFormat> list = firstColumn.formats;
            if (list != null) {
                Iterator<ShowFormat> it = list.iterator();
                ShowFormat show;
                while (true) {
                    if (!it.hasNext()) {
                        show = null;
                        break;
                    }
                    show = it.next();
                    if (show.getId() == showId) {
                        break;
                    }
                }
                if (show != null) {
                    if (this.headerImage == null) {
                        return;
                    }
                    TextView textView = this.headerText;
                    if (textView != null) {
                        textView.setText(show.getDescription());
                    }
                    if (Build.VERSION.SDK_INT >= 17) {
                        this.headerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ImageView imageView = this.headerImage;
                        if (imageView == null) {
                            return;
                        }
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows the assortment string itself as the header text, centred, with the image cleared and
     * hidden.
     */
    private final void showAssortmentHeader(String assortment) {
        ImageView imageView = this.headerImage;
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        TextView textView = this.headerText;
        if (textView != null) {
            textView.setText(assortment);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            this.headerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            ImageView imageView2 = this.headerImage;
            if (imageView2 != null) {
                imageView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the type. onCreateView reads it to choose the start date and whether paging is
     * enabled, so changing it after the view exists does not rebuild the columns.
     */
    public final void setProgramType(ProgramFragment.Type type) {
        this.programType = type;
    }
}
