/*
 * Turns moderator and show lists into program filter entries. Each pair holds two parallel lists,
 * where the name at position i belongs to the id at position i; assortments come back as one plain
 * list. Every builder sits on the Companion instance and keeps no state between calls, so the
 * calls can run in any order.
 */
package common;

import android.content.Context;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Moderator;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import kotlin.text.StringsKt;

/**
 * Entries of the program filter: moderator names and ids, show names and ids (each show once),
 * and the assortments, in the order of the given lists.
 */
public final class FilterDataBuilder {

    /**
     * The only Companion instance; callers reach every builder through
     * FilterDataBuilder.Companion.
     */
    public static final Companion Companion = new Companion();

    private FilterDataBuilder() {
    }

    public static final class Companion {

        private Companion() {
        }

        public Pair<ArrayList<String>, ArrayList<Integer>> buildModeratorData(Context context, List<Moderator> moderators) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<Integer> ids = new ArrayList<>();
            for (Moderator moderator : moderators) {
                // A moderator without an id is skipped before either list grows, so names and ids
                // always stay the same length.
                if (moderator.getId() == null) {
                    continue;
                }
                // The display name comes from the moderator_full_name string resource, with name
                // and surname as its format arguments.
                names.add(context.getString(R.string.moderator_full_name, moderator.getName(), moderator.getSurname()));
                ids.add(moderator.getId());
            }
            return new Pair<>(names, ids);
        }

        public Pair<ArrayList<String>, ArrayList<Integer>> buildModeratorFilter(Context context, List<Moderator> moderators) {
            return buildModeratorData(context, moderators);
        }

        /**
         * Shows whose name id is not a number cannot be filtered by and are left out.
         */
        public Pair<ArrayList<String>, ArrayList<Integer>> buildShowData(List<? extends Show> shows) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<Integer> ids = new ArrayList<>();
            for (Show show : shows) {
                // toIntOrNull gives null for text that is not a whole number, e.g. "42" gives 42
                // but "42a" gives null. A null name id is caught before the call.
                Integer id = show.getShowNameId() == null ? null : StringsKt.toIntOrNull(show.getShowNameId());
                // For a repeated id only the first show's name is kept. contains scans the whole
                // list, so the work grows with the square of the number of shows.
                if (id == null || ids.contains(id)) {
                    continue;
                }
                names.add(show.getShowName());
                ids.add(id);
            }
            return new Pair<>(names, ids);
        }

        public Pair<ArrayList<String>, ArrayList<Integer>> buildShowFilter(List<? extends Show> shows) {
            return buildShowData(shows);
        }

        public ArrayList<String> buildAssortmentData(List<? extends Show> shows) {
            ArrayList<String> assortments = new ArrayList<>();
            for (Show show : shows) {
                String assortment = show.getAssortment();
                // Null and empty assortments are skipped, and each assortment is kept once, at the
                // place it first appears.
                if (assortment != null && !assortment.isEmpty() && !assortments.contains(assortment)) {
                    assortments.add(assortment);
                }
            }
            return assortments;
        }

        public ArrayList<String> buildAssortmentNames(List<? extends Show> shows) {
            return buildAssortmentData(shows);
        }
    }
}
