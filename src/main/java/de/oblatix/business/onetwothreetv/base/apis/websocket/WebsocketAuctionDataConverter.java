/*
 * Turns a WebsocketAuctionData and its WebsocketRuntimeAuctionData into an AuctionUpdateEvent.
 * createAuctionUpdateEvent calls createAuctionRootData, which builds an Auction from both inputs
 * and an Offer whose variants come from the runtime variant list, then wraps them in an event
 * marked live with the mapped status. All logic lives in a stateless Companion singleton, and the
 * static method on the outer class simply forwards to it.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.Offer;
import de.oblatix.business.onetwothreetv.base.auction.model.Variant;

import events.AuctionUpdateEvent;

public final class WebsocketAuctionDataConverter {
    /**
     * The only instance, because the Companion constructor is private.
     */
    public static final Companion Companion = new Companion();

    /**
     * The companion's conversion as a static method, as Kotlin callers reach it.
     */
    public static AuctionUpdateEvent createAuctionUpdateEvent(WebsocketAuctionData data, WebsocketRuntimeAuctionData runtimeData) {
        return Companion.createAuctionUpdateEvent(data, runtimeData);
    }

    public static final class Companion {

        /**
         * Takes identity, status, type, end price and order limit from the static data, and the
         * price, amount, time and turbo values from the runtime data.
         */
        private final Auction createAuction(WebsocketAuctionData websocketAuctionData, WebsocketRuntimeAuctionData websocketRuntimeAuctionData) {
            Auction auction = new Auction();
            auction.setId(websocketAuctionData.getId());
            auction.setStatus(websocketAuctionData.getAuctionState());
            auction.setType(websocketAuctionData.getAuctionType());
            // Both interval values are multiplied by 1000, so 30 becomes 30000, while
            // timeLeftInSeconds below is copied without scaling; keep the units apart when adding
            // fields.
            auction.setIntervalTimeLeft(websocketRuntimeAuctionData.getIntervalTimeLeft() * 1000);
            auction.setPriceDropInterval(websocketRuntimeAuctionData.getPriceDropInterval() * 1000);
            auction.setCurrentPrice(websocketRuntimeAuctionData.getCurrentPrice());
            auction.setAmountLeft(websocketRuntimeAuctionData.getAmountLeft());
            auction.setTimeLeftInSeconds(websocketRuntimeAuctionData.getTimeLeftInSeconds());
            // The reference price becomes the auction's start price here and also the offer's
            // reference price, and a null attributes object throws at this point.
            auction.setStartPrice(websocketAuctionData.getAttributes().getReferencePrice());
            auction.setEndPrice(websocketAuctionData.getEndPrice());
            auction.setMaximumOrderAmount(websocketAuctionData.getQuantityArticlesPerBid());
            auction.setIsTurboActive(websocketRuntimeAuctionData.isTurobActive());
            return auction;
        }

        /**
         * Builds the auction before the offer, and both use the same pair of inputs.
         */
        private final AuctionDataRoot createAuctionRootData(WebsocketAuctionData websocketAuctionData, WebsocketRuntimeAuctionData websocketRuntimeAuctionData) {
            AuctionDataRoot auctionDataRoot = new AuctionDataRoot();
            auctionDataRoot.setAuction(createAuction(websocketAuctionData, websocketRuntimeAuctionData));
            auctionDataRoot.setOffer(createOfferData(websocketAuctionData, websocketRuntimeAuctionData));
            return auctionDataRoot;
        }

        private final Offer createOfferData(WebsocketAuctionData websocketAuctionData, WebsocketRuntimeAuctionData websocketRuntimeAuctionData) {
            Offer offer = new Offer();
            offer.setProductId(websocketAuctionData.getArticleId());
            offer.setProductName(websocketAuctionData.getProductName());
            offer.setReferencePrice(websocketAuctionData.getAttributes().getReferencePrice());
            // getVariantData() and its variant list must be non-null; with an empty list, the
            // offer gets no variants.
            if (!websocketRuntimeAuctionData.getVariantData().getVariants().isEmpty()) {
                // Variants are added in the order the runtime list yields them, one Variant for
                // each runtime entry.
                for (WebsocketRuntimeVariant websocketRuntimeVariant : websocketRuntimeAuctionData.getVariantData().getVariants()) {
                    offer.addVariant(WebsocketAuctionDataConverter.Companion.convertRuntimeDataToVariant(websocketRuntimeVariant));
                }
            }
            return offer;
        }

        private final Variant convertRuntimeDataToVariant(WebsocketRuntimeVariant websocketRuntimeVariant) {
            Variant variant = new Variant();
            variant.setId(websocketRuntimeVariant.getId());
            variant.setName(websocketRuntimeVariant.getLabel());
            // The runtime stock count is what ends up in the variant's status field.
            variant.setStatus(websocketRuntimeVariant.getStockCount());
            return variant;
        }

        private Companion() {
        }

        /**
         * The returned event always has live set to true. Its ended flag is true exactly when the
         * mapped status is END, so state 5 or any unknown state id ends the auction, and the same
         * status is stored alongside it.
         */
        public final AuctionUpdateEvent createAuctionUpdateEvent(WebsocketAuctionData data, WebsocketRuntimeAuctionData runtimeData) {
            AuctionDataRoot auctionDataRoot = createAuctionRootData(data, runtimeData);
            AuctionUpdateEvent auctionUpdateEvent = new AuctionUpdateEvent(auctionDataRoot);
            auctionUpdateEvent.live = true;
            auctionUpdateEvent.state.ended = data.getAuctionState() == Auction.Status.END;
            auctionUpdateEvent.state.status = data.getAuctionState();
            return auctionUpdateEvent;
        }
    }
}
