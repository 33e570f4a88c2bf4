/*
 * Holder for the list of parallel auction entries in one update.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import java.util.ArrayList;
import java.util.List;

public final class ParallelAuctionUpdateEvent {
    /**
     * Starts as an empty list, so getAuctions returns null only after setAuctions(null).
     */
    private List<WebsocketParallelAuctionData> auctions = new ArrayList<>();

    public final List<WebsocketParallelAuctionData> getAuctions() {
        return this.auctions;
    }

    public final void setAuctions(List<WebsocketParallelAuctionData> auctions) {
        this.auctions = auctions;
    }
}
