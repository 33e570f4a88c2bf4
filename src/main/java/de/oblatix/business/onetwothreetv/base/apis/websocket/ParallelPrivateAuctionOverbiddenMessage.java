/*
 * Gson model that reads only the "auction_id" key; if the key is absent, the id stays 0.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

public final class ParallelPrivateAuctionOverbiddenMessage {
    @SerializedName("auction_id")
    private long auctionId;

    public final long getAuctionId() {
        return this.auctionId;
    }

    public final void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }
}
