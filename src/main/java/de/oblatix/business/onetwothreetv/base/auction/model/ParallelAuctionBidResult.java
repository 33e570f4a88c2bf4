/*
 * A plain mutable result of a bid in a parallel auction. It holds the bid, the current highest
 * bid, quantity, costs, names and an outcome type, and every field is set through its setter.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

public final class ParallelAuctionBidResult {

    /**
     * Starts at -1 rather than 0 until setActHighestBid is called; bids here are whole ints, while
     * shipping cost and sum are floats.
     */
    private int actHighestBid = -1;
    private int bid;
    private String productName = "";
    private int quantity;
    private float shippingCost;
    private float sum;
    /**
     * Starts as Unspecified, and the names start as empty strings, so these getters return null
     * only if a setter was given null.
     */
    private ResultType type = ResultType.Unspecified;
    private String variantName = "";

    public final int getActHighestBid() {
        return this.actHighestBid;
    }

    public final int getBid() {
        return this.bid;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final float getShippingCost() {
        return this.shippingCost;
    }

    public final float getSum() {
        return this.sum;
    }

    public final ResultType getType() {
        return this.type;
    }

    public final String getVariantName() {
        return this.variantName;
    }

    public final void setActHighestBid(int actHighestBid) {
        this.actHighestBid = actHighestBid;
    }

    public final void setBid(int bid) {
        this.bid = bid;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setShippingCost(float shippingCost) {
        this.shippingCost = shippingCost;
    }

    public final void setSum(float sum) {
        this.sum = sum;
    }

    public final void setType(ResultType resultType) {
        this.type = resultType;
    }

    public final void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    /**
     * The outcome of the bid; Unspecified is the value before setType is called.
     */
    public enum ResultType {
        TooLow,
        TooHigh,
        Success,
        Unspecified
    }
}
