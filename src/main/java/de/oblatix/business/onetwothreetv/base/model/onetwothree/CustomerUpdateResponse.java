/*
 * Receives the JSON reply to a customer update, giving access to its status code, its status
 * message and the list of error field names.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerUpdateResponse implements Serializable {
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("errorfields")
    private List<String> errorfields;
    @SerializedName("customerid")
    private String customerid;
    @SerializedName("status_message")
    private String statusMessage;

    /**
     * Null when the reply has no errorfields key, so callers should check before iterating.
     */
    public List<String> getErrorfields() {
        return errorfields;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
