/*
 * Represents one product hit from a search record, with prices, discount, status, rating and a
 * price-comparison validity date read from JSON. Stock count and the theme-world flag exist only
 * in code and are set after parsing. PriceFormatter turns prices into display text. The post-sale
 * check combines the status code with a validity date that must parse.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import util.DateFormats;
import common.PriceFormatter;

import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductStatus;

import java.io.Serializable;
import java.util.Date;

public class Item implements Serializable {
    private static final long serialVersionUID = -3010433265706194464L;

    @SerializedName("Master_ArtikelNr")
    private long masterProductId;

    @SerializedName("ArtikelNr")
    private long productId;

    @SerializedName("titel_lang")
    private String bezeichnung;

    /**
     * JSON "Preis" fills preisMitRabatt and "Streichpreis" fills preis. formatPrice and
     * getFormattedPriceOrNull use preis; formatPreisMitRabatt uses preisMitRabatt.
     */
    @SerializedName("Preis")
    private double preisMitRabatt;

    @SerializedName("Marke")
    private String brandName;

    @SerializedName("Streichpreis")
    private double preis;

    @SerializedName("Preisreduzierung")
    private double rabattNeu;

    @SerializedName("product_status")
    private int status;

    @SerializedName("product_price_comparision_desc")
    private String productPriceComparisonDesc;

    @SerializedName("product_price_comparision_validity")
    private String productPriceComparisonValidity;

    @SerializedName("product_price_base_desc")
    private String productPriceBaseDesc;

    @SerializedName("product_price_base")
    private double productPriceBase;

    @SerializedName("Bewertungen_Anzahl")
    private int ratingCount;

    @SerializedName("Bewertungen_Durchschnitt")
    private float ratingAverage;

    @SerializedName("BildURL")
    private String imageUrl;

    private String prudSysTrackingToken;

    // members that do not exist in json
    public boolean showPriceReduction = true;
    /**
     * Stays -1 until setStockCount is called.
     */
    private int stockCount = -1;

    private boolean isThemeWorld = false;

    public long getId() {
        return productId;
    }

    public long getMasterProductId() {
        // A missing or non-positive master id falls back to
        // PriceFormatter.toMasterProductId(productId).
        return masterProductId <= 0 ? PriceFormatter.toMasterProductId(productId) : masterProductId;
    }

    public String getFormattedPriceOrNull(boolean showGrossLogoPrice) {
        // A price of exactly 0.0, which is also what a missing JSON field yields, means there is
        // nothing to show, so this returns null instead of formatted text.
        if (preis == 0) return null;

        return formatPrice(showGrossLogoPrice);
    }

    public Date getPriceComparisonValidityDate() {
        // tries the primary date format first, then the fallback format
        try {
            // Any exception from either parse, such as unparsable text, ends in null, and
            // hasValidComparisonDate treats null as invalid.
            return DateFormats.primary.parse(productPriceComparisonValidity);
        } catch (Exception e) {

            try {
                return DateFormats.fallback.parse(productPriceComparisonValidity);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public int getStockCount() {
        return stockCount;
    }

    public boolean isThemeWorld() {
        return isThemeWorld;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public void setProductPriceComparisonDesc(String productPriceComparisonDesc) {
        this.productPriceComparisonDesc = productPriceComparisonDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPreis(double preis) {
        this.preis = preis;
    }

    public void setPreisMitRabatt(double preisMitRabatt) {
        this.preisMitRabatt = preisMitRabatt;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setPrudSysTrackingToken(String prudSysTrackingToken) {
        this.prudSysTrackingToken = prudSysTrackingToken;
    }

    public void setRabattNeu(double rabattNeu) {
        this.rabattNeu = rabattNeu;
    }

    public void setRatingAverage(float ratingAverage) {
        this.ratingAverage = ratingAverage;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public void setThemeWorld(boolean themeWorld) {
        isThemeWorld = themeWorld;
    }

    public boolean isPostSaleValid() {
        // Only items with the NACHLAUF status code qualify, and then only while the validity
        // string parses as a date. Any other status returns false without parsing.
        if (status != ProductStatus.NACHLAUF.getValue()) {
            return false;
        }
        return hasValidComparisonDate();
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public String formatPrice(boolean showGrossLogoPrice) {
        // Formats preis even when it is 0, unlike getFormattedPriceOrNull.
        return PriceFormatter.formatPrice(preis, showGrossLogoPrice);
    }

    public String getProductPriceComparisonDesc() {
        return productPriceComparisonDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPreis() {
        return preis;
    }

    public double getPreisMitRabatt() {
        return preisMitRabatt;
    }

    public String formatPreisMitRabatt(boolean showGrossLogoPrice) {
        return PriceFormatter.formatPrice(preisMitRabatt, showGrossLogoPrice);
    }

    public String getProductPriceBaseDesc() {
        return productPriceBaseDesc;
    }

    public String getProductPriceComparisonValidity() {
        return productPriceComparisonValidity;
    }

    public boolean hasValidComparisonDate() {
        return getPriceComparisonValidityDate() != null;
    }

    public String getPrudSysTrackingToken() {
        return prudSysTrackingToken;
    }

    public int getRabattNeuRounded() {
        // Rounds half up: 12.5 becomes 13 and 12.49 becomes 12, while -2.5 becomes -2 because
        // floor(-2.0) is -2.
        return (int) Math.floor(this.rabattNeu + 0.5);
    }

    public float getRatingAverage() {
        return ratingAverage;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getStatus() {
        return status;
    }
}
