/*
 * Bid payload that callers fill through setters and that is written out as JSON under the
 * SerializedName keys. The boxed fields stay null until set, and Gson leaves null fields out by
 * default, so only assigned values are sent.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionBidRequest implements Serializable {
    private static final long serialVersionUID = 153710238376034816L;
    @SerializedName("auction_id")
    private long auctionId;
    @SerializedName("variant_id")
    private Long variantId;
    @SerializedName("bid_number")
    private Integer bidNumber;
    @SerializedName("ip_address")
    private String ipAddress;
    @SerializedName("wid")
    private Integer wid;
    @SerializedName("wid_addition")
    private String widAddition;
    @SerializedName("daily_offer")
    private Integer dailyOffer;
    @SerializedName("upsell_offer")
    private Integer upsellOffer;
    @SerializedName("sessionid")
    private String sessionid;
    @SerializedName("sales_channel")
    private Integer sales_channel;

    public long getAuctionId() {
        return auctionId;
    }

    public Integer getBidNumber() {
        return bidNumber;
    }

    public Integer getDailyOffer() {
        return dailyOffer;
    }

    public Integer getUpsellOffer() {
        return upsellOffer;
    }

    public Long getVariantId() {
        return variantId;
    }

    public void setAuctionId(long value) {
        auctionId = value;
    }

    public void setBidNumber(Integer value) {
        bidNumber = value;
    }

    /**
     * Turns the flag into the number the daily_offer key carries: true gives 1 and false gives 0.
     * Before any call the field is null and is left out of the JSON.
     */
    public void setDailyOffer(boolean value) {
        dailyOffer = value ? 1 : 0;
    }

    public void setIpAddress(String value) {
        ipAddress = value;
    }

    /**
     * Writes the sales_channel key; the field keeps the JSON-style name while the setter uses
     * camel case.
     */
    public void setSalesChannel(Integer value) {
        sales_channel = value;
    }

    public void setSessionid(String value) {
        sessionid = value;
    }

    /**
     * Uses the same 1/0 encoding as setDailyOffer, for the upsell_offer key.
     */
    public void setUpsellOffer(boolean value) {
        upsellOffer = value ? 1 : 0;
    }

    public void setVariantId(Long value) {
        variantId = value;
    }

    public void setWid(Integer value) {
        wid = value;
    }
}
