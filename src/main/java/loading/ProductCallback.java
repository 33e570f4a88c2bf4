/*
 * Single callback that delivers both the product objects and the ProductList they were read from,
 * so a receiver can use either.
 */
package loading;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;

import java.util.List;

/**
 * Receives the products of the cart once they are loaded, with the list they came in.
 */
public interface ProductCallback {

    void onProductsLoaded(List<Product> products, ProductList productList);
}
