/*
 * Maps the AuctionDataProvider life cycle onto the Plus websocket provider: start2 calls start and
 * stop calls stop. It keeps no state between calls, so all the running state lives in the
 * websocket provider.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketAuctionPlusDataProvider;

/**
 * Runs the Plus auction's realtime channel while the Plus auction is shown; the channel posts its
 * updates to the bus itself.
 */
public class PlusAuctionDataProviderImpl implements PlusAuctionDataProvider {

    /** The key of the Plus auction, the id of its public channel, under which its bids are sent. */
    private static final String AUCTION_KEY = "35A7CBDBD488826EFE8FC6705339C586";

    private final Bus bus;
    private final WebsocketAuctionPlusDataProvider websocketProvider;

    public PlusAuctionDataProviderImpl(Bus bus, WebsocketAuctionPlusDataProvider websocketProvider) {
        this.bus = bus;
        this.websocketProvider = websocketProvider;
    }

    /**
     * Static, so code without an instance can read the key, which never changes.
     */
    public static String getAuctionKey() {
        return AUCTION_KEY;
    }

    @Override
    public void start2() {
        // Does not check whether the channel already runs; every call goes straight to the
        // websocket provider.
        websocketProvider.start();
    }

    @Override
    public void stop() {
        // Stops the channel the same way each time, however often start2 ran before.
        websocketProvider.stop();
    }

    /** The channel pushes each change as it happens, so there is nothing to fetch. */
    @Override
    public void triggerUpdateNow() {
    }

    /** The Plus auction has a single auction. */
    @Override
    public void triggerUpdateForAuction(int index) {
    }
}
