/*
 * Gson model of a city returned for a postcode; there are no setters, so only deserialization
 * fills its fields.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city found for a postcode.
 */
public class City implements Serializable {

    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("city")
    private String city;

    public String getZipcode() {
        return zipcode;
    }

    public String getCity() {
        return city;
    }
}
