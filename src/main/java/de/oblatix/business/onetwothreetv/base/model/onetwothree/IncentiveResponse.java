/*
 * Holds an incentive reply: its type, promotion type and product ids. The empty defaults remain
 * when a key is missing, but an explicit JSON null makes the field null. getProductIds returns the
 * stored list itself.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class IncentiveResponse implements Serializable {
    @SerializedName("incentiveType")
    private String incentiveType = "";
    @SerializedName("productIds")
    private List<String> productIds = new ArrayList<>();
    @SerializedName("promotionType")
    private String promotionType = "";

    public final String getIncentiveType() {
        return this.incentiveType;
    }


    public final List<String> getProductIds() {
        return this.productIds;
    }


    public final String getPromotionType() {
        return this.promotionType;
    }
}
