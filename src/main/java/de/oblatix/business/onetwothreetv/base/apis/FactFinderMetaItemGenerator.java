/*
 * Chooses which search-result filter groups become MetaFilter items. createMetaItems keeps slider
 * groups, and multiselect groups that have records and pass isDisplayableGroup. The top-list,
 * inventory and new-products searches are recognized by comparing the result's search params with
 * FactFinderApi's URLs. On those searches only multiselect groups named in the shared list
 * qualify. The Companion object holds the logic, and the list is exposed through a static getter.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import filters.MetaFilter;

import kotlin.jvm.internal.Intrinsics;

public final class FactFinderMetaItemGenerator {
    /**
     * Holds Preis, Marke and Show, which isDisplayableGroup treats as the groups allowed on the
     * special searches. contains, indexOf, lastIndexOf and remove match only String elements and
     * return false or -1 for anything else.
     */
    private static final List<String> excludedGroups = new LinkedList<String>() {
        {
            add("Preis");
            add("Marke");
            add("Show");
        }

        public boolean containsName(String name) {
            return super.contains(name);
        }

        public final boolean contains(Object element) {
            return element instanceof String ? containsName((String) element) : false;
        }

        public int countItems() {
            return super.size();
        }

        public int indexOfName(String name) {
            return super.indexOf(name);
        }

        public final int indexOf(Object element) {
            return element instanceof String ? indexOfName((String) element) : -1;
        }

        public final int lastIndexOf(Object element) {
            return element instanceof String ? lastIndexOfName((String) element) : -1;
        }

        public int lastIndexOfName(String name) {
            return super.lastIndexOf(name);
        }

        public boolean removeName(String name) {
            return super.remove(name);
        }

        public final boolean remove(Object element) {
            return element instanceof String ? removeName((String) element) : false;
        }

        public final int size() {
            return countItems();
        }
    };
    public static final MetaItemCreator Companion = new MetaItemCreator();

    /**
     * Returns the shared mutable list itself, so adding to it changes filtering for every later
     * call.
     */
    public static final List getExcludedGroups() {
        return FactFinderMetaItemGenerator.excludedGroups;
    }

    public static final class MetaItemCreator {
        private MetaItemCreator() {
        }

        // on the top list, inventory and new products searches only the listed groups are shown
        private final boolean isDisplayableGroup(Group group, SearchResult searchResult, FactFinderApi api) {
            // Outside the three special searches every group passes; on them a group passes only
            // if its name is in the list. The params must equal the whole URL string.
            return !Intrinsics.areEqual(searchResult.getSearchParams(), api.getTopListUrl()) && !Intrinsics.areEqual(searchResult.getSearchParams(), api.getInventoryUrl()) && !Intrinsics.areEqual(searchResult.getSearchParams(), api.getNewProductsUrl()) ? true : FactFinderMetaItemGenerator.getExcludedGroups().contains(group.getName());
        }

        private final void addGroup(Group group, List<MetaFilter> list) {
            list.add(new MetaFilter(group));
        }

        public final List<MetaFilter> createMetaItems(SearchResult searchResult, FactFinderApi api) {
            ArrayList<MetaFilter> metaFilters = new ArrayList<>();
            // A null result gives an empty list.
            if (searchResult != null) {
                for (Group group : searchResult.getGroups()) {
                    // A null group is skipped. Otherwise a group is kept if it is a SLIDER, or a
                    // MULTISELECT that passes isDisplayableGroup and has records; sliders skip
                    // both of those checks. Example: on the top list a MULTISELECT named Marke
                    // with records is kept, and any other multiselect name is dropped.
                    if (group == null || !Intrinsics.areEqual(group.getFilterStyle(), "SLIDER") && (!Intrinsics.areEqual(group.getFilterStyle(), "MULTISELECT")
                            || !FactFinderMetaItemGenerator.Companion.isDisplayableGroup(group, searchResult, api) || !group.hasRecords())) {
                        continue;
                    }
                    FactFinderMetaItemGenerator.Companion.addGroup(group, metaFilters);
                }
            }
            return metaFilters;
        }
    }
}
