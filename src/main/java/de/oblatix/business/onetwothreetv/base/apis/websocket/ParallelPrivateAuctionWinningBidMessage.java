/*
 * Reuses every bid-message field and JSON key unchanged and adds nothing of its own.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

public final class ParallelPrivateAuctionWinningBidMessage extends ParallelPrivateAuctionBidMessage {
}
