/*
 * Shared base for customer replies, which gives the subclasses the status code and message.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseCustomerResponse implements Serializable {
    /**
     * Starts as "0" and keeps that value when the reply has no status_code key; a subclass must
     * not declare another field named status_code.
     */
    @SerializedName("status_code")
    protected String statusCode = "0";
    @SerializedName("status_message")
    protected String statusMessage;

    public BaseCustomerResponse() {
    }

    public String getStatusCode() {
        return this.statusCode;
    }
}
