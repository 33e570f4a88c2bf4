/*
 * Gson-bound product record that keeps prices, shipping, VAT, stock, variants and images as raw
 * JSON values and derives display data from them. Each derived result is computed anew on every
 * call. The status code becomes a ProductStatus, and the comparison percentage is rounded to an
 * int. The validity text is parsed into a Date by trying two formats in turn. The base price times
 * a locally set amount gives a total that is handed to PriceFormatter. Several string getters
 * replace a missing value with "", so display code receives empty text instead of null.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import util.DateFormats;
import common.PriceFormatter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Product implements Serializable, Cloneable {


    private static final long serialVersionUID = 1L;
    /**
     * 1 means allowed; isAtAllowed treats every other value as not allowed, including the 0 left
     * when the key is missing.
     */
    @SerializedName("at_allowed")
    private int atAllowed;
    @SerializedName("base_price")
    private String basePrice;
    @SerializedName("base_price_desc")
    private String basePriceDesc;
    @SerializedName("delivery_time")
    private String deliveryTime;
    @SerializedName("last_auction_video")
    private String lastAuctionVideo;
    @SerializedName("packshots")
    private List<String> packshots;
    @SerializedName("product_description_large")
    private String productDescriptionLarge;
    @SerializedName("product_description_onair")
    private String productDescriptionOnair;
    /**
     * Primitive long, so a missing key yields 0.
     */
    @SerializedName("product_id")
    private long productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_price_auction_label")
    private String productPriceAuctionLabel;
    /**
     * Unit price as a double; getTotalPrice multiplies it by amount.
     */
    @SerializedName("product_price_base")
    private double productPriceBase;
    @SerializedName("product_price_base_desc")
    private String productPriceBaseDesc;
    @SerializedName("product_price_comparison")
    private String productPriceComparison;
    @SerializedName("product_price_comparison_desc")
    private String productPriceComparisonDesc;
    /**
     * The percentage arrives as text and getComparisonPct turns it into a rounded int.
     */
    @SerializedName("product_price_comparison_pct")
    private String productPriceComparisonPct;
    /**
     * Raw date text, which getComparisonValidityDate parses on each call.
     */
    @SerializedName("product_price_comparison_validity")
    private String productPriceComparisonValidity;
    @SerializedName("shipping_base")
    private double shippingBase;
    /**
     * getShippingFreeFlag returns it as a raw int; this class gives its values no meaning.
     */
    @SerializedName("shipping_free_flg")
    private int shippingFreeFlag;
    @SerializedName("shipping_base_at")
    private double shippingBaseAt;
    @SerializedName("product_variant_id")
    private String productVariantId;
    @SerializedName("product_variant_name")
    private String productVariantName;
    @SerializedName("shipping_surcharge")
    private double shippingSurcharge;
    @SerializedName("shipping_surcharge_at")
    private double shippingSurchargeAt;
    @SerializedName("shipping_surcharge_text")
    private String shippingSurchargeText;
    @SerializedName("stock_total")
    private long stockTotal;
    @SerializedName("variants")
    private List<Variant> variants;
    @SerializedName("vat_rate_de")
    private int vatRateDe;
    @SerializedName("vat_rate_at")
    private int vatRateAt;
    /**
     * Numeric status code that getProductStatus maps to ProductStatus.
     */
    @SerializedName("product_status")
    private int status;
    @SerializedName("resultcount")
    private int resultCount;
    @Expose
    private int amount;
    /**
     * Starts as an empty list, so getImages returns non-null when the JSON has no images key.
     */
    @SerializedName("images")
    private List<ProductImage> images = new LinkedList<>();
    private String prudSysTrackingToken;
    private String eTag;

    /**
     * Public flag with no annotation; Gson maps it by its field name, and it stays false unless
     * set.
     */
    public boolean isIncentiveVKFree = false;


    @Override
    public Product clone () throws CloneNotSupportedException {
        return (Product) super.clone();
    }

    /**
     * Null or empty text gives 0. Otherwise the text is parsed as a double and rounded half up,
     * e.g. "12.5" gives 13 and "-12.5" gives -12. Non-numeric text throws NumberFormatException to
     * the caller.
     */
    public static int parseRoundedInt (String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        double r = Double.parseDouble(s);
        return (int) Math.round(r);
    }

    /**
     * Passes "" rather than null when there is no comparison price, because
     * getProductPriceComparison substitutes the empty string.
     */
    public String getFormattedComparisonPrice () {
        return PriceFormatter.formatPriceString(getProductPriceComparison(), false);
    }

    /**
     * Tries the primary format first, then the fallback; returns null when the text is missing or
     * neither format parses it. Only ParseException is caught.
     */
    public Date getComparisonValidityDate () {
        if (productPriceComparisonValidity  == null) return  null;

        try {
            return DateFormats.primary.parse(productPriceComparisonValidity);
        }
        catch (ParseException pe) {
            try {
                return DateFormats.fallback.parse(productPriceComparisonValidity);
            } catch  (ParseException pf) {
                return null;
            }
        }
    }

    /**
     * Codes 1 to 7 map one to one onto the ProductStatus constants. Any other value, including the
     * 0 left by a missing key, falls back to NORMALESPRODUKT, so code 4 and unknown codes give the
     * same result.
     */
    public ProductStatus getProductStatus () {
        switch (this.status) {
            case 1: return ProductStatus.PREMIERE;
            case 2: return ProductStatus.AUKTIONSPRODUKT;
            case 3: return ProductStatus.NACHLAUF;
            case 4: return ProductStatus.NORMALESPRODUKT;
            case 5: return ProductStatus.SALES;
            case 6: return ProductStatus.KOMBIANGEBOT_FS;
            case 7: return ProductStatus.MAGIC_DEAL_FESTPREIS;
            default: return ProductStatus.NORMALESPRODUKT;
        }
    }

    public double getProductPriceBase() {
        return productPriceBase;
    }
    /**
     *
     * @param productPriceBase
     *     The product_price_base
     */
    public void setProductPriceBase(double productPriceBase) {
        this.productPriceBase = productPriceBase;
    }

    public String getProductPriceBaseDesc() {
        if (productPriceBaseDesc == null) {
            return "";
        }
        return productPriceBaseDesc;
    }

    public int getAmount() {
        return amount;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     *
     * @return
     *     The product_price_comparison
     */
    public String getProductPriceComparison() {
        if (productPriceComparison == null) {
            return "";
        }
        return productPriceComparison;
    }

    public String getProductPriceComparisonValidity () { return productPriceComparisonValidity; }

    /**
     * Parses the validity text again on every call, so its answer matches
     * getComparisonValidityDate.
     */
    public boolean hasComparisonValidityDate () {
        return getComparisonValidityDate() != null;
    }
    /**
     *
     * @param productPriceComparison
     *     The product_price_comparison
     */
    public void setProductPriceComparison(String productPriceComparison) {
        this.productPriceComparison = productPriceComparison;
    }

    /**
     * E.g. "33.4" gives 33, and a missing value gives 0.
     */
    public int getComparisonPct() {
        return parseRoundedInt(productPriceComparisonPct);
    }

    public void setProductPriceComparisonPct(String productPriceComparisonPct) {
        this.productPriceComparisonPct = productPriceComparisonPct;
    }

    /**
     *
     * @return
     *     The at_allowed
     */
    public boolean isAtAllowed() {
        return atAllowed == 1;
    }

    /**
     *
     * @return
     *     The base_price
     */
    public String getBasePrice() {
        return basePrice;
    }

    /**
     *
     * @return
     *     The product_variant_id
     */
    public String getProductVariantId() {
        return productVariantId;
    }

    /**
     *
     * @param productVariantId
     *     The product_variant_id
     */
    public void setProductVariantId(String productVariantId) {
        this.productVariantId = productVariantId;
    }


    /**
     *
     * @return
     *     The product_variant_name
     */
    public String getProductVariantName() {
        return productVariantName;
    }

    /**
     *
     * @param productVariantName
     *     The product_variant_name
     */
    public void setProductVariantName(String productVariantName) {
        this.productVariantName = productVariantName;
    }

    public String getBasePriceDesc() {
        return basePriceDesc;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    public void setPrudSysTrackingToken (String prudsysTT) {
        this.prudSysTrackingToken = prudsysTT;
    }

    public double getShippingBase() {
        return shippingBase;
    }
    public void setShippingBase(double shippingBase) {
        this.shippingBase = shippingBase;
    }

    public double getShippingBaseAt() {
        return shippingBaseAt;
    }
    public void setShippingBaseAt(double shippingBaseAt) {
        this.shippingBaseAt = shippingBaseAt;
    }

    public double getShippingSurcharge() {
        return shippingSurcharge;
    }

    public double getShippingSurchargeAt() {
        return shippingSurchargeAt;
    }

    public String getLastAuctionVideo() {
        return lastAuctionVideo;
    }

    public List<String> getPackshots() {
        return packshots;
    }

    public long getStockTotal() {
        return stockTotal;
    }
    public void setStockTotal(long stockTotal) {
        this.stockTotal = stockTotal;
    }

    /**
     * E.g. a base price of 19.99 and an amount of 3 give about 59.97 as a double. An amount of 0
     * gives 0; amount is 0 before setAmount is called when the JSON carries none.
     */
    public double getTotalPrice() {
        return getProductPriceBase() * (double) getAmount();
    }

    public List<Variant> getVariants() {
        return variants;
    }
    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public int getVatRateDe() {
        return vatRateDe;
    }

    public int getVatRateAt() {
        return vatRateAt;
    }

    public String getFormattedTotalPrice () { return PriceFormatter.formatPrice(getTotalPrice(), false); }

    /**
     *
     * @return
     *     The product_description_large
     */
    public String getProductDescriptionLarge() {
        return productDescriptionLarge;
    }

    /**
     *
     * @return
     *     The product_description_onair
     */
    public String getProductDescriptionOnair() {
        return productDescriptionOnair;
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


    public String getShippingSurchargeText () { return shippingSurchargeText; }

    /**
     * Both formatted base-price getters pass newLine straight to PriceFormatter and differ only in
     * which formatter method they call.
     */
    public String getFormattedBasePrice (boolean newLine) {
        return PriceFormatter.formatPrice(getProductPriceBase(), newLine);
    }

    public String getFormattedBasePriceAlt (boolean newLine) {
        return PriceFormatter.formatPriceAlt(getProductPriceBase(), newLine);
    }

    public int getShippingFreeFlag () {
        return shippingFreeFlag;
    }

    public String getProductPriceAuctionLabel () {
        if (productPriceAuctionLabel == null) {
            return "";
        }
        return productPriceAuctionLabel;
    }
}
