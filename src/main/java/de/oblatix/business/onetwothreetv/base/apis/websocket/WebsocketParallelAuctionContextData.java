/*
 * Gson model of the runtime context block, which holds only the customer's view of the auction
 * under the "customer" key.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

public final class WebsocketParallelAuctionContextData {
    @SerializedName("customer")
    private WebsocketParallelAuctionCustomerData customerData = new WebsocketParallelAuctionCustomerData();

    public final WebsocketParallelAuctionCustomerData getCustomerData() {
        return this.customerData;
    }

    public final void setCustomerData(WebsocketParallelAuctionCustomerData websocketParallelAuctionCustomerData) {
        this.customerData = websocketParallelAuctionCustomerData;
    }
}
