/*
 * Holds a single value string, set through its setter and written by Gson under the JSON key
 * value; it has no getter.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPackshots implements Serializable {

    @SerializedName("value")
    private String value;

    /**
     * 
     * @param value
     *     The value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
