/*
 * Carries a search parameter fixed at construction. The meta filters and the search result are
 * public fields set afterwards; they stay null until a producer fills them.
 */
package events;

import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;

import java.util.List;

import filters.MetaFilter;

/**
 * Posted on the bus when product filters are applied: carries the selected meta filters and, when
 * already loaded, the search result for them.
 */
public class FilterEvent {

    public final String searchParam;
    public List<MetaFilter> metaFilters;
    public SearchResult searchResult;

    public FilterEvent(String searchParam) {
        this.searchParam = searchParam;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public SearchResult getSearchResult() {
        // Returns null while no result has been attached.
        return searchResult;
    }
}
