/*
 * Gson model of the runtime auction block, holding the current end price and the dynamic minimum
 * bid amount as ints.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

public final class WebsocketParallelAuctionAuctionData {
    @SerializedName("current_end_price")
    private int currentEndPrice = -1;
    @SerializedName("dynamic_amount_bid_min")
    private int dynamicAmountBidMin = -1;

    public final int getCurrentEndPrice() {
        return this.currentEndPrice;
    }

    public final int getDynamicAmountBidMin() {
        return this.dynamicAmountBidMin;
    }

    public final void setCurrentEndPrice(int currentEndPrice) {
        this.currentEndPrice = currentEndPrice;
    }

    public final void setDynamicAmountBidMin(int dynamicAmountBidMin) {
        this.dynamicAmountBidMin = dynamicAmountBidMin;
    }
}
