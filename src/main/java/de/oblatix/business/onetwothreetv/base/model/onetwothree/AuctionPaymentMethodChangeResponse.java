/*
 * Reply to a payment method change, holding a String status code, a status message and a display
 * message for the user. Each of the three is null when the reply lacks its key.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionPaymentMethodChangeResponse implements Serializable {
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("status_message")
    private String statusMessage;
    @SerializedName("display_message")
    private String displayMessage;

    public AuctionPaymentMethodChangeResponse() {
    }

    public String getDisplayMessage() {
        return this.displayMessage;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }
}
