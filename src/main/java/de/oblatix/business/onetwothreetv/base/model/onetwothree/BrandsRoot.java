/*
 * Top level of a brands reply: a result count and the list of Brand entries, of which only the
 * list is exposed.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root structure element of a brands response
 */
public class BrandsRoot implements Serializable {

    @SerializedName("resultcount")
    private long resultcount;

    @SerializedName("brands")
    private List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }
}
