/*
 * Wraps a show with exactly one of two product kinds; each constructor sets the other kind to
 * null. getType separates a live auction product from an ordinary one.
 */
package items;

import androidx.annotation.NonNull;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

/**
 * One product of a show in the preview: either a product of the show's auction list or a shop
 * product found by search (then showProduct is null).
 */
public class ProductInformation extends ShowInformation {

    private final Show show;
    private final ShowProducts.Product showProduct;
    private final Product product;

    public ProductInformation(Show show, ShowProducts.Product showProduct) {
        this.show = show;
        this.showProduct = showProduct;
        this.product = null;
    }

    public ProductInformation(Show show, Product product) {
        this.show = show;
        this.showProduct = null;
        this.product = product;
    }

    public Show getShow() {
        return show;
    }

    public ShowProducts.Product getShowProduct() {
        return showProduct;
    }

    public Product getProduct() {
        return product;
    }

    @NonNull
    @Override
    public Type getType() {
        // Only a show product flagged isLiveProduct gives LiveProduct; a search product, whose
        // showProduct is null, is always Product.
        return showProduct != null && showProduct.isLiveProduct ? Type.LiveProduct : Type.Product;
    }
}
