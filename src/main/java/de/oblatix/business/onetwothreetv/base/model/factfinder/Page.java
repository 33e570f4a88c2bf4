/*
 * Holds the paging block of a search result: current page, page count, page size, and links to the
 * first, next, previous, last and numbered pages. Only the next link is exposed, and it stays null
 * when the JSON has no nextLink.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Page implements Serializable {
    private static final long serialVersionUID = -205531448880839795L;

    @SerializedName("currentPage")
    private int currentPage;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("resultsPerPage")
    private int resultsPerPage;
    @SerializedName("firstLink")
    private Link firstLink;
    @SerializedName("nextLink")
    private Link nextLink;
    @SerializedName("previousLink")
    private Link previousLink;
    @SerializedName("lastLink")
    private Link lastLink;
    @SerializedName("pageLinks")
    private List<Link> pageLinks;

    public Link getNextLink() {
        return nextLink;
    }
}
