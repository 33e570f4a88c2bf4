/*
 * Product details attached to an auction: name, prices, shipping costs for the default market and
 * for Austria, rating data and variants. Every price field uses PriceTypeAdapter, so raw values
 * arrive divided by 100. Rating and the counts keep their raw numbers.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class Offer {

    @SerializedName("product_ID")
    private long productId;
    @SerializedName("product_name")
    private String productName;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("reference_price")
    private float referencePrice;
    @SerializedName("reference_price_description")
    private String referencePriceDescription;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("additional_shipping_cost")
    private float additionalShippingCosts;
    @SerializedName("additional_shipping_cost_text")
    private String additionalShippingCostsText;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("shipping_cost")
    private float shippingCosts;
    @SerializedName("number_of_ratings")
    private long numberOfRatings;
    /**
     * Has no SerializedName, so Gson reads it from a key named rating as a plain float.
     */
    private float rating;
    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("shipping_cost_AT")
    private float shippingCostsAustria;
    /**
     * Uses Gson's default boolean reading, unlike the flags in Auction, which go through
     * BooleanTypeAdapter.
     */
    @SerializedName("available_AT")
    private boolean availableAustria;
    /**
     * Defaults to an empty list, which stays when variants is absent from the JSON.
     */
    @SerializedName("variants")
    private List<Variant> variants = new LinkedList<>();

    /**
     * Appends to the same list that getVariants returns, so callers holding that list see the
     * change.
     */
    public void addVariant(Variant variant) {
        variants.add(variant);
    }

    public Float getAdditionalShippingCosts() {
        return additionalShippingCosts;
    }

    public String getAdditionalShippingCostsText() {
        return additionalShippingCostsText;
    }

    public boolean getAvailableAustria() {
        return availableAustria;
    }

    public long getNumberOfRatings() {
        return numberOfRatings;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getRating() {
        return rating;
    }

    public Float getReferencePrice() {
        return referencePrice;
    }

    public Float getShippingCosts() {
        return shippingCosts;
    }

    public Float getShippingCostsAustria() {
        return shippingCostsAustria;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setProductId(long id) {
        this.productId = id;
    }

    public void setProductName(String name) {
        this.productName = name;
    }

    /**
     * Passing null throws NullPointerException on unboxing, since the field is a primitive float.
     */
    public void setReferencePrice(Float price) {
        this.referencePrice = price;
    }
}
