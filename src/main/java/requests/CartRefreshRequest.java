package requests;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;

import java.util.List;

import loading.ProductCallback;

/**
 * Refresh of the cart from the server: every cart product takes over the current price, shipping
 * base and stock of the loaded product with the same id; the chosen amount and variant stay.
 */
public class CartRefreshRequest implements ProductCallback {

    @Override
    public void onProductsLoaded(List<Product> products, ProductList productList) {
        if (productList == null || productList.getProducts() == null) {
            return;
        }
        for (Product product : products) {
            for (ProductList.ProductItem loaded : productList.getProducts()) {
                if (loaded.getProductId() == product.getProductId()) {
                    product.setProductPriceBase(loaded.getProductPriceBase());
                    product.setShippingBase(loaded.getShippingBase());
                    product.setShippingBaseAt(loaded.getShippingBaseAt());
                    product.setStockTotal(loaded.getStock());
                    break;
                }
            }
        }
    }
}
