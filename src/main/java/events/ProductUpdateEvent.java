/*
 * Wraps one product plus either rating data or a box title and type, depending on which
 * constructor was used.
 */
package events;

import de.oblatix.business.onetwothreetv.base.apis.BoxType;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

/**
 * Posted on the bus when the auction controls have loaded or refreshed the product on air, with
 * its rating or the recommendation box title it came from.
 */
public class ProductUpdateEvent {

    public final Product product;
    public float rating;
    public long ratingCount;
    public String title;
    public BoxType boxType;

    public ProductUpdateEvent(Product product, float rating, long ratingCount) {
        this.product = product;
        // Through this constructor, title and boxType stay null.
        this.rating = rating;
        this.ratingCount = ratingCount;
    }

    public ProductUpdateEvent(Product product, String title, BoxType boxType) {
        this.product = product;
        // Through this constructor, rating and ratingCount stay zero.
        this.title = title;
        this.boxType = boxType;
    }
}
