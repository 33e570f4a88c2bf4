/*
 * Top-level node of a search response. Gson fills only searchResult, which stays null when the
 * JSON lacks that key.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FactFinderRootNode implements Serializable {
    private static final long serialVersionUID = -5006380623677822037L;
    @SerializedName("searchResult")
    private SearchResult searchResult;

    public SearchResult getSearchResult() {
        return searchResult;
    }
}
