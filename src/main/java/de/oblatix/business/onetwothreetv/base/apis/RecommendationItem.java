/*
 * Serializable Gson model of one recommended entry, mapping the JSON keys "UID", "param17" and
 * "trackingtoken" onto a product number, an int id and a string token.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendationItem implements Serializable {
    /**
     * Gson fills these fields by reflection, so a key missing from the JSON leaves the Java
     * default: 0 for the numbers, null for the token.
     */
    @SerializedName("UID")
    private long productNumber;
    @SerializedName("param17")
    private int showFormatId;
    @SerializedName("trackingtoken")
    private String trackingToken;

    public RecommendationItem() {
    }

    public long getProductNumber() {
        return this.productNumber;
    }

    public int getShowFormatId() {
        return this.showFormatId;
    }

    public String getTrackingToken() {
        return this.trackingToken;
    }

    public void setProductNumber(long productNumber) {
        this.productNumber = productNumber;
    }

    public void setShowFormatId(int showFormatId) {
        this.showFormatId = showFormatId;
    }

    public void setTrackingToken(String trackingToken) {
        this.trackingToken = trackingToken;
    }
}
