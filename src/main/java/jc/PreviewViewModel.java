/*
 * Rows are appended by updateShows and removed only by reset, so calling updateShows twice without
 * reset duplicates them. The tablet flag must be set before updateShows because it decides the row
 * layout. findPosition and findPositions locate the stored product matching an incoming product
 * info, copy its live flag and auction status onto the stored product, and return where it sits.
 */
package jc;

import androidx.lifecycle.ViewModel;

import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.Offer;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import events.AuctionUpdateEvent;
import items.EmptyShowInformation;
import items.ProductInformation;
import kc.ShowHeaderInfo;
import kc.ShowInfo;
import kc.ShowProductInfo;

/**
 * Rows of the preview list for one day, kept across configuration changes. On phones each show
 * gives a header row followed by one row per product (or an empty row); on tablets each show is
 * one row holding its products. The product on air, taken from the last auction update, is
 * marked live.
 */
public class PreviewViewModel extends ViewModel {

    /**
     * Shared row list handed out by getItems; it is the same list object across calls, not a copy.
     */
    private final List<ShowInformation> items = new ArrayList<>();
    /**
     * False by default, which gives the phone layout.
     */
    private boolean tablet;

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public boolean isTablet() {
        return tablet;
    }

    public List<ShowInformation> getItems() {
        return items;
    }

    public void reset() {
        items.clear();
    }

    public void updateShows(List<Show> shows, AuctionUpdateEvent lastUpdate) {
        // Converted once per call; with no last update no product is marked live.
        ShowProducts.Product liveProduct = lastUpdate != null ? ProductConverter.toProduct(lastUpdate) : null;
        for (Show show : shows) {
            List<ShowProducts.Product> products = show.getProducts() != null ? show.getProducts() : new ArrayList<ShowProducts.Product>();
            // Only active shows are checked. Flags are set on the show's own product objects, so
            // they persist on the Show, and products that do not match keep whatever flags they
            // had.
            if (liveProduct != null && show.isActive()) {
                for (ShowProducts.Product product : products) {
                    if (product.getProductId() == liveProduct.getProductId()) {
                        product.isLiveProduct = true;
                        product.auctionStatus = liveProduct.auctionStatus;
                    }
                }
            }
            // On tablets the products do not become rows here; productsOf builds them from the
            // show later.
            if (tablet) {
                items.add(new ShowInfo(show));
                continue;
            }
            items.add(new ShowHeaderInfo(show));
            // A show with no products gives Header, Empty; a show with two products gives Header,
            // Product, Product.
            if (products.isEmpty()) {
                items.add(new EmptyShowInformation(show));
            }
            for (ShowProducts.Product product : products) {
                items.add(new ShowProductInfo(show, product));
            }
        }
    }

    /**
     * Products of one show as rows of a tablet show row.
     */
    public List<ShowInformation> productsOf(Show show) {
        List<ShowInformation> result = new ArrayList<>();
        if (show.getProducts() != null) {
            for (ShowProducts.Product product : show.getProducts()) {
                result.add(new ShowProductInfo(show, product));
            }
        }
        // A show whose product list is missing or empty still yields one Empty row.
        if (result.isEmpty()) {
            result.add(new EmptyShowInformation(show));
        }
        return result;
    }

    /**
     * Position of the product row (phone list), or null if the product is not listed. The
     * listed product takes over the live state of the given one.
     */
    public Integer findPosition(ShowProductInfo info) {
        // Linear scan; the first matching row wins.
        for (int i = 0; i < items.size(); i++) {
            ShowInformation item = items.get(i);
            // Headers and empty rows are skipped; matches also rejects product rows without a show
            // product.
            if (item instanceof ProductInformation && matches((ProductInformation) item, info)) {
                // Copies from the incoming info onto the stored product, so the row at i already
                // holds the new state when the caller refreshes it.
                copyLiveState(((ProductInformation) item).getShowProduct(), info.getShowProduct());
                return i;
            }
        }
        return null;
    }

    /**
     * Row of the show and index of the product within it (tablet list), or null if not listed.
     */
    public List<Integer> findPositions(ShowProductInfo info) {
        for (int i = 0; i < items.size(); i++) {
            ShowInformation item = items.get(i);
            // Stops at the first ShowInfo whose show equals the incoming one; later rows are not
            // searched even if the product is missing there.
            if (item instanceof ShowInfo && ((ShowInfo) item).getShow().equals(info.getShow())) {
                List<ShowProducts.Product> products = ((ShowInfo) item).getShow().getProducts();
                if (products == null) {
                    return null;
                }
                for (int j = 0; j < products.size(); j++) {
                    if (products.get(j).getProductId() == info.getShowProduct().getProductId()) {
                        copyLiveState(products.get(j), info.getShowProduct());
                        // For example, the third show row and its second product give [2, 1].
                        return Arrays.asList(i, j);
                    }
                }
                return null;
            }
        }
        return null;
    }

    private static boolean matches(ProductInformation item, ProductInformation info) {
        // Both sides need a show product, equal shows and the same product id.
        return item.getShowProduct() != null && info.getShowProduct() != null
                && item.getShow().equals(info.getShow())
                && item.getShowProduct().getProductId() == info.getShowProduct().getProductId();
    }

    private static void copyLiveState(ShowProducts.Product target, ShowProducts.Product source) {
        target.isLiveProduct = source.isLiveProduct;
        target.auctionStatus = source.auctionStatus;
    }

    public static final class ProductConverter {

        private ProductConverter() {
        }

        /**
         * The product on offer in an auction update, marked live with the auction's status.
         */
        public static ShowProducts.Product toProduct(AuctionUpdateEvent event) {
            // Product is an inner class, so a throwaway ShowProducts is created just to own it.
            ShowProducts.Product product = new ShowProducts().new Product();
            AuctionDataRoot data = event.getData();
            Offer offer = data != null ? data.getOffer() : null;
            Auction auction = data != null ? data.getAuction() : null;
            // Without an offer, only the live flag and the auction status are set.
            if (offer != null) {
                product.setProductId(offer.getProductId());
                product.setProductName(offer.getProductName());
            }
            product.isLiveProduct = true;
            // A missing auction gives the status UNKNOWN.
            product.auctionStatus = auction != null ? auction.getStatus() : Auction.Status.UNKNOWN;
            return product;
        }
    }
}
