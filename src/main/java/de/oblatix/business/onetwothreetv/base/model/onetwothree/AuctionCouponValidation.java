/*
 * Request body that asks for a coupon code to be checked against one auction for a session. It is
 * filled through setters and serialized under the SerializedName keys.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionCouponValidation implements Serializable {
    @SerializedName("sessionid")
    private String sessionid;
    /**
     * Primitive, so it is sent as 0 if setAuctionId is never called.
     */
    @SerializedName("auction_id")
    private long auctionId;
    @SerializedName("coupon_id")
    private String couponId;

    public AuctionCouponValidation() {
    }

    public void setAuctionId(long value) {
        this.auctionId = value;
    }

    public void setCouponId(String value) {
        this.couponId = value;
    }

    public void setSessionid(String value) {
        this.sessionid = value;
    }
}
