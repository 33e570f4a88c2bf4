/*
 * Contract between an auction screen and its update source: the screen calls start2 and stop, and
 * can ask for an update of all auctions or of the auction at an index.
 */
package de.oblatix.business.onetwothreetv.base.auction;

/**
 * A source of auction updates for the auction screens, which post them to the bus as
 * AuctionUpdateEvents. The screen showing an auction starts it with start2() and stops it when it
 * goes.
 */
public interface AuctionDataProvider {

    void stop();

    void triggerUpdateNow();

    void triggerUpdateForAuction(int index);

    void start2();
}
