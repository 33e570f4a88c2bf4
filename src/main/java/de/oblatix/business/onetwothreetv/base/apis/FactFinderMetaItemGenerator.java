package de.oblatix.business.onetwothreetv.base.apis;

import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import filters.MetaFilter;

import kotlin.jvm.internal.Intrinsics;

public final class FactFinderMetaItemGenerator {
    private static final List<String> excludedGroups = new LinkedList<String>() {
        {
            add("Preis");
            add("Marke");
            add("Show");
        }

        public boolean containsName(String str) {
            return super.contains((Object) str);
        }

        public final boolean contains(Object obj) {
            return obj instanceof String ? containsName((String) obj) : false;
        }

        public int countItems() {
            return super.size();
        }

        public int indexOfName(String str) {
            return super.indexOf((Object) str);
        }

        public final int indexOf(Object obj) {
            return obj instanceof String ? indexOfName((String) obj) : -1;
        }

        public final int lastIndexOf(Object obj) {
            return obj instanceof String ? lastIndexOfName((String) obj) : -1;
        }

        public int lastIndexOfName(String str) {
            return super.lastIndexOf((Object) str);
        }

        public boolean removeName(String str) {
            return super.remove((Object) str);
        }

        public final boolean remove(Object obj) {
            return obj instanceof String ? removeName((String) obj) : false;
        }

        public final int size() {
            return countItems();
        }
    };
    public static final MetaItemCreator Companion = new MetaItemCreator();

    public static final List getExcludedGroups() {
        return FactFinderMetaItemGenerator.excludedGroups;
    }

    public static final class MetaItemCreator {
        private MetaItemCreator() {
        }

        // on the top list, inventory and new products searches only the listed groups are shown
        private final boolean isDisplayableGroup(Group group, SearchResult searchResult, FactFinderApi api) {
            return !Intrinsics.areEqual(searchResult.getSearchParams(), api.getTopListUrl()) && !Intrinsics.areEqual(searchResult.getSearchParams(), api.getInventoryUrl()) && !Intrinsics.areEqual(searchResult.getSearchParams(), api.getNewProductsUrl()) ? true : FactFinderMetaItemGenerator.getExcludedGroups().contains(group.getName());
        }

        private final void addGroup(Group group, List<MetaFilter> list) {
            list.add(new MetaFilter(group));
        }

        public final List<MetaFilter> createMetaItems(SearchResult searchResult, FactFinderApi api) {
            ArrayList<MetaFilter> arrayList = new ArrayList<>();
            if (searchResult != null) {
                for (Group next : searchResult.getGroups()) {
                    if (next == null || !Intrinsics.areEqual(next.getFilterStyle(), "SLIDER") && (!Intrinsics.areEqual(next.getFilterStyle(), "MULTISELECT")
                            || !FactFinderMetaItemGenerator.Companion.isDisplayableGroup(next, searchResult, api) || !next.hasRecords())) {
                        continue;
                    }
                    FactFinderMetaItemGenerator.Companion.addGroup(next, arrayList);
                }
            }
            return arrayList;
        }
    }
}
