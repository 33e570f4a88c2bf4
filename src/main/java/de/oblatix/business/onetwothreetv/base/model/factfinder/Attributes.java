/*
 * Holds the attributes of a suggestion and derives a master id from the product id when none is
 * given.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import common.PriceFormatter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attributes implements Serializable {
    @SerializedName("sourceField")
    private String sourceField;

    @SerializedName("parentCategory")
    private String parentCategory;

    @SerializedName("id")
    private long productId;

    @SerializedName("masterId")
    private long masterProductId;

    public long getMasterProductId() {
        // A masterId of zero or below, including one missing from the JSON, falls back to
        // PriceFormatter.toMasterProductId(productId).
        return masterProductId <= 0 ? PriceFormatter.toMasterProductId(productId) : masterProductId;
    }

    public String getParentCategory() {
        return parentCategory;
    }
}
