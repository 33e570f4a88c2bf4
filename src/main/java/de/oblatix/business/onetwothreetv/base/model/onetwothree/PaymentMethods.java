/*
 * Request body that collects an amount, a customer id, a product list and a source through
 * setters, which Gson writes under the keys shown. Amount is a primitive long, so an amount that
 * was never set is sent as 0.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentMethods implements Serializable {

    @SerializedName("amount")
    private long amount;
    @SerializedName("customerid")
    private String customerid;
    @SerializedName("products")
    private List<String> products;
    @SerializedName("source")
    private String source;

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * 
     * @param customerid
     *     The customerid
     */
    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    /**
     * 
     * @param products
     *     The products
     */
    public void setProducts(List<String> products) {
        // Stores the caller's list itself, so changes made to that list after this call appear in
        // the serialized body.
        this.products = products;
    }

    /**
     * 
     * @param source
     *     The source
     */
    public void setSource(String source) {
        this.source = source;
    }

}
