/*
 * Holds one paging link from search JSON. Its caption, number and current-page flag are parsed,
 * but only its search parameters can be read back.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {
    private static final long serialVersionUID = 9071078102002765886L;

    @SerializedName("caption")
    private String caption;

    @SerializedName("searchParams")
    private String searchParams;

    @SerializedName("number")
    private int number;

    @SerializedName("currentPage")
    private boolean currentPage;

    public String getSearchParams() {
        return searchParams;
    }
}
