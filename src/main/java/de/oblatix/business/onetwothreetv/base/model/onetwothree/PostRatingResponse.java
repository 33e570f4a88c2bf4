/*
 * Gson-bound status reply carrying a numeric code, a public message field and the names of fields
 * reported as erroneous. The error list starts empty, so it is non-null when the key is absent.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class PostRatingResponse implements Serializable {
    @SerializedName("status_code")
    private int statusCode;
    @SuppressWarnings("WeakerAccess")
    @SerializedName("status_message")
    public String statusMessage;
    @SerializedName("errorfields")
    private List<String> errorFields = new ArrayList<>();

    public final int getStatusCode() {
        return this.statusCode;
    }
}
