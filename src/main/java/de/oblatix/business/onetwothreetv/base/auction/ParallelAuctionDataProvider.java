/*
 * connect and disconnect mark when the realtime feed runs, and getAuctionId gives the fixed id
 * that bids use.
 */
package de.oblatix.business.onetwothreetv.base.auction;

/**
 * The parallel auctions' data, fed over their public realtime channel while connected.
 */
public interface ParallelAuctionDataProvider {

    void connect();

    void disconnect();

    /** The id the parallel auctions' bids are placed under. */
    String getAuctionId();
}
