/*
 * The fixed price offer attached to an auction from its FS entry; the price is divided by 100 on
 * reading, and the class has no setters.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class FixedPriceOffer {

    @SerializedName("ProductID")
    private long productId;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("price")
    private float price;

    public Float getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }
}
