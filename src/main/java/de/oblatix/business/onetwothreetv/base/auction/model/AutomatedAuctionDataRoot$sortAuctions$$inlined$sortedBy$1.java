package de.oblatix.business.onetwothreetv.base.auction.model;

import java.util.Comparator;

import comparisons.Comparisons;

/**
 * Orders auctions by getPosition, smallest first. The casts throw if the elements are not Auction.
 */
public final class AutomatedAuctionDataRoot$sortAuctions$$inlined$sortedBy$1<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return Comparisons.compareValues(((Auction) t).getPosition(), ((Auction) t2).getPosition());
    }
}
