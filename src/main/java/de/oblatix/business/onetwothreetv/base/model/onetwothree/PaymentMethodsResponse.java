/*
 * Gson-bound reply listing the available PaymentMethodVariant entries under the key
 * paymentmethods, with a numeric status_code that reads 0 when absent; status_message is filled
 * but has no getter.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodsResponse implements Serializable {

    /**
     * Null, not empty, when the reply has no paymentmethods key.
     */
    @SerializedName("paymentmethods")
    private List<PaymentMethodVariant> paymentMethodsVariant;
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("status_message")
    private String statusMessage;

    /**
     *
     * @return
     *     The paymentmethods
     */
    public List<PaymentMethodVariant> getPaymentMethodsVariant() {
        return paymentMethodsVariant;
    }

    /**
     * 
     * @return
     *     The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

}
