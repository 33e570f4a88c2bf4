/*
 * Gson model of a parallel auction's runtime block, holding an auction part and a customer context
 * part. Each part is read through its own @JsonAdapter class, which replaces Gson's reflective
 * handling for that field. What each part looks like once read therefore depends on those
 * adapters, not only on the field types declared here.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.auction.model.RuntimeAuctionTypeAdapter;
import de.oblatix.business.onetwothreetv.base.auction.model.RuntimeContextTypeAdapter;

public final class WebsocketParallelAuctionRuntimeAuctionData {
    /**
     * RuntimeAuctionTypeAdapter decides how the "auction" value becomes a
     * WebsocketParallelAuctionAuctionData; the field is null until it is read or set.
     */
    @JsonAdapter(RuntimeAuctionTypeAdapter.class)
    @SerializedName("auction")
    private WebsocketParallelAuctionAuctionData auction;
    /**
     * RuntimeContextTypeAdapter decides how the "context" value becomes a
     * WebsocketParallelAuctionContextData; the field is null until it is read or set.
     */
    @JsonAdapter(RuntimeContextTypeAdapter.class)
    @SerializedName("context")
    private WebsocketParallelAuctionContextData context;

    public final WebsocketParallelAuctionAuctionData getAuction() {
        return this.auction;
    }

    public final WebsocketParallelAuctionContextData getContext() {
        return this.context;
    }

    public final void setAuction(WebsocketParallelAuctionAuctionData websocketParallelAuctionAuctionData) {
        this.auction = websocketParallelAuctionAuctionData;
    }

    public final void setContext(WebsocketParallelAuctionContextData websocketParallelAuctionContextData) {
        this.context = websocketParallelAuctionContextData;
    }
}
