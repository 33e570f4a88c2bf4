/*
 * Reply to a coupon check, holding status, coupon id, discount, description, error fields and
 * coupon value. Every member except errorFields has a getter.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponValidationResponse implements Serializable {
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("status_message")
    private String statusMessage;
    @SerializedName("coupon_id")
    private String couponId;
    /**
     * Primitive double, so a reply without coupon_discount reads as 0.0, which cannot be told
     * apart from a real zero discount.
     */
    @SerializedName("coupon_discount")
    private double couponDiscount;
    @SerializedName("coupon_desc")
    private String couponDesc;
    @SerializedName("errorfields")
    private List<String> errorFields;
    /**
     * Kept as a String, unlike the double couponDiscount, so callers have to parse it if they need
     * a number.
     */
    @SerializedName("coupon_value")
    private String couponValue;

    public CouponValidationResponse() {
    }

    public String getCouponDesc() {
        return this.couponDesc;
    }

    public double getCouponDiscount() {
        return this.couponDiscount;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getCouponValue() {
        return this.couponValue;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }
}
