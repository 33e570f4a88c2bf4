/*
 * Parsed reply to a bid, with status, auction type, amounts, sold-out flags and the payment
 * methods offered. Gson fills it through the no-argument constructor, and the setters let code
 * fill status, bid number, bid amount and payment methods itself.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AuctionBidResponse implements Serializable {

    /**
     * Shared boxed zero. The Integer fields must be compared to it with equals, because == on
     * Integer checks object identity.
     */
    public static final Integer ZERO = 0;

    private static final long serialVersionUID = 3823921009109145329L;

    /**
     * Boxed, so a reply without status_code leaves it null, and unboxing getStatusCode() into an
     * int then throws NullPointerException.
     */
    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("status_message")
    private String statusMessage;

    @SerializedName("auction_type")
    private Integer auctionType;

    @SerializedName("bid_amount")
    private Integer bidAmount;

    @SerializedName("bid_number")
    private Integer bidNumber;

    @SerializedName("display_message")
    private String displayMessage;

    @SerializedName("current_price")
    private Integer currentPrice;

    @SerializedName("variant_id")
    private Integer variantId;

    @SerializedName("upsell_offer_sold_out")
    private Integer upsellOfferSoldOut;

    @SerializedName("daily_offer_sold_out")
    private Integer dailyOfferSoldOut;

    /**
     * Null when the reply has no payment_methods key, so callers must check it before iterating.
     */
    @SerializedName("payment_methods")
    private List<AuctionPaymentMethod> paymentMethods;

    public AuctionBidResponse() {
    }

    public Integer getBidNumber() {
        return this.bidNumber;
    }

    public String getDisplayMessage() {
        return this.displayMessage;
    }

    public List<AuctionPaymentMethod> getPaymentMethods() {
        return this.paymentMethods;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public void setBidAmount(Integer value) {
        this.bidAmount = value;
    }

    public void setBidNumber(Integer value) {
        this.bidNumber = value;
    }

    public void setPaymentMethods(List<AuctionPaymentMethod> value) {
        this.paymentMethods = value;
    }

    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }
}
