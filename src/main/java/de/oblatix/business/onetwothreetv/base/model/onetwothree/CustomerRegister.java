/*
 * Carries a customer registration as a Gson-mapped request body: each field's @SerializedName
 * gives its JSON key, the setters fill it in, and the few getters read back the advertiser id,
 * email and password. Yes/no choices passed as booleans are stored as 1 or 0 in Integer fields,
 * while the other Integer fields take whatever number the caller passes. Any field never set stays
 * null.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or an Integer, both Serializable, so Java serialization of an instance
 * needs no extra handling.
 */
public class CustomerRegister implements Serializable {

    @SerializedName("salutation")
    private String salutation;
    @SerializedName("surname")
    private String surname;
    @SerializedName("name")
    private String name;
    @SerializedName("invoice_street")
    private String invoiceStreet;
    @SerializedName("invoice_street_number")
    private String invoiceStreetNumber;
    @SerializedName("invoice_additional")
    private String invoiceAdditional;
    @SerializedName("invoice_zip")
    private String invoiceZip;
    @SerializedName("invoice_city")
    private String invoiceCity;
    @SerializedName("invoice_country")
    private String invoiceCountry;
    @SerializedName("delivery_street")
    private String deliveryStreet;
    @SerializedName("delivery_street_number")
    private String deliveryStreetNumber;
    @SerializedName("delivery_additional")
    private String deliveryAdditional;
    @SerializedName("delivery_zip")
    private String deliveryZip;
    @SerializedName("delivery_city")
    private String deliveryCity;
    @SerializedName("delivery_country")
    private String deliveryCountry;
    /**
     * Birthdate travels as a plain String; this class applies no format or check, so the caller
     * must supply whatever form the receiving side expects.
     */
    @SerializedName("birthdate")
    private String birthdate;
    @SerializedName("email")
    private String email;
    /**
     * Null until setNewsletterFlg is called, after which it holds only 1 or 0.
     */
    @SerializedName("newsletter_flg")
    private Integer newsletterFlg;
    @SerializedName("password")
    private String password;
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * Unlike the newsletter and terms flags, this Integer is stored exactly as passed, so any
     * number or null can reach the JSON.
     */
    @SerializedName("phone_advertising")
    private Integer phoneAdvertising;
    /**
     * Null until setTermsAndConditionsFlg runs, then 1 for accepted and 0 otherwise.
     */
    @SerializedName("terms_and_conditions_flg")
    private Integer termsAndConditionsFlg;
    /**
     * Passed through unchanged by setDeliveryOption; the class does not limit which numbers are
     * allowed.
     */
    @SerializedName("delivery_option")
    private Integer deliveryOption;
    @SerializedName("advertiser_id")
    private String advertiserId;



    public void setInvoiceZip(String invoiceZip) {
        this.invoiceZip = invoiceZip;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Maps the boolean to the 0/1 form of newsletter_flg: true gives 1, false gives 0.
     */
    public void setNewsletterFlg(boolean newsletterFlg) {
        this.newsletterFlg = newsletterFlg ? 1 : 0;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPhoneAdvertising(Integer phoneAdvertising) {
        this.phoneAdvertising = phoneAdvertising;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }
    public void setSurname(String surname) {
        this.surname = surname;
    }
    /**
     * Uses the same mapping as the newsletter flag, so setTermsAndConditionsFlg(true) stores 1.
     */
    public void setTermsAndConditionsFlg(boolean termsAndConditionsFlg) {
        this.termsAndConditionsFlg = termsAndConditionsFlg ? 1 : 0;
    }








    /**
     * Returns null when setAdvertiserId was never called.
     */
    public String getAdvertiserId() {
        return advertiserId;
    }
    public String getEmail() {
        return email;
    }
    /**
     * Returns the value exactly as set; the class neither hashes nor masks it.
     */
    public String getPassword() {
        return password;
    }
    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
    public void setDeliveryAdditional(String deliveryAdditional) {
        this.deliveryAdditional = deliveryAdditional;
    }
    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }
    public void setDeliveryCountry(String deliveryCountry) {
        this.deliveryCountry = deliveryCountry;
    }
    public void setDeliveryOption(Integer deliveryOption) {
        this.deliveryOption = deliveryOption;
    }
    public void setDeliveryStreet(String deliveryStreet) {
        this.deliveryStreet = deliveryStreet;
    }
    public void setDeliveryStreetNumber(String deliveryStreetNumber) {
        this.deliveryStreetNumber = deliveryStreetNumber;
    }
    public void setDeliveryZip(String deliveryZip) {
        this.deliveryZip = deliveryZip;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setInvoiceAdditional(String invoiceAdditional) {
        this.invoiceAdditional = invoiceAdditional;
    }
    public void setInvoiceCity(String invoiceCity) {
        this.invoiceCity = invoiceCity;
    }
    public void setInvoiceCountry(String invoiceCountry) {
        this.invoiceCountry = invoiceCountry;
    }
    public void setInvoiceStreet(String invoiceStreet) {
        this.invoiceStreet = invoiceStreet;
    }
    public void setInvoiceStreetNumber(String invoiceStreetNumber) {
        this.invoiceStreetNumber = invoiceStreetNumber;
    }
}
