/*
 * Names the show and moderator running an auction and the business it belongs to, which
 * ShowBusinessTypeAdapter decodes. The business starts as ONE_TWO_THREE_TV, and that value stays
 * when businessID is absent, because the class has no setters.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class Show {

    @SerializedName("showname_ID")
    private String showNameId;
    @SerializedName("showname")
    private String showName;
    @SerializedName("moderator")
    private String moderatorName;
    @JsonAdapter(ShowBusinessTypeAdapter.class)
    @SerializedName("businessID")
    private Business business = Business.ONE_TWO_THREE_TV;

    public Business getBusiness() {
        return business;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowNameId() {
        return showNameId;
    }

    public enum Business {
        UNKNOWN,
        ONE_TWO_THREE_TV,
        NATOBO
    }
}
