/*
 * Request body that changes the payment method for one auction within a session. Its three fields
 * are written only through setters and sent under their SerializedName keys.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionPaymentMethodChange implements Serializable {

    public AuctionPaymentMethodChange() {
    }

    @SerializedName("sessionid")
    private String sessionid;

    /**
     * Primitive, so it is sent as 0 if setAuctionId is never called.
     */
    @SerializedName("auction_id")
    private long auctionId;

    @SerializedName("payment_method")
    private String paymentMethod;

    public void setAuctionId(long value) {
        this.auctionId = value;
    }

    public void setPaymentMethod(String value) {
        this.paymentMethod = value;
    }

    public void setSessionid(String value) {
        this.sessionid = value;
    }
}
