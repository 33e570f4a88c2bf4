/*
 * Extends the root node with a suggestion list, so one response can carry both a search result and
 * suggestions.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FactFinderSuggestNode extends FactFinderRootNode {
    @SerializedName("suggestions")
    private List<Suggestion> suggestionList;

    public List<Suggestion> getSuggestions() {
        return suggestionList;
    }
}
