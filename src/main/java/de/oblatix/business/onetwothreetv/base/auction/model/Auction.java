/*
 * Holds one auction as Gson reads it from JSON. The annotations map each key to a field and send
 * prices, booleans, intervals and the two enums through their adapters. The fixed price and upsell
 * offers are filled in afterwards by AuctionTypeAdapterFactory. Getters and setters expose the
 * fields without checks, except the time-left pair, which converts between the stored value and
 * seconds.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.gson.BooleanTypeAdapter;

import java.util.Collections;
import java.util.List;

public class Auction {

    /**
     * Package-private and unannotated so AuctionTypeAdapterFactory can assign it from the
     * additional_products FS entry after the regular fields are read. It stays null when that
     * entry is absent or fails to parse.
     */
    FixedPriceOffer fixedPriceOffer;
    @SerializedName("auction_ID")
    private long id;
    @SerializedName("status")
    private Status status;
    @SerializedName("type")
    private Type type;
    /**
     * Prices pass through PriceTypeAdapter, which divides the raw value by 100, so a JSON 1999
     * becomes 19.99 and a JSON null becomes 0.
     */
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("start_price")
    private float startPrice;
    /**
     * Unlike the other prices, end_price has no PriceTypeAdapter, so it keeps the raw JSON number.
     */
    @SerializedName("end_price")
    private float endPrice;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("current_price")
    private float currentPrice;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("price_steps")
    private float priceSteps;
    @SerializedName("auction_amount")
    private int amount;
    @SerializedName("maximal_order_amount")
    private int maximumOrderAmount;
    @SerializedName("amount_left")
    private int amountLeft;
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("turbo_active")
    private boolean isTurboActive;
    @SerializedName("highlight_text")
    private String highlightText;
    @SerializedName("position")
    private int position;
    /**
     * The -1 initial values stay when the key is missing, because Gson only overwrites fields
     * whose keys it finds.
     */
    @JsonAdapter(TimeIntervalSecondsTypeAdapter.class)
    @SerializedName("auction_stop_last_interval")
    private int timeLeftInSeconds = -1;
    @JsonAdapter(TimeIntervalMillisTypeAdapter.class)
    @SerializedName("PD_interval")
    private int priceDropInterval = -1;
    @JsonAdapter(TimeIntervalSecondsTypeAdapter.class)
    @SerializedName("intervaltime_left")
    private int intervalTimeLeft = -1;
    @SerializedName("product")
    private Offer automatedAuctionProductData;
    /**
     * Starts as an immutable empty list, so a response without bidlist yields no bidders and
     * callers must not add to it.
     */
    @SerializedName("bidlist")
    private List<Bidder> bidders = Collections.emptyList();
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("isFixedPriceAuction")
    private boolean isFixedPriceAuction;
    /**
     * Filled in the same way as fixedPriceOffer, from the additional_products UP entry.
     */
    UpsellOffer upsellOffer;

    public int getAmountLeft() {
        return amountLeft;
    }

    public Offer getAutomatedAuctionProductData() {
        return automatedAuctionProductData;
    }

    public List<Bidder> getBidders() {
        return bidders;
    }

    public Float getCurrentPrice() {
        return currentPrice;
    }

    public float getEndPrice() {
        return endPrice;
    }

    public FixedPriceOffer getFixedPriceOffer() {
        return fixedPriceOffer;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public long getId() {
        return id;
    }

    public int getIntervalTimeLeft() {
        return intervalTimeLeft;
    }

    public boolean getIsTurboActive() {
        return isTurboActive;
    }

    public int getMaximumOrderAmount() {
        return maximumOrderAmount;
    }

    public int getPosition() {
        return position;
    }

    public int getPriceDropInterval() {
        return priceDropInterval;
    }

    public Float getPriceSteps() {
        return priceSteps;
    }

    public Float getStartPrice() {
        return startPrice;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Divides the stored value by 1000 with integer division, so 5000 yields 5 and the default -1
     * yields 0; setTimeLeftInSeconds stores seconds times 1000, so the two round-trip.
     */
    public int getTimeLeftInSeconds() {
        return timeLeftInSeconds / 1000;
    }

    public Type getType() {
        return type;
    }

    public UpsellOffer getUpsellOffer() {
        return upsellOffer;
    }

    public boolean isFixedPriceAuction() {
        return isFixedPriceAuction;
    }

    public void setAmountLeft(int amountLeft) {
        this.amountLeft = amountLeft;
    }

    public void setAutomatedAuctionProductData(Offer automatedAuctionProductData) {
        this.automatedAuctionProductData = automatedAuctionProductData;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setEndPrice(float endPrice) {
        this.endPrice = endPrice;
    }

    public void setFixedPriceAuction(boolean isFixedPriceAuction) {
        this.isFixedPriceAuction = isFixedPriceAuction;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntervalTimeLeft(int intervalTimeLeft) {
        this.intervalTimeLeft = intervalTimeLeft;
    }

    public void setIsTurboActive(boolean isTurboActive) {
        this.isTurboActive = isTurboActive;
    }

    public void setMaximumOrderAmount(int maximumOrderAmount) {
        this.maximumOrderAmount = maximumOrderAmount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPriceDropInterval(int priceDropInterval) {
        this.priceDropInterval = priceDropInterval;
    }

    public void setStartPrice(Float price) {
        this.startPrice = price;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Multiplies by 1000, so 7 is stored as 7000; inputs above 2147483 seconds overflow the int.
     */
    public void setTimeLeftInSeconds(int seconds) {
        this.timeLeftInSeconds = seconds * 1000;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Because the adapter sits on the enum itself, it applies wherever an Auction.Type is read,
     * mapping the wire code rather than the constant name.
     */
    @JsonAdapter(AuctionTypeTypeAdapter.class)
    public enum Type {

        UNKNOWN,
        PRICE_DROP,

    }

    /**
     * Read through AuctionStatusTypeAdapter, which maps numeric codes to these constants and
     * unrecognised codes to END.
     */
    @JsonAdapter(AuctionStatusTypeAdapter.class)
    public enum Status {

        UNKNOWN,
        START,
        IN_PROGRESS,
        END,
        TEASING,
        PRE_TEASING,
        TRAILING,

    }
}
