/*
 * Holds the reply to a registration request as Gson maps it from JSON, exposing the status code,
 * the status message and the new customer id.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerRegisterResponse implements Serializable {
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("status_message")
    private String statusMessage;
    /**
     * Filled from the key customer_id; getCustomerId returns null if the reply lacks it.
     */
    @SerializedName("customer_id")
    private String customerid;
    @SerializedName("errorfields")
    private List<String> errorfields;


    public String getCustomerId() {
        return customerid;
    }


    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
