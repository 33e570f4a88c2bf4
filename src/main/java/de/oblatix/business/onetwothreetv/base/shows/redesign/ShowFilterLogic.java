/*
 * Turns a list of shows into flat lists of ShowListItem rows, where each row is either a header
 * text or a single show. buildListWithPeriods walks the shows in order and puts a period header
 * (morning, noon, evening, night) before the first show in each period, adding each header at most
 * once. filterByModerator, filterByShow and filterByAssortment all delegate to filterShows.
 * filterShows keeps only matching shows and inserts a date header whenever the day changes from
 * the previous matching show. Input order is kept as given, so headers only group shows correctly
 * if the shows arrive sorted by time.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign;

import android.content.Context;

import app.DateComparator;
import util.DateFormats;
import res.StringIds;

import showlist.DayPeriods;
import program.ShowListItem;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds and filters the lists of shows for the show list view.
 */
public final class ShowFilterLogic {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the morning header only while none was added yet and DayPeriods counts the
         * show's time as morning. It is the only period header flagged as first.
         */
        private final ShowListItem createMorningItem(Context context, boolean added, Show show, Calendar calendar) {
            boolean morning = DayPeriods.Companion.isMorning(calendar);
            String string = context.getString(StringIds.morning);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.morning)");
            return buildItem(context, added, morning, string, true);
        }

        /**
         * Same gate as the morning item, for noon, with first set to false; the evening and night
         * items follow the same pattern.
         */
        private final ShowListItem createNoonItem(Context context, boolean added, Show show, Calendar calendar) {
            boolean noon = DayPeriods.Companion.isNoon(calendar);
            String string = context.getString(StringIds.noon);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.noon)");
            return buildItem(context, added, noon, string, false);
        }

        private final ShowListItem createEveningItem(Context context, boolean added, Show show, Calendar calendar) {
            boolean evening = DayPeriods.Companion.isEvening(calendar);
            String string = context.getString(StringIds.evening);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.evening)");
            return buildItem(context, added, evening, string, false);
        }

        private final ShowListItem createNightItem(Context context, boolean added, Show show, Calendar calendar) {
            boolean night = DayPeriods.Companion.isNight(calendar);
            String string = context.getString(StringIds.night);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.night)");
            return buildItem(context, added, night, string, false);
        }

        /**
         * Shared gate for the period headers. It returns null when the header was already added or
         * the show falls outside the period; otherwise it returns a header row with the given
         * label and first flag.
         */
        private final ShowListItem buildItem(Context context, boolean added, boolean condition, String label, boolean first) {
            if (added) return null;
            if (!condition) return null;
            ShowListItem item = new ShowListItem();
            item.setHeader(label);
            item.setFirst(first);
            return item;
        }

        /**
         * Wraps one show as a list row with no header text.
         */
        private final ShowListItem createShowItem(Show show) {
            ShowListItem item = new ShowListItem();
            item.setShow(show);
            return item;
        }

        private final List<ShowListItem> filterShows(List<? extends Show> shows, int targetId, String assortmentName, FilterType filter) {
            // cal tracks the day of the last date header. todayDate is fixed once, so every show
            // in one call is compared against the same current time.
            DateComparator dateFormat = new DateComparator();
            GregorianCalendar cal = new GregorianCalendar();
            Date todayDate = new Date();
            // Field 1 is Calendar.YEAR. Moving the tracker to the year 2000 keeps it off the day
            // of current shows, so the first matching show gets a date header.
            cal.set(1, 2000);
            List<ShowListItem> filteredList = new ArrayList<>();
            for (Show show : shows) {
                boolean match = false;
                switch (filter) {
                    case MODERATOR: {
                        String moderatorId = show.getModeratorId();
                        Intrinsics.checkNotNullExpressionValue(moderatorId, "show.moderatorId");
                        // Ids that are not numbers parse to null and never match, so bad ids skip
                        // the show instead of throwing.
                        Integer moderatorIdInt = StringsKt.toIntOrNull(moderatorId);
                        if (moderatorIdInt != null && moderatorIdInt == targetId) {
                            match = true;
                        }
                        break;
                    }
                    case SHOW: {
                        String showId = show.getShowNameId();
                        Intrinsics.checkNotNullExpressionValue(showId, "show.showNameId");
                        Integer showIdInt = StringsKt.toIntOrNull(showId);
                        if (showIdInt != null && showIdInt == targetId) {
                            match = true;
                        }
                        break;
                    }
                    case ASSORTMENT: {
                        // Null-safe equality, so a show without an assortment matches only a null
                        // name, and the public entry point rejects a null name.
                        match = Intrinsics.areEqual(show.getAssortment(), assortmentName);
                        break;
                    }
                    default:
                        // Reached only for a filter value without a case; each FilterType value
                        // has one.
                        throw new NoWhenBranchMatchedException();
                }
                if (match) {
                    // a date header is added whenever the day changes
                    if (dateFormat.compare(show.getShowDateAsDate(), cal.getTime()) != 0) {
                        // Only matching shows move the tracker, so skipped shows never create
                        // headers. Example: matches on Mon, Mon, Tue give header Mon, show, show,
                        // header Tue, show.
                        cal.setTime(show.getShowDateAsDate());
                        String formattedDate;
                        // A show on today's date gets the today format of the current time instead
                        // of its own date format.
                        if (dateFormat.compare(show.getShowDateAsDate(), todayDate) != 0) {
                            formattedDate = DateFormats.DATE_FORMAT.format(show.getShowDateAsDate());
                        } else {
                            formattedDate = DateFormats.TODAY_FORMAT.format(todayDate);
                        }
                        ShowListItem date = new ShowListItem();
                        date.setHeader(formattedDate);
                        filteredList.add(date);
                    }
                    filteredList.add(createShowItem(show));
                }
            }
            return filteredList;
        }

        /**
         * creates the show list with a header for each period of the day.
         */
        public final List<ShowListItem> buildListWithPeriods(Context context, List<? extends Show> shows) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(shows, "shows");
            List<ShowListItem> items = new ArrayList();
            boolean morningAdded = false;
            boolean noonAdded = false;
            boolean eveningAdded = false;
            boolean nightAdded = false;
            // The period flags persist across the whole loop. Each period header therefore appears
            // at most once, before the first show in that period, even when later shows fall in
            // the same period.
            Iterator<? extends Show> it = shows.iterator();
            while (it.hasNext()) {
                Show show = it.next();
                // A fresh calendar per show, set to its start date, is what the DayPeriods checks
                // read.
                Calendar cal = new GregorianCalendar();
                cal.setTime(show.getShowDateAsDate());
                // Checks run in morning, noon, evening, night order, so any headers added for one
                // show appear in that order ahead of it.
                ShowListItem morningItem = createMorningItem(context, morningAdded, show, cal);
                if (morningItem != null) {
                    items.add(morningItem);
                    morningAdded = true;
                }
                ShowListItem noonItem = createNoonItem(context, noonAdded, show, cal);
                if (noonItem != null) {
                    items.add(noonItem);
                    noonAdded = true;
                }
                ShowListItem eveningItem = createEveningItem(context, eveningAdded, show, cal);
                if (eveningItem != null) {
                    items.add(eveningItem);
                    eveningAdded = true;
                }
                ShowListItem nightItem = createNightItem(context, nightAdded, show, cal);
                if (nightItem != null) {
                    items.add(nightItem);
                    nightAdded = true;
                }
                items.add(createShowItem(show));
            }
            return items;
        }

        /**
         * creates the filtered list for an assortment.
         */
        public final List<ShowListItem> filterByAssortment(List<? extends Show> shows, String assortmentName) {
            Intrinsics.checkNotNullParameter(shows, "shows");
            Intrinsics.checkNotNullParameter(assortmentName, "assortmentName");
            // -1 is passed as the id because the assortment branch compares names only.
            return filterShows(shows, -1, assortmentName, FilterType.ASSORTMENT);
        }

        /**
         * creates the filtered list for a show.
         */
        public final List<ShowListItem> filterByShow(List<? extends Show> shows, int targetId) {
            Intrinsics.checkNotNullParameter(shows, "shows");
            // A null name is passed because the show branch only compares the parsed show name id
            // with targetId.
            return filterShows(shows, targetId, null, FilterType.SHOW);
        }

        /**
         * creates the filtered list for a moderator.
         */
        public final List<ShowListItem> filterByModerator(List<? extends Show> shows, int targetId) {
            Intrinsics.checkNotNullParameter(shows, "shows");
            // The moderator branch likewise compares only the parsed moderator id, so no name is
            // passed.
            return filterShows(shows, targetId, null, FilterType.MODERATOR);
        }

        /**
         * Chooses which field filterShows compares: the moderator id, the show name id, or the
         * assortment name.
         */
        public enum FilterType {
            MODERATOR,
            SHOW,
            ASSORTMENT
        }
    }
}
