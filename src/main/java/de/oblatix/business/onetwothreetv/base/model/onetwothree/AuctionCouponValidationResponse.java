/*
 * Reply to an auction coupon check, carrying a status code, a status message and a display text.
 * The status code is a String here, unlike the Integer code in AuctionBidResponse.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionCouponValidationResponse implements Serializable {
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("status_message")
    private String statusMessage;
    @SerializedName("display_message")
    private String displayMessage;

    public AuctionCouponValidationResponse() {
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }
}
