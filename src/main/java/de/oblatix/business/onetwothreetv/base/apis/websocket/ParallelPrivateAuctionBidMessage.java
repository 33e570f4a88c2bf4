/*
 * Gson model of a private-auction bid message, with an auction id, amount, customer id, message
 * id, product id, quantity and sales channel under snake_case JSON keys.
 * ParallelPrivateAuctionUpdateEvent uses this type in every one of its message slots.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

/**
 * Left non-final so ParallelPrivateAuctionWinningBidMessage can extend it with the same JSON keys.
 */
public class ParallelPrivateAuctionBidMessage {
    /**
     * Has no initializer, so a message without "auction_id" reads as 0, which also matches what
     * ParallelPrivateAuctionUpdateEvent.getAuctionId returns for a missing message.
     */
    @SerializedName("auction_id")
    private long auctionId;
    @SerializedName("amount")
    private int amount = 0;
    @SerializedName("customer_id")
    private long customerId = 0;
    @SerializedName("id")
    private long id = 0;
    @SerializedName("product_id")
    private long productId = 0;
    @SerializedName("quantity")
    private int quantity = 0;
    /**
     * Gson builds this class through its implicit no-arg constructor, so these initializers run
     * first and any key absent from the JSON keeps 0 or "" rather than null.
     */
    @SerializedName("sales_channel")
    private String salesChannel = "";

    public final int getAmount() {
        return this.amount;
    }

    public final long getAuctionId() {
        return this.auctionId;
    }

    public final long getCustomerId() {
        return this.customerId;
    }

    public final long getId() {
        return this.id;
    }

    public final long getProductId() {
        return this.productId;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final String getSalesChannel() {
        return this.salesChannel;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }

    public final void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setProductId(long productId) {
        this.productId = productId;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }
}
