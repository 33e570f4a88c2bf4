/*
 * Customer profile reply that extends BaseCustomerResponse with identity, contact details,
 * delivery and invoice addresses, default payment method and balance, while inheriting the status
 * code and message. Besides the inherited getStatusCode, only getBalance is exposed.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

public class CustomerDataResponse extends BaseCustomerResponse {
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("salutation")
    private String salutation;
    @SerializedName("name")
    private String name;
    @SerializedName("surname")
    private String surname;
    @SerializedName("username")
    private String userName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("mobile_number")
    private String mobileNumber;
    /**
     * Delivery and invoice addresses are kept as separate field groups. Gson matches each one by
     * its key, not by field order.
     */
    @SerializedName("delivery_street_number")
    private String deliveryStreetNumber;
    @SerializedName("delivery_street")
    private String deliveryStreet;
    @SerializedName("delivery_additional")
    private String deliveryAdditional;
    @SerializedName("delivery_zip")
    private String deliveryZip;
    @SerializedName("delivery_city")
    private String deliveryCity;
    @SerializedName("delivery_country")
    private String deliveryCountry;
    @SerializedName("invoice_street")
    private String invoiceStreet;
    @SerializedName("invoice_street_number")
    private String invoiceStreetNumber;
    @SerializedName("invoice_zip")
    private String invoiceZip;
    @SerializedName("invoice_country")
    private String invoiceCountry;
    @SerializedName("invoice_city")
    private String invoiceCity;
    @SerializedName("invoice_additional")
    private String invoiceAdditional;
    @SerializedName("default_payment_method")
    private String defaultPaymentMethod;
    /**
     * Primitive double, so a missing balance key reads as 0.0, the same as a real zero balance.
     */
    @SerializedName("balance")
    private double balance;

    public CustomerDataResponse() {
    }

    public double getBalance() {
        return this.balance;
    }
}
