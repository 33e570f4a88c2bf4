/*
 * Holds the channel and auction list of automated auctions, one of which is picked by a selected
 * index. The index is static, so every instance shares it, and it is set only through Companion.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AutomatedAuctionDataRoot {

    public static final Companion Companion = new Companion();

    private static int selectedAuctionIndex;

    @SerializedName("channel")
    private String channel = "";
    @SerializedName("auctions")
    private List<? extends Auction> auctions = new ArrayList<>();

    public static final int getSelectedAuctionIndex() {
        return selectedAuctionIndex;
    }

    public final void sortAuctions() {
        // Replaces the list with a new list sorted by position instead of sorting in place, so
        // lists obtained earlier keep the old order.
        auctions = CollectionsKt.sortedWith(auctions, new AutomatedAuctionDataRoot$sortAuctions$$inlined$sortedBy$1<>());
    }

    public final List<Auction> getAuctions() {
        return (List<Auction>) auctions;
    }

    public final String getChannel() {
        return channel;
    }

    public final Auction getSelectedAuction() {
        // Throws IndexOutOfBoundsException when the shared index does not fit this list, for
        // example index 2 with two auctions.
        return auctions.get(selectedAuctionIndex);
    }

    public final void setAuctions(List<? extends Auction> list) {
        auctions = list;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getSelectedAuctionIndex() {
            return AutomatedAuctionDataRoot.selectedAuctionIndex;
        }

        public final void setSelectedAuctionIndex(int index) {
            AutomatedAuctionDataRoot.selectedAuctionIndex = index;
        }
    }
}
