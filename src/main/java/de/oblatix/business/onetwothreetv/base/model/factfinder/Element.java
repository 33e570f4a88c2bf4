/*
 * Describes one filter or navigation entry. Gson fills the name, selection state, record count,
 * search parameters and range bounds from search JSON, while the remaining fields are set in code
 * through the factory methods and setters. create and createSimple build entries that never came
 * from JSON, with a NavigationSection and search parameters attached. The navigation section and
 * root node are transient, so Java serialization drops them and they come back null; Gson also
 * skips transient fields by default.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import java.io.Serializable;
import java.util.Date;

public class Element implements Serializable {
    /**
     * A fixed version id keeps Java-serialized copies readable across builds while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 7936972021204755597L;
    @SerializedName("name")
    private String name;
    @SerializedName("nameLong")
    private String nameLong;
    @SerializedName("clusterLevel")
    private int clusterLevel;

    @SerializedName("selected")
    private boolean selected;

    @SerializedName("recordCount")
    private long recordCount;

    @SerializedName("searchParams")
    private String searchParams;

    /**
     * These range bounds stay 0.0 when the JSON omits them.
     */
    @SerializedName("absoluteMinValue")
    private double absoluteMinValue;
    @SerializedName("absoluteMaxValue")
    private double absoluteMaxValue;
    @SerializedName("selectedMinValue")
    private double selectedMinValue;
    @SerializedName("selectedMaxValue")
    private double selectedMaxValue;


    // member variables do not exist in FactFinder Json
    private Date validTo;
    /**
     * Info texts are null rather than blank, so a null check is enough to test for them; the
     * setters below keep that rule.
     */
    private String infoTextTop = null;
    private String infoTextBottom = null;
    private transient NavigationSection navigationSection;
    private transient FactFinderRootNode rootNode;
    private boolean counterActive;

    public int themeWorldId;
    public int themeWorldIndex;

    public boolean isThemeWorld = false;
    /**
     * -1 means no campaign, and hasFactFinderCampaign tests exactly this value.
     */
    public int factFinderCampaignId = -1;

    public boolean isHeader = false;
    public boolean isSubHeader = false;

    /**
     * Fields not passed in keep their defaults: selected false, record count 0, campaign -1, info
     * texts null.
     */
    public static Element create(String name, String nameLong, NavigationSection navigationSection, int clusterLevel, String searchParams) {
        Element result = new Element();
        result.setName(name);
        result.setNameLong(nameLong);
        result.setClusterLevel(clusterLevel);
        result.setSearchParams(searchParams);
        result.setNavigationSection(navigationSection);

        return result;
    }

    public void setInfoTextBottom(String infoTextBottom) {
        // Whitespace-only text is stored as null, while null and non-blank text are stored
        // unchanged. For example, "  " becomes null but " Sale " keeps its spaces.
        if (infoTextBottom != null && infoTextBottom.trim().isEmpty())
            this.infoTextBottom = null;
        else
            this.infoTextBottom = infoTextBottom;
    }

    public void setInfoTextTop(String infoTextTop) {
        // Same blank-to-null rule as setInfoTextBottom.
        if (infoTextTop != null && infoTextTop.trim().isEmpty())
            this.infoTextTop = null;
        else
            this.infoTextTop = infoTextTop;
    }

    public static Element createSimple(String name, NavigationSection navigationSection, int clusterLevel, String searchParams) {
        // Same as create, with no long name.
        return create(name, null, navigationSection, clusterLevel, searchParams);
    }

    public void setClusterLevel(int clusterLevel) {
        this.clusterLevel = clusterLevel;
    }

    public void setCounterActive(boolean counterActive) {
        this.counterActive = counterActive;
    }

    public void setFactFinderCampaignId(int factFinderCampaignId) {
        this.factFinderCampaignId = factFinderCampaignId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLong(String nameLong) {
        this.nameLong = nameLong;
    }

    public void setNavigationSection(NavigationSection navigationSection) {
        this.navigationSection = navigationSection;
    }

    public void setRootNode(FactFinderRootNode rootNode) {
        this.rootNode = rootNode;
    }

    public void setSearchParams(String searchParams) {
        this.searchParams = searchParams;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }


    public double getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public double getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public int getClusterLevel() {
        return clusterLevel;
    }

    public int getFactFinderCampaignId() {
        return factFinderCampaignId;
    }

    public String getInfoTextBottom() {
        return infoTextBottom;
    }
    public String getInfoTextTop() {
        return infoTextTop;
    }

    public String getName() {
        return name;
    }

    public String getNameLong() {
        return nameLong;
    }

    public NavigationSection getNavigationSection() {
        return navigationSection;
    }

    public long getRecordCount() {
        return recordCount;
    }

    public FactFinderRootNode getRootNode() {
        return rootNode;
    }

    public String getSearchParams() {
        return searchParams;
    }

    public double getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public double getSelectedMinValue() {
        return selectedMinValue;
    }

    public Date getValidTo() {
        return validTo;
    }

    public boolean isCounterActive() {
        return counterActive;
    }

    public boolean hasFactFinderCampaign() {
        // Any id other than -1, including 0, counts as a campaign.
        return factFinderCampaignId != -1;
    }

    public boolean isSelected() {
        return selected;
    }
}
