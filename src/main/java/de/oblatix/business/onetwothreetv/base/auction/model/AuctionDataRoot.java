/*
 * Wraps the top-level auction response: the auction, its show, a product offer and the AMA flag.
 * It also holds automated auction data, which has no SerializedName and is therefore read under
 * its field name. getActiveAuction decides which auction callers should show.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.gson.BooleanTypeAdapter;

public class AuctionDataRoot {

    @SerializedName("auction")
    private Auction auction;
    @SerializedName("show")
    private Show show;
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("AMA_active")
    private boolean automaticAuctionActive;
    @SerializedName("product")
    private Offer offer;
    private AutomatedAuctionDataRoot automatedAuctionData;

    /**
     * When the AMA flag is true this returns the selected entry of the automated data, so
     * automatedAuctionData must be set and the shared selected index must be in range; otherwise a
     * NullPointerException or IndexOutOfBoundsException follows. When the flag is false it returns
     * the plain auction field.
     */
    public Auction getActiveAuction() {
        if (isAutomaticAuctionActive()) {
            return getAutomatedAuctionData().getSelectedAuction();
        }
        return getAuction();
    }

    public Auction getAuction() {
        return auction;
    }

    public AutomatedAuctionDataRoot getAutomatedAuctionData() {
        return automatedAuctionData;
    }

    public Offer getOffer() {
        return offer;
    }

    public Show getShow() {
        return show;
    }

    public boolean isAutomaticAuctionActive() {
        return automaticAuctionActive;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    public void setAutomatedAuctionData(AutomatedAuctionDataRoot automatedAuctionData) {
        this.automatedAuctionData = automatedAuctionData;
    }

    public void setAutomaticAuctionActive(boolean automaticAuctionActive) {
        this.automaticAuctionActive = automaticAuctionActive;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public void setShow(Show show) {
        this.show = show;
    }
}
