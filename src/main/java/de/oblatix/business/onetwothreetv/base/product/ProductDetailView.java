/*
 * Lets another component ask a product page to reload its product and hand it the product's
 * auctions.
 */
package de.oblatix.business.onetwothreetv.base.product;

import java.util.List;

import auction.ProductAuction;

/**
 * A view of a product's details that can reload the product and show the shows it is auctioned in.
 */
public interface ProductDetailView {

    void refreshProduct();

    void updateProductAuctions(List<ProductAuction> productAuctions);
}
