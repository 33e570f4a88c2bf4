/*
 * Exposes a brand's name and picture as read from JSON, through getters only; each is null when
 * its key is absent.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Brand representation
 */
public class Brand implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("picture")
    private String picture;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
