/*
 * Walks the product's variants and adds one detail row per kept variant, labelled with its variant
 * name, to the fragment's details table, in the product's variant order.
 */
package items;

import android.view.View;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Variant;
import res.ViewIds;

/**
 * Adds the items (variants) a product is offered in as rows to the details table of a product
 * page. Sold-out variants are left out unless includeSoldOut is set.
 */
public final class ProductItems {

    public static final ProductItems instance = new ProductItems();

    private ProductItems() {
    }

    public void addProductItemsTo(Fragment fragment, Product product, boolean includeSoldOut, OneTwoThreeApi api) {
        View root = fragment.getView();
        // Nothing is added when the fragment has no view yet or any more, when there is no
        // product, or when the product has no variant list.
        if (root == null || product == null || product.getVariants() == null) {
            return;
        }
        TableLayout table = root.findViewById(ViewIds.details_table);
        // A layout without the details table is skipped silently.
        if (table == null) {
            return;
        }
        for (Variant variant : product.getVariants()) {
            // A variant with stock 0 or below is left out unless includeSoldOut is true.
            if (includeSoldOut || variant.getStockAsInt() > 0) {
                PriceFormatter.addDetailRow(variant.getVariantName(), fragment.getActivity(), table);
            }
        }
    }
}
