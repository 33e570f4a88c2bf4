/*
 * Gson-bound reply holding a reported result count and a list of ProductItem entries. Each entry
 * is a compact product with pictures, base price, comparison price and percentage, shipping,
 * variant and stock. ProductItem derives display values on demand. The percentage text goes
 * through Product.parseRoundedInt to build a discount label. The comparison price text is parsed
 * and formatted only when a non-blank percentage is present. The tracking token has no JSON key of
 * its own and can be replaced through its setter.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import common.PriceFormatter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {

    /**
     * Count reported by the reply; nothing here checks it against the size of products.
     */
    @SerializedName("resultcount")
    private int resultCount;
    @SerializedName("products")
    private List<ProductItem> products;

    /**
     *
     * @return
     *     The products
     */
    public List<ProductItem> getProducts() {
        return products;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ProductList; creating one
     * in Java code needs an existing ProductList.
     */
    public class ProductItem implements Serializable {

        @SerializedName("picture_1300x1040")
        private String picture1300x1040;
        @SerializedName("picture_500x400")
        private String picture500x400;
        @SerializedName("picture_650x520")
        private String picture650x520;
        @SerializedName("picture_273x273")
        private String picture273x273;
        @SerializedName("picture_250x200")
        private String picture250x200;
        @SerializedName("picture_168x144")
        private String picture168x144;
        @SerializedName("picture_125x104")
        private String picture125x104;
        @SerializedName("picture_83x65")
        private String picture83x65;
        @SerializedName("product_id")
        private long productId;
        @SerializedName("product_name")
        private String productName;
        @SerializedName("product_price_base")
        private double productPriceBase;
        @SerializedName("product_price_comparison")
        private String productPriceComparison;
        @SerializedName("product_price_comparison_desc")
        private String productPriceComparisonDesc;
        @SerializedName("product_price_comparison_pct")
        private String productPriceComparisonPct;
        @SerializedName("svc-details")
        private String svcDetails;
        private String trackingToken;
        @SerializedName("shipping_base")
        private double shippingBase;
        @SerializedName("shipping_base_at")
        private double shippingBaseAt;
        @SerializedName("product_variant_id")
        private String productVariantId;
        @SerializedName("product_variant_name")
        private String productVariantName;
        /**
         * Primitive int, so a missing stock key reads as 0.
         */
        @SerializedName("stock")
        private int stock;

        /**
         *
         * @return
         *     The picture273x273
         */
        public String getPicture273x273() {
            return picture273x273;
        }

        /**
         *
         * @return
         *     The picture500x400
         */
        public String getPicture500x400() {
            return picture500x400;
        }

        /**
         *
         * @return
         *     The productId
         */
        public long getProductId() {
            return productId;
        }

        /**
         *
         * @return
         *     The productName
         */
        public String getProductName() {
            return productName;
        }

        /**
         * Formats the base price through PriceFormatter, passing newLine through.
         */
        public String getFormattedPrice (boolean newLine) {
            return PriceFormatter.formatPrice(getProductPriceBase(), newLine);
        }
        /**
         *
         * @return
         *     The productPriceBase
         */
        public double getProductPriceBase() {
            return productPriceBase;
        }

        public String getProductPriceComparison() {
            return productPriceComparison;
        }

        /**
         * Returns null unless hasComparisonPct finds non-blank percentage text. It then parses the
         * comparison price text as a double and formats it, e.g. "49.90" becomes formatPrice(49.9,
         * false). Any exception also gives null, such as NumberFormatException for non-numeric
         * text or NullPointerException when the price is missing.
         */
        public String getFormattedComparisonPrice () {
            if (hasComparisonPct()) {
                try {
                    double f = Double.parseDouble(getProductPriceComparison());
                    return PriceFormatter.formatPrice(f, false);
                } catch (Exception ex) {
                    return null;
                }
            }
            return null;
        }

        /**
         * Uses Product's rounding: "33.4" gives 33, "33.5" gives 34, and a missing value gives 0.
         */
        public int getComparisonPct() {
            return Product.parseRoundedInt(productPriceComparisonPct);
        }

        /**
         * Percentage text "33.4" yields "-33%", and blank or missing text yields null. Only
         * blankness is checked first, so non-numeric text throws NumberFormatException from the
         * parse.
         */
        public String getDiscountLabel () {
            if (hasComparisonPct()) {
                return "-" + String.format("%d", getComparisonPct()) + "%";
            }
            return null;
        }

        public String getProductPriceComparisonPct() {
            return productPriceComparisonPct;
        }

        /**
         *
         * @return
         *     The productVariantId
         */
        public String getProductVariantId() {
            return productVariantId;
        }

        /**
         *
         * @return
         *     The productVariantName
         */
        public String getProductVariantName() {
            return productVariantName;
        }

        public String getTrackingToken() {
            return trackingToken;
        }

        public double getShippingBase() {
            return shippingBase;
        }

        public double getShippingBaseAt() {
            return shippingBaseAt;
        }
        /**
         *
         * @return
         *     The stock
         */
        public int getStock() {
            return stock;
        }

        /**
         * Whitespace-only text counts as absent, e.g. "  " gives false.
         */
        public boolean hasComparisonPct() { return productPriceComparisonPct != null && !productPriceComparisonPct.trim().isEmpty(); }

        /**
         * Applies the same blank check to the comparison price text.
         */
        public boolean hasComparisonPrice() { return getProductPriceComparison() != null && !getProductPriceComparison().trim().isEmpty(); }

        public void setTrackingToken (String token) {
            trackingToken = token;
        }

    }

}
