/*
 * Extends WebsocketAuctionData for parallel auctions with a bid amount range, an article quantity,
 * an end date and a nested runtime block. Because it is a subclass, it also picks up the article
 * id, state, price and name keys, and getAuctionState works on it unchanged.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.gson.DateTypeAdapter;

import java.util.Date;

public final class WebsocketParallelAuctionData extends WebsocketAuctionData {
    @SerializedName("amount_bid_max")
    private int amountBidMax;
    @SerializedName("amount_bid_min")
    private int amountBidMin;
    @SerializedName("article_quantity")
    private int articleQuantity;
    /**
     * The "date_end" string goes through DateTypeAdapter rather than Gson's default date handling.
     * The field stays null when the key is absent.
     */
    @JsonAdapter(DateTypeAdapter.class)
    @SerializedName("date_end")
    private Date endDate;
    /**
     * Stays null when the JSON has no "runtime" key; callers must check it before reading its
     * auction or context.
     */
    @SerializedName("runtime")
    private WebsocketParallelAuctionRuntimeAuctionData runtimeData;

    /**
     * Gson builds instances through this no-arg constructor, so a missing "amount_bid_min" or
     * "amount_bid_max" key stays -1, while articleQuantity stays 0.
     */
    public WebsocketParallelAuctionData() {
        this.amountBidMin = -1;
        this.amountBidMax = -1;
    }

    public final int getAmountBidMax() {
        return this.amountBidMax;
    }

    public final int getAmountBidMin() {
        return this.amountBidMin;
    }

    public final int getArticleQuantity() {
        return this.articleQuantity;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final WebsocketParallelAuctionRuntimeAuctionData getRuntimeData() {
        return this.runtimeData;
    }

    public final void setAmountBidMax(int amountBidMax) {
        this.amountBidMax = amountBidMax;
    }

    public final void setAmountBidMin(int amountBidMin) {
        this.amountBidMin = amountBidMin;
    }

    public final void setArticleQuantity(int articleQuantity) {
        this.articleQuantity = articleQuantity;
    }

    public final void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public final void setRuntimeData(WebsocketParallelAuctionRuntimeAuctionData websocketParallelAuctionRuntimeAuctionData) {
        this.runtimeData = websocketParallelAuctionRuntimeAuctionData;
    }
}
