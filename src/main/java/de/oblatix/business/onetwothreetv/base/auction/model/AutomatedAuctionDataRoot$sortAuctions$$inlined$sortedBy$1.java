/*
 * Orders Auction objects by ascending position; the casts assume both arguments are Auction, and
 * anything else raises a ClassCastException.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AutomatedAuctionDataRoot$sortAuctions$$inlined$sortedBy$1<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Auction) t).getPosition(), ((Auction) t2).getPosition());
    }
}
