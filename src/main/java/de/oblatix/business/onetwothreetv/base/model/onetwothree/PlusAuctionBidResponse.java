/*
 * Gson model of a bid reply: a status and a message, both strings and filled only by
 * deserialization.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the auction service to a Plus bid.
 */
public class PlusAuctionBidResponse implements Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
