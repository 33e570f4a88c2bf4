/*
 * Holds a parsed search result: total count, paging, filter groups, search parameters and the
 * record list. Records and count also have setters, so code can replace them after parsing.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {
    private static final long serialVersionUID = -3827501557142630244L;
    @SerializedName("resultCount")
    private long resultCount;

    @SerializedName("paging")
    private Page page;

    @SerializedName("groups")
    private List<Group> groups;

    @SerializedName("searchParams")
    private String searchParams;

    @SerializedName("records")
    private List<Record> records;

    public List<Group> getGroups() {
        return groups;
    }

    public Page getPage() {
        return page;
    }

    public List<Record> getRecords() {
        return records;
    }

    public long getResultCount() {
        return resultCount;
    }

    public String getSearchParams() {
        return searchParams;
    }

    public void setRecords(List<Record> records) {
        // Stores the given list reference itself; no copy is taken, so later changes to that list
        // show here.
        this.records = records;
    }

    public void setResultCount(long resultCount) {
        this.resultCount = resultCount;
    }
}
