/*
 * One product line of a checkout, with product id, quantity, price and a shipping-free flag, each
 * set through a setter.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutProduct implements Serializable {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("amount")
    private long amount;

    @SerializedName("price")
    private long price;

    /**
     * An int flag rather than a boolean, so the caller supplies the number itself; it is 0 when
     * unset.
     */
    @SerializedName("shipping_free_flg")
    private int shippingFreeFlg;

    public CheckoutProduct() {
    }

    public void setAmount(long l) {
        this.amount = l;
    }

    public void setPrice(long l) {
        this.price = l;
    }

    public void setProductId(String s) {
        this.productId = s;
    }

    public void setShippingFreeFlg(int n) {
        this.shippingFreeFlg = n;
    }
}
