/*
 * Holds one filter group from a search result: its type, name, filter style, all elements and the
 * selected ones.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {
    private static final long serialVersionUID = 6092595035032813596L;

    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("filterStyle")
    private String filterstyle;

    @SerializedName("selectedElements")
    private Element[] selectedElements;
    @SerializedName("elements")
    private Element[] elements;

    public boolean hasRecords() {
        // Returns true at the first element with a positive record count; an empty array gives
        // false.
        for (Element element : elements) {
            if (element.getRecordCount() > 0)
                return true;
        }
        return false;
    }

    public Element[] getElements() {
        return elements;
    }

    public String getFilterStyle() {
        return filterstyle;
    }

    public String getName() {
        return name;
    }

    public Element[] getSelectedElements() {
        return selectedElements;
    }
}
