/*
 * Gson model of the current customer's standing in a parallel auction: the customer's current bid
 * amount, whether that bid is winning or leading, whether it has been overbidden, and a realtime
 * channel name.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

public final class WebsocketParallelAuctionCustomerData {
    @SerializedName("current_bid_amount")
    private int currentBidAmount = 0;
    @SerializedName("has_winning_bid")
    private boolean hasWinningBid = false;
    @SerializedName("has_leading_bid")
    private boolean hasLeadingBid = false;
    /**
     * The JSON key is "is_overbidden". The getter keeps the field's name isOverbidden, while the
     * setter is setOverbidden.
     */
    @SerializedName("is_overbidden")
    private boolean isOverbidden = false;
    @SerializedName("realtime_channel")
    private String realtimeChannel = "";

    public final int getCurrentBidAmount() {
        return this.currentBidAmount;
    }

    public final boolean getHasLeadingBid() {
        return this.hasLeadingBid;
    }

    public final boolean getHasWinningBid() {
        return this.hasWinningBid;
    }

    public final String getRealtimeChannel() {
        return this.realtimeChannel;
    }

    public final boolean isOverbidden() {
        return this.isOverbidden;
    }

    public final void setCurrentBidAmount(int currentBidAmount) {
        this.currentBidAmount = currentBidAmount;
    }

    public final void setHasLeadingBid(boolean hasLeadingBid) {
        this.hasLeadingBid = hasLeadingBid;
    }

    public final void setHasWinningBid(boolean hasWinningBid) {
        this.hasWinningBid = hasWinningBid;
    }

    public final void setOverbidden(boolean isOverbidden) {
        this.isOverbidden = isOverbidden;
    }

    public final void setRealtimeChannel(String realtimeChannel) {
        this.realtimeChannel = realtimeChannel;
    }
}
