/*
 * Forwards connect and disconnect to the websocket provider's start and stop, and returns a
 * constant id for bids. It keeps no state of its own apart from what its constructor receives.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsDataProvider;

/**
 * Connects the parallel auctions' public realtime channel while their screen is shown.
 */
public class ParallelAuctionDataProviderImpl implements ParallelAuctionDataProvider {

    /** The id of the parallel auctions' public channel, under which their bids are sent. */
    private static final String AUCTION_ID = "0E7264FED770352FE6A1EF25EE545572";

    private final OneTwoThreeApi api;
    private final Bus bus;
    private final WebsocketParallelAuctionsDataProvider websocketProvider;

    public ParallelAuctionDataProviderImpl(OneTwoThreeApi api, Bus bus, WebsocketParallelAuctionsDataProvider websocketProvider) {
        this.api = api;
        this.bus = bus;
        this.websocketProvider = websocketProvider;
    }

    @Override
    public void connect() {
        // Does not check whether the feed already runs, so pairing connect with disconnect is up
        // to the caller.
        websocketProvider.start();
    }

    @Override
    public void disconnect() {
        websocketProvider.stop();
    }

    @Override
    public String getAuctionId() {
        // Always the same constant, whether or not the feed is connected.
        return AUCTION_ID;
    }
}
