/*
 * Request body for checking a coupon against a cart, with customer, coupon value, cart value, user
 * and product ids, filled through setters.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponValidation implements Serializable {
    @SerializedName("customerid")
    private String customerid;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    /**
     * A String, so the caller formats the cart value before setting it.
     */
    @SerializedName("cartvalue")
    private String cartvalue;
    @SerializedName("user")
    private String user;
    @SerializedName("products")
    private List<String> products;

    /**
     * Presets type to "Couponcode" so that every new request carries it; setType can still replace
     * it afterwards.
     */
    public CouponValidation() {
        setType("Couponcode");
    }

    public void setCartvalue(String value) {
        this.cartvalue = value;
    }

    public void setCustomerid(String value) {
        this.customerid = value;
    }

    public void setProducts(List<String> value) {
        this.products = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
