/*
 * Gson model of the nested auction attributes, holding only the float "reference_price", which is
 * 0 when absent.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

public final class WebsocketAuctionDataAttributes {
    @SerializedName("reference_price")
    private float referencePrice;

    public final float getReferencePrice() {
        return this.referencePrice;
    }

    public final void setReferencePrice(float referencePrice) {
        this.referencePrice = referencePrice;
    }
}
