/*
 * Always uses the show-product constructor of ProductInformation, so getProduct is null and
 * getType follows that product's live flag.
 */
package kc;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;

import items.ProductInformation;

/**
 * A product of a show in the preview list.
 */
public class ShowProductInfo extends ProductInformation {

    public ShowProductInfo(Show show, ShowProducts.Product product) {
        super(show, product);
    }
}
