/*
 * Gson model of one order. All values, even the total, arrive as strings and can only be read
 * through the getters.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order of the customer's order list. The list also holds entries that are no orders but its
 * headers; those are made by the app and have one of the header flags set.
 */
public class CustomerOrder implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_date")
    private String orderDate;
    @SerializedName("status")
    private String status;
    @SerializedName("total")
    private String total;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("tracking_url")
    private String trackingUrl;

    /**
     * transient keeps these flags out of both Gson and Java serialization, so every parsed or
     * deserialized order has them false until the app sets them.
     */
    public transient boolean isHeader;
    public transient boolean isFinishedHeader;
    public transient boolean isCancelledHeader;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }
}
