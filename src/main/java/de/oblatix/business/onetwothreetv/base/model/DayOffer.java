/*
 * Holds one daily offer deserialized by Gson and turns its string-typed JSON fields into usable
 * values. Status and product id parse to numbers, with -1 on failure, and the shipping flag reads
 * as true only for "1". The type is matched case-insensitively against the DayOfferLogic type
 * values.
 */
package de.oblatix.business.onetwothreetv.base.model;

import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.auction.DayOfferLogic;

import java.io.Serializable;

public class DayOffer implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("highlight")
    private boolean highlight;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("shipping_free")
    private String shippingFree;

    @SerializedName("product_status")
    public String productStatus;

    @SerializedName("product_price_base_desc")
    public String priceBaseDescription;

    public int getProductStatusCode() {
        // Null, blank or non-numeric status gives -1. The trimmed text is only used for the blank
        // check, so "3" gives 3 but " 3" also gives -1.
        if (productStatus == null || productStatus.trim().isEmpty()) return -1;

        try {
            return Integer.parseInt(productStatus);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isShippingFree() {
        if (shippingFree == null) return false;

        // Surrounding spaces are ignored, so " 1 " counts as free while "true" or "yes" do not.
        return shippingFree.trim().equals("1");
    }

    public long getProductId() {
        try {
            // A null or non-numeric id is caught and reported as -1.
            return Long.parseLong(productId);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean is24hType()
    {
        // A null type yields false, since equalsIgnoreCase returns false for a null argument.
        return DayOfferLogic.DayOfferType.Type24h.getValue().equalsIgnoreCase(type);
    }

    public boolean isMdType()
    {
        return DayOfferLogic.DayOfferType.TypeMD.getValue().equalsIgnoreCase(type);
    }

    public boolean isFsType()
    {
        return DayOfferLogic.DayOfferType.TypeFS.getValue().equalsIgnoreCase(type);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShippingFree(boolean isFree) {
        // Stored as "1" or "0" so isShippingFree reads it back the same way as JSON input.
        this.shippingFree = isFree ? "1" : "0";
    }
}
