/*
 * Gson model of an upsell offer: PriceTypeAdapter parses the "price" key into price, and
 * "ProductID" fills productId.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class UpsellOffer {

    @SerializedName("price")
    @JsonAdapter(PriceTypeAdapter.class)
    private float price;

    @SerializedName("ProductID")
    private long productId;

    public Float getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }
}
