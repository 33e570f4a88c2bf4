/*
 * Checkout request assembled through setters, covering customer, session, cart, shipping costs,
 * coupon, payment method, user and product lines. It is serialized under the SerializedName keys,
 * and each CheckoutProduct in the list becomes one entry under products.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Checkout implements Serializable {

    @SerializedName("customerid")
    private String customerid;

    @SerializedName("sessionid")
    private String sessionid;

    @SerializedName("shoppingcart_id")
    private String shoppingcartId;

    /**
     * Primitive long, so shipping costs and the surcharge are sent as 0 when never set.
     */
    @SerializedName("shippingcosts")
    private long shippingcosts;

    @SerializedName("shippingcosts_surcharge")
    private long shippingcostsSurcharge;

    @SerializedName("shippingcosts_surcharge_text")
    private String shippingcostsSurchargeText;

    @SerializedName("coupon_id")
    private String couponId;

    /**
     * A double, unlike the long shipping fields, so it can carry a fraction; it is 0.0 when unset.
     */
    @SerializedName("coupon_discount")
    private double couponDiscount;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("user")
    private String user;

    /**
     * Stays null when no PayPal transaction is set, and with Gson's default settings a null field
     * is left out of the JSON.
     */
    @SerializedName("paypal_transaction_id")
    private String paypalTransactionId;

    /**
     * Sent under the key products although the field is named checkoutProducts.
     * setCheckoutProducts stores the given list as it is, without copying it.
     */
    @SerializedName("products")
    private List<CheckoutProduct> checkoutProducts;

    public Checkout() {
    }

    public void setCheckoutProducts(List<CheckoutProduct> checkoutProducts) {
        this.checkoutProducts = checkoutProducts;
    }

    public void setCouponDiscount(double d) {
        this.couponDiscount = d;
    }

    public void setCouponId(String s) {
        this.couponId = s;
    }

    public void setCustomerid(String s) {
        this.customerid = s;
    }

    public void setPaymentMethod(String s) {
        this.paymentMethod = s;
    }

    public void setPaypalTransactionId(String s) {
        this.paypalTransactionId = s;
    }

    public void setSessionid(String s) {
        this.sessionid = s;
    }

    public void setShippingcosts(long l) {
        this.shippingcosts = l;
    }

    public void setShippingcostsSurcharge(long l) {
        this.shippingcostsSurcharge = l;
    }

    public void setShippingcostsSurchargeText(String s) {
        this.shippingcostsSurchargeText = s;
    }

    public void setShoppingcartId(String s) {
        this.shoppingcartId = s;
    }

    public void setUser(String s) {
        this.user = s;
    }
}
