package de.oblatix.business.onetwothreetv.base.auction;

/**
 * The auction data provider of the Plus auction, fed over its realtime channel.
 */
public interface PlusAuctionDataProvider extends AuctionDataProvider {
}
