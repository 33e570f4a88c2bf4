/*
 * Parsed city lookup reply with a result count and a list of City entries. The count is read as
 * sent, not derived from the list size.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityResponse implements Serializable{
    @SerializedName("resultcount") private int resultcount;
    @SerializedName("cities") private List<City> cities;

    public CityResponse() {
    }

    public List<City> getCities() {
        return this.cities;
    }

    public int getResultcount() {
        return this.resultcount;
    }
}
