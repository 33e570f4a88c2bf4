/*
 * Keeps one list of ShowProductsItem entries that setShows rebuilds from scratch on every call.
 * getItem, getItems and size read that list, and getItems hands out the list itself, not a copy.
 * The active flag must be set before setShows, because it is read only while the list is built.
 */
package dataset;

import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.Offer;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

import java.util.ArrayList;
import java.util.List;

import events.AuctionUpdateEvent;
import items.ShowProductsItem;

/**
 * Shows of a day with their products, one ShowProductsItem per show. While active, the show
 * that runs on air marks the product on offer as live, with
 * the auction status.
 */
public class ProductDataSet {

    private final List<ShowInformation> items = new ArrayList<>();
    /**
     * Read only inside setShows, so changing it has no effect until setShows runs again.
     */
    private boolean active;

    public void clear() {
        // Removes the entries only; the active flag keeps its value.
        items.clear();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setShows(List<Show> shows, AuctionUpdateEvent event) {
        items.clear();
        // A null event, or one without data, leaves auction and offer null, so no product is
        // marked live.
        AuctionDataRoot data = event != null ? event.getData() : null;
        Auction auction = data != null ? data.getAuction() : null;
        Offer offer = data != null ? data.getOffer() : null;
        for (Show show : shows) {
            List<ShowProducts.Product> products = show.getProducts();
            if (products != null) {
                for (ShowProducts.Product product : products) {
                    // Products are changed in place on the Show objects. Marks from an earlier
                    // call are therefore cleared for every show first, not only for the live one.
                    product.isLiveProduct = false;
                }
            }
            // Marks are set only when the set is active, both auction and offer exist, and the
            // show is active and has products. Every product with the offer's id is marked, and
            // the auction's status is copied onto it.
            if (active && auction != null && offer != null && show.isActive() && products != null) {
                for (ShowProducts.Product product : products) {
                    if (product.getProductId() == offer.getProductId()) {
                        product.isLiveProduct = true;
                        product.auctionStatus = auction.getStatus();
                    }
                }
            }
            // Every show gets an entry, including one whose products are null.
            items.add(new ShowProductsItem(show, products));
        }
    }

    public ShowInformation getItem(int position) {
        return items.get(position);
    }

    public List<ShowInformation> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }
}
