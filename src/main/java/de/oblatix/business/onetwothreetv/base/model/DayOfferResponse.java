/*
 * Wraps a day-offer JSON response and finds the first highlight of type FS in its highlights list.
 */
package de.oblatix.business.onetwothreetv.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class DayOfferResponse implements Serializable {
    @SerializedName("highlights")
    private List<DayOffer> highlights = new LinkedList<DayOffer>();

    @SerializedName("date")
    private String date;

    @SerializedName("status_code")
    private String statusCode;

    public DayOffer getFsOffer() {
        return findHighlightByType("FS");
    }

    private DayOffer findHighlightByType(String type) {
        // If Gson set the list to null from an explicit JSON null, this returns null rather than
        // throwing.
        if (getHighlights() == null) return null;
        if (type == null) return null;
        for (int i = 0; i < highlights.size(); i++) {
            DayOffer entry = highlights.get(i);
            if (entry.getType() == null) continue;
            // Only the entry's type is trimmed, and matching ignores case, so " fs " matches "FS";
            // the first match in list order wins.
            if (!entry.getType().trim().toLowerCase().equals(type.toLowerCase())) continue;
            return entry;
        }
        return null;
    }

    public List<DayOffer> getHighlights() {
        return highlights;
    }
}
