/*
 * Wraps one AuctionDataRoot together with a State snapshot taken in the constructor, plus public
 * flags that producers set before posting. The query methods derive emptiness, automation, end and
 * preview from the wrapped data and from that snapshot.
 */
package events;

import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketRuntimeAuctionData;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.Offer;

/**
 * Posted on the bus with each auction update. channel (also returned by getAuctionData, getData
 * and getChannel) is the auction data the event was built from; state adds the status of the
 * active auction and whether it has ended. The flags are set after construction: ignore and skip
 * make receivers leave their views unchanged, hideView hides the product controls and resetView
 * lets an empty event switch the product image back.
 */
public class AuctionUpdateEvent {

    public final AuctionDataRoot channel;
    public final State state;
    public boolean resetView;
    public boolean hideView;
    public boolean ignore;
    public boolean skip;
    public boolean live;
    public boolean noInitialProductData;
    public WebsocketRuntimeAuctionData runtime;

    public AuctionUpdateEvent(AuctionDataRoot auctionData) {
        this.channel = auctionData;
        // The snapshot is taken once; later changes to the data's active auction do not change
        // status or ended.
        this.state = new State(auctionData);
    }

    public AuctionDataRoot getAuctionData() {
        return channel;
    }

    public AuctionDataRoot getData() {
        return channel;
    }

    public AuctionDataRoot getChannel() {
        return channel;
    }

    public State getState() {
        return state;
    }

    /**
     * True when the event carries no active auction.
     */
    public boolean isEmpty() {
        // A null channel counts as empty, so the queries in this class still answer for an event
        // built from null.
        return channel == null || channel.getActiveAuction() == null;
    }

    public boolean isAutomated() {
        return channel != null && channel.isAutomaticAuctionActive();
    }

    public boolean isClosed() {
        // Reads the snapshot, or whatever a producer later wrote into state.ended, rather than the
        // current auction.
        return state.ended;
    }

    /**
     * True while no auction is running yet: no active auction or one still in PRE_TEASING.
     */
    public boolean isPreview() {
        // isEmpty() is checked first, so an event built from null data counts as a preview; an
        // active auction with status END gives false.
        return isEmpty() || state.status == Auction.Status.PRE_TEASING;
    }

    /**
     * The active auction's status at construction time and whether it has ended. Producers may
     * overwrite both.
     */
    public static class State {

        public boolean ended;
        public Auction.Status status;
        private final AuctionDataRoot auctionData;

        State(AuctionDataRoot auctionData) {
            this.auctionData = auctionData;
            // Without an active auction, status stays null and ended stays false.
            Auction activeAuction = auctionData != null ? auctionData.getActiveAuction() : null;
            if (activeAuction != null) {
                status = activeAuction.getStatus();
                ended = status == Auction.Status.END;
            }
        }

        public Auction getActiveAuction() {
            // These getters read the wrapped data again on each call and dereference it without a
            // check, so they need an event built from non-null data.
            return auctionData.getActiveAuction();
        }

        public Auction getAuction() {
            return auctionData.getAuction();
        }

        public Offer getOffer() {
            return auctionData.getOffer();
        }
    }
}
