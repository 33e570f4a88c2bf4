/*
 * Gson-bound settings reply holding strings under hyphenated JSON keys: bid data and bid winner
 * URLs, fact-finder and prudsys values, per-platform stream entries, and a status code kept as
 * text. Every field except statusCode and streamIos has a setter, so most values can be replaced
 * locally after loading.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Settings implements Serializable {

    @SerializedName("bid-data-url")
    private String bidDataUrl;
    @SerializedName("bid-winner-url")
    private String bidWinnerUrl;
    /**
     * This field and streamAndroid can only be set here, since they have no getter in this class;
     * factFinderNew is read through getFactFinderNew.
     */
    @SerializedName("fact-finder")
    private String factFinder;
    @SerializedName("fact-finder-new")
    private String factFinderNew;
    @SerializedName("prudsys")
    private String prudsys;
    /**
     * Kept as a string, unlike the int status codes of PaymentMethodsResponse and
     * PostRatingResponse, and it has no accessor here.
     */
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("stream-android")
    private String streamAndroid;
    /**
     * Filled from JSON but has neither a getter nor a setter in this class.
     */
    @SerializedName("stream-ios")
    private String streamIos;

    /**
     *
     * @return
     *     The bidDataUrl
     */
    public String getBidDataUrl() {
        return bidDataUrl;
    }

    /**
     *
     * @param bidDataUrl
     *     The bid-data-url
     */
    public void setBidDataUrl(String bidDataUrl) {
        this.bidDataUrl = bidDataUrl;
    }

    /**
     *
     * @return
     *     The bidWinnerUrl
     */
    public String getBidWinnerUrl() {
        return bidWinnerUrl;
    }

    /**
     *
     * @param bidWinnerUrl
     *     The bid-winner-url
     */
    public void setBidWinnerUrl(String bidWinnerUrl) {
        this.bidWinnerUrl = bidWinnerUrl;
    }

    /**
     *
     * @param factFinder
     *     The fact-finder
     */
    public void setFactFinder(String factFinder) {
        this.factFinder = factFinder;
    }

    /**
     *
     * @return
     *     The factFinderNew
     */
    public String getFactFinderNew() {
        return factFinderNew;
    }

    /**
     *
     * @param factFinderNew
     *     The fact-finder-new
     */
    public void setFactFinderNew(String factFinderNew) {
        this.factFinderNew = factFinderNew;
    }

    /**
     *
     * @return
     *     The prudsys
     */
    public String getPrudsys() {
        return prudsys;
    }

    /**
     *
     * @param prudsys
     *     The prudsys
     */
    public void setPrudsys(String prudsys) {
        this.prudsys = prudsys;
    }

    /**
     *
     * @param streamAndroid
     *     The stream-android
     */
    public void setStreamAndroid(String streamAndroid) {
        this.streamAndroid = streamAndroid;
    }

}
