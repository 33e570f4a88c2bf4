/*
 * Describes one campaign as Gson reads it from JSON: titles, image references, a link, a validity
 * window and display flags. Instances sort by priority through compareTo, and isActive tests the
 * validity window against the current time. The two info text getters turn blank text into null
 * the first time they see it.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.gson.BooleanTypeAdapter;
import de.oblatix.gson.DateTypeAdapter;

import java.io.Serializable;
import java.util.Date;

public class FactFinderCampaign implements Comparable<FactFinderCampaign>, Serializable {


    @SerializedName("capmaign_id")
    int campaignId;
    @SerializedName("factfinder_campaign")
    String factFinderCampaign;
    @SerializedName("title_long")
    String titleLong;
    @SerializedName("title_short")
    String titleShort;
    /**
     * Parsed by DateTypeAdapter; a missing key leaves it null, which isActive treats as no lower
     * bound.
     */
    @SerializedName("valid_from")
    @JsonAdapter(DateTypeAdapter.class)
    Date validFrom;
    @SerializedName("valid_to")
    @JsonAdapter(DateTypeAdapter.class)
    Date validTo;
    @SerializedName("priority")
    int priority;  // used for ordering in compareTo
    @SerializedName("startpage")
    boolean startPage;
    @SerializedName("link")
    private String link;
    @SerializedName("image_phone")
    private String phoneImage;
    @SerializedName("image_tablet7")
    private String tablet7InchImage;
    @SerializedName("image_tablet11")
    private String tablet11InchImage;
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("counter")
    private boolean counterActive;
    /**
     * The initializer stays in effect when the key is absent, because the class has a no-argument
     * constructor that Gson can run.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("newcustomer_campaign")
    private boolean newCustomerCampaign = false;
    @SerializedName("info_top")
    private String infoTextTop = null;
    @SerializedName("info_bottom")
    private String infoTextBottom = null;
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("top_teaser")
    private boolean topTeaser = false;
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("sale")
    private boolean isSale = false;


    /**
     * Orders by priority ascending, so a campaign with priority 3 comes before one with 5. Equal
     * priorities compare as 0, and a stable sort such as Collections.sort keeps their list order.
     * A null argument throws a NullPointerException with its own message.
     */
    @Override
    public int compareTo(FactFinderCampaign other) {
        if (other == null) {
            throw new NullPointerException("Null is not an object of any class");
        }
        if (this.priority == other.priority) {
            return 0;
        } else if (this.priority < other.priority) {
            return -1;
        } else {
            return 1;
        }
    }


    public int getCampaignId() {
        return campaignId;
    }


    public String getFactFinderCampaign() {
        return factFinderCampaign;
    }


    public String getLink() {
        return link;
    }


    public String getPhoneImage() {
        return phoneImage;
    }


    public String getTablet11InchImage() {
        return this.tablet11InchImage;
    }


    public String getTablet7InchImage() {
        return tablet7InchImage;
    }


    public String getTitleLong() {
        return this.titleLong;
    }


    public String getTitleShort() {
        return titleShort;
    }


    public Date getValidFrom() {
        return validFrom;
    }


    public Date getValidTo() {
        return validTo;
    }


    /** True while now lies within the campaign's validity; a missing bound doesn't limit it */
    public boolean isActive() {
        Date now = new Date();
        // validFrom is inclusive and validTo exclusive: at the exact instant of validTo the
        // campaign already counts as inactive, while at validFrom it is active.
        return (validFrom == null || !now.before(validFrom)) && (validTo == null || now.before(validTo));
    }


    public boolean isCounterActive() {
        return counterActive;
    }


    public boolean isNewCustomerCampaign() { return newCustomerCampaign;}


    public String getInfoTextBottom() {
        // blank text is normalized to null
        if(this.infoTextBottom != null && this.infoTextBottom.trim().isEmpty()) {
            // The field is overwritten, so a text of spaces such as "   " returns null now and on
            // every later call without being trimmed again.
            this.infoTextBottom = null;
            return null;
        }
        return infoTextBottom;
    }


    public String getInfoTextTop() {
        // blank text is normalized to null
        if(this.infoTextTop != null && this.infoTextTop.trim().isEmpty()) {
            // Uses the same normalization as the bottom text; the stored field changes, so this
            // getter alters the object.
            this.infoTextTop = null;
            return null;
        }
        return infoTextTop;
    }


    public boolean isSale() {
        return isSale;
    }


    public boolean isStartPage() {
        return startPage;
    }


    public boolean isTopTeaser() {
        return topTeaser;
    }


    public void setFactFinderCampaign(String factfinderCampaign) {
        this.factFinderCampaign = factfinderCampaign;
    }


    public void setTitleLong(String titleLong) {
        this.titleLong = titleLong;
    }


    public void setTitleShort(String titleShort) {
        this.titleShort = titleShort;
    }
}
