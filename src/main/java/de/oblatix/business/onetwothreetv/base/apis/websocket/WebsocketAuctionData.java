/*
 * Gson model of an auction as pushed over the websocket: article id, reference-price attributes,
 * numeric state, end price, name, description, duration and quantity per bid. getAuctionState
 * turns the numeric state into an Auction.Status. WebsocketAuctionDataConverter reads these
 * getters to build an Auction and an Offer. WebsocketParallelAuctionData extends the class with
 * parallel-auction fields.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.gson.LongTypeAdapter;

public class WebsocketAuctionData {
    /**
     * The "article_id" value goes through LongTypeAdapter instead of Gson's built-in long
     * handling.
     */
    @JsonAdapter(LongTypeAdapter.class)
    @SerializedName("article_id")
    private long articleId;
    /**
     * Stays null when the JSON has no "attributes" key; the converter calls getReferencePrice on
     * it without a null check, so conversion then fails.
     */
    @SerializedName("attributes")
    public WebsocketAuctionDataAttributes attributes;
    @SerializedName("state")
    private int auctionStateId;
    @SerializedName("end_price")
    private float endPrice;
    private long id = -1;
    /**
     * No setter exists; the field starts as PRICE_DROP, and the converter copies this value into
     * every Auction it builds.
     */
    private final Auction.Type auctionType = Auction.Type.PRICE_DROP;
    @SerializedName("name")
    private String productName = "";
    @SerializedName("description")
    private String description = "";
    /**
     * -1 is kept when the JSON has no "duration" key, which marks the duration as not sent.
     */
    @SerializedName("duration")
    private long duration = -1;
    @SerializedName("quantity_articles_per_bid")
    private int quantityArticlesPerBid;

    public final Auction.Status getAuctionState() {
        int auctionStateId = this.auctionStateId;
        // The mapping is 0 and 1 to PRE_TEASING, 2 to TEASING, 3 to IN_PROGRESS, 4 to TRAILING,
        // and 5 or any other number to END. For example, a missing "state" key leaves 0 and gives
        // PRE_TEASING, while 7 or -1 gives END.
        return auctionStateId != 0 ? auctionStateId != 1 ? auctionStateId != 2 ? auctionStateId != 3 ? auctionStateId != 4 ? auctionStateId != 5 ? Auction.Status.END : Auction.Status.END : Auction.Status.TRAILING : Auction.Status.IN_PROGRESS : Auction.Status.TEASING : Auction.Status.PRE_TEASING : Auction.Status.PRE_TEASING;
    }

    public final long getArticleId() {
        return this.articleId;
    }

    public final WebsocketAuctionDataAttributes getAttributes() {
        return this.attributes;
    }

    public final int getAuctionStateId() {
        return this.auctionStateId;
    }

    public final Auction.Type getAuctionType() {
        return this.auctionType;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final float getEndPrice() {
        return this.endPrice;
    }

    public final long getId() {
        return this.id;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final int getQuantityArticlesPerBid() {
        return this.quantityArticlesPerBid;
    }

    public final void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public final void setAttributes(WebsocketAuctionDataAttributes websocketAuctionDataAttributes) {
        this.attributes = websocketAuctionDataAttributes;
    }

    public final void setAuctionStateId(int auctionStateId) {
        this.auctionStateId = auctionStateId;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEndPrice(float endPrice) {
        this.endPrice = endPrice;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setQuantityArticlesPerBid(int quantityArticlesPerBid) {
        this.quantityArticlesPerBid = quantityArticlesPerBid;
    }
}
