/*
 * Stores the ids of the given products as a string set under one key in a private preferences
 * file, replacing whatever set was stored before.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the ids of the products of the last order, so they can be offered for sharing.
 */
public final class ShareUtils {

    private static final String PREFS = "share_products";
    private static final String KEY_PRODUCT_IDS = "last_ordered_product_ids";

    private ShareUtils() {
    }

    public static void shareProducts(Context context, List<Product> products) {
        // The ids become strings and go into a set, so a product listed twice is stored once; an
        // empty list stores an empty set.
        Set<String> ids = new LinkedHashSet<>();
        for (Product product : products) {
            ids.add(String.valueOf(product.getProductId()));
        }
        // apply() commits the edit in the background without blocking the caller.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_PRODUCT_IDS, ids).apply();
    }
}
