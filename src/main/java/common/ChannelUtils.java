/*
 * Stateless rule in which a null channel counts the same as one with no countdown, so callers need
 * no null check of their own.
 */
package common;

import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;

/** Rules about the state of an auction channel. */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /** No countdown runs while the channel is in an automated auction or has no running auction */
    public static boolean stopsCountdown(AuctionDataRoot channel) {
        return channel == null || channel.isAutomaticAuctionActive() || channel.getActiveAuction() == null;
    }
}
