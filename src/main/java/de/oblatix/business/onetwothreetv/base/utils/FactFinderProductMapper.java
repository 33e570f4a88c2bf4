/*
 * map copies shop list entries field by field into new Item objects and keeps their order.
 * toProduct goes the other way: it builds a JsonObject with snake_case keys and lets Gson turn it
 * into a Product, then sets the tracking token directly. Neither method uses the api argument in
 * the code shown.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the shop's product list entries, FACT-Finder items and shop products, so the
 * same product views can show products from either source.
 */
public final class FactFinderProductMapper {

    public static final FactFinderProductMapper INSTANCE = new FactFinderProductMapper();

    private FactFinderProductMapper() {
    }

    /** Product list entries as FACT-Finder items, in the same order */
    public static List<Item> map(OneTwoThreeApi api, List<ProductList.ProductItem> products) {
        List<Item> items = new ArrayList<>();
        // A null list gives an empty list rather than null.
        if (products == null) {
            return items;
        }
        for (ProductList.ProductItem product : products) {
            Item item = new Item();
            item.setProductId(product.getProductId());
            item.setBezeichnung(product.getProductName());
            item.setImageUrl(product.getPicture273x273());
            // The base price becomes the discounted price, and the old price is taken from the
            // comparison text when it can be read.
            item.setPreisMitRabatt(product.getProductPriceBase());
            double comparisonPrice = parsePrice(product.getProductPriceComparison());
            // For example, "49,99 €" parses to 49.99 and becomes preis. Missing or unreadable text
            // gives 0, and then the base price is used, so preis never drops to 0.
            item.setPreis(comparisonPrice > 0 ? comparisonPrice : product.getProductPriceBase());
            item.setRabattNeu(product.getComparisonPct());
            item.setPrudSysTrackingToken(product.getTrackingToken());
            item.setStockCount(product.getStock());
            items.add(item);
        }
        return items;
    }

    /** A FACT-Finder item as a shop product with id, name, prices and status */
    public static Product toProduct(OneTwoThreeApi api, Item item) {
        JsonObject json = new JsonObject();
        json.addProperty("product_id", item.getId());
        json.addProperty("product_name", item.getBezeichnung());
        json.addProperty("product_price_base", item.getPreisMitRabatt());
        // The comparison price is written only when it is above the discounted one. Without a real
        // discount the product gets no comparison price.
        if (item.getPreis() > item.getPreisMitRabatt()) {
            json.addProperty("product_price_comparison", String.valueOf(item.getPreis()));
        }
        json.addProperty("product_price_comparison_desc", item.getProductPriceComparisonDesc());
        json.addProperty("product_price_base_desc", item.getProductPriceBaseDesc());
        json.addProperty("product_status", item.getStatus());
        // A new Gson is made for each call. Only keys that Product maps end up set.
        Product product = new Gson().fromJson(json, Product.class);
        // The tracking token is set after parsing, since it is not part of the JSON built above.
        product.setPrudSysTrackingToken(item.getPrudSysTrackingToken());
        return product;
    }

    private static double parsePrice(String price) {
        if (price == null) {
            return 0;
        }
        try {
            // The comma becomes a decimal point and everything other than digits and dots is
            // stripped. "1.299,00" thus becomes "1.299.00", which fails to parse and gives 0.
            return Double.parseDouble(price.replace(',', '.').replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
