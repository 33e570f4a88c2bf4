/*
 * Groups one private-auction update. It holds one bid-message slot for each kind of event, plus a
 * Type that says which slot is relevant. getAuctionId reads the id only from the slot that matches
 * the current type. Setting a slot never changes the type, and setting the type never clears the
 * other slots, so the caller must set both for an id to come back.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

public final class ParallelPrivateAuctionUpdateEvent {
    private ParallelPrivateAuctionBidMessage bidMessage;
    private ParallelPrivateAuctionBidMessage leadingBidMessage;
    private ParallelPrivateAuctionBidMessage overbiddenMessage;
    private ParallelPrivateAuctionBidMessage trailingMessage;
    /**
     * Starts as Unspecified, so getAuctionId returns 0 until setType is called, even if message
     * slots are already filled.
     */
    private Type type = Type.Unspecified;
    private ParallelPrivateAuctionBidMessage winningBidMessage;

    /**
     * Bid, LeadingBid, WinningBid, Overbidden and Trailing each select the slot of the same name;
     * Unspecified selects none.
     */
    public enum Type {
        Bid,
        LeadingBid,
        WinningBid,
        Overbidden,
        Trailing,
        Unspecified
    }

    // Auction id of the message that matches the current type, 0 if there is none
    public final long getAuctionId() {
        // Only the slot chosen by type is looked at. For example, with type LeadingBid, a
        // bidMessage whose auction id is 42 and a null leadingBidMessage, the result is 0, not 42.
        // Switching on a null type throws NullPointerException, so setType must never be given
        // null.
        switch (this.type) {
            case Bid:
                ParallelPrivateAuctionBidMessage bidMessage = this.bidMessage;
                if (bidMessage == null) {
                    return 0L;
                }
                return bidMessage.getAuctionId();
            case LeadingBid:
                ParallelPrivateAuctionBidMessage leadingBidMessage = this.leadingBidMessage;
                if (leadingBidMessage == null) {
                    return 0L;
                }
                return leadingBidMessage.getAuctionId();
            case WinningBid:
                ParallelPrivateAuctionBidMessage winningBidMessage = this.winningBidMessage;
                if (winningBidMessage == null) {
                    return 0L;
                }
                return winningBidMessage.getAuctionId();
            case Overbidden:
                ParallelPrivateAuctionBidMessage overbiddenMessage = this.overbiddenMessage;
                if (overbiddenMessage == null) {
                    return 0L;
                }
                return overbiddenMessage.getAuctionId();
            case Trailing:
                ParallelPrivateAuctionBidMessage trailingMessage = this.trailingMessage;
                if (trailingMessage == null) {
                    return 0L;
                }
                return trailingMessage.getAuctionId();
            // Unspecified and any other value give 0, the same value as an empty slot, so a result
            // of 0 cannot tell the caller which of the two cases happened.
            case Unspecified:
            default:
                return 0L;
        }
    }

    public final ParallelPrivateAuctionBidMessage getBidMessage() {
        return this.bidMessage;
    }

    public final ParallelPrivateAuctionBidMessage getLeadingBidMessage() {
        return this.leadingBidMessage;
    }

    public final ParallelPrivateAuctionBidMessage getOverbiddenMessage() {
        return this.overbiddenMessage;
    }

    public final ParallelPrivateAuctionBidMessage getTrailingMessage() {
        return this.trailingMessage;
    }

    public final Type getType() {
        return this.type;
    }

    public final ParallelPrivateAuctionBidMessage getWinningBidMessage() {
        return this.winningBidMessage;
    }

    public final void setBidMessage(ParallelPrivateAuctionBidMessage bidMessage) {
        this.bidMessage = bidMessage;
    }

    public final void setLeadingBidMessage(ParallelPrivateAuctionBidMessage leadingBidMessage) {
        this.leadingBidMessage = leadingBidMessage;
    }

    public final void setOverbiddenMessage(ParallelPrivateAuctionBidMessage overbiddenMessage) {
        this.overbiddenMessage = overbiddenMessage;
    }

    public final void setTrailingMessage(ParallelPrivateAuctionBidMessage trailingMessage) {
        this.trailingMessage = trailingMessage;
    }

    public final void setType(Type type) {
        this.type = type;
    }

    public final void setWinningBidMessage(ParallelPrivateAuctionBidMessage winningBidMessage) {
        this.winningBidMessage = winningBidMessage;
    }
}
