/*
 * Maps the reply to a login from JSON: status, customer and contact ids, lock state, purchase
 * permission, personal data, contact flags, and separate invoice and delivery addresses. Besides
 * plain accessors it derives values from raw fields: the lock state from a text flag, the
 * newsletter choice from an int, the delivery country with a fallback to the invoice country, and
 * login validity from the customer id and lock state. copyInvoiceAddressToDelivery overwrites the
 * delivery address in place, so any later read of delivery fields sees the invoice data.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.gson.BooleanTypeAdapter;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {

    @SerializedName("status_code")
    private String statusCode;
    /**
     * Decoded by BooleanTypeAdapter instead of Gson's plain boolean handling; a missing key leaves
     * false.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("purchase_permit_flag")
    private boolean purchasePermitted;
    @SerializedName("username")
    private String username;
    @SerializedName("customer_lock_reason")
    private String customerLockReason;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("delivery_street_number")
    private String deliveryStreetNumber;
    @SerializedName("invoice_additional")
    private String invoiceAdditional;
    @SerializedName("phone1")
    private String phone1;
    /**
     * This is a primitive int, so a reply without delivery_option reads as 0 rather than null.
     */
    @SerializedName("delivery_option")
    private int deliveryOption;
    /**
     * Kept as the raw text; isCustomerLocked decides what counts as locked.
     */
    @SerializedName("customer_locked")
    private String customerLocked;
    @SerializedName("invoice_street_number")
    private String invoiceStreetNumber;
    @SerializedName("email_confirmed")
    private String emailConfirmed;
    @SerializedName("birthdate")
    private String birthdate;
    @SerializedName("email")
    private String email;
    @SerializedName("invoice_street")
    private String invoiceStreet;
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("interaction_mail_flag")
    private boolean interactionMailFlg;
    @SerializedName("phone2")
    private String phone2;
    @SerializedName("delivery_street")
    private String deliveryStreet;
    @SerializedName("salutation")
    private String salutation;
    /**
     * Address keys here use zipcode, not the zip of the request classes, so the same data arrives
     * under different names.
     */
    @SerializedName("delivery_zipcode")
    private String deliveryZipcode;
    @SerializedName("invoice_country")
    private String invoiceCountry;
    @SerializedName("contact_id")
    private String contactId;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("delivery_country")
    private String deliveryCountry;
    /**
     * A primitive int read through isNewsletterFlag; if it is missing from the reply it is 0,
     * which reads as false.
     */
    @SerializedName("newsletter_flag")
    private int newsletterFlag;
    @SerializedName("delivery_additional")
    private String deliveryAdditional;
    @SerializedName("invoice_zipcode")
    private String invoiceZipcode;
    @SerializedName("invoice_city")
    private String invoiceCity;
    @SerializedName("status_message")
    private String statusMessage;
    @SerializedName("surname")
    private String surname;
    @SerializedName("errorfields")
    private List<String> errorfields;
    @SerializedName("delivery_city")
    private String deliveryCity;


    /**
     * Copies each of the six invoice address fields into its delivery counterpart, nulls included,
     * so any earlier delivery address is lost; deliveryOption is left as it was. Later edits to
     * invoice fields through the setters do not carry over, since only the current references are
     * copied.
     */
    public void copyInvoiceAddressToDelivery(){
        this.deliveryStreet = this.invoiceStreet;
        this.deliveryStreetNumber = this.invoiceStreetNumber;
        this.deliveryAdditional = this.invoiceAdditional;
        this.deliveryZipcode = this.invoiceZipcode;
        this.deliveryCity = this.invoiceCity;
        this.deliveryCountry = this.invoiceCountry;
    }


    public String getDeliveryCountryOrInvoice(){
        // Falls back to the invoice country when the delivery country is null, empty or only
        // spaces, such as "  ". The result can still be null if the invoice country is missing
        // too.
        if(this.deliveryCountry == null || this.deliveryCountry.trim().isEmpty()){
            return this.invoiceCountry;
        }else{
            return this.deliveryCountry;
        }
    }


    public boolean isCustomerLocked() {
        // Only the text 1, after trimming, means locked: " 1 " gives true, while null, "0", "true"
        // and "yes" give false.
        return this.customerLocked == null ? false : this.customerLocked.trim().equals("1");
    }


    public String getInvoiceStreet() {
        return invoiceStreet;
    }


    public String getInvoiceStreetNumber() {
        return invoiceStreetNumber;
    }


    public String getInvoiceZipcode() {
        return invoiceZipcode;
    }


    public boolean isNewsletterFlag() {
        // Only the value 1 counts; 0, a missing key or any other number such as 2 gives false.
        return newsletterFlag == 1;
    }


    public String getPhone1() {
        return phone1;
    }


    public String getSalutation() {
        return salutation;
    }


    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * A login is valid for bidding while the customer is known and not locked.
     */
    public boolean isLoginValid() {
        // An empty customer id still counts as present; only a null id, or a lock reported by
        // isCustomerLocked, makes the login invalid.
        return customerId != null && !isCustomerLocked();
    }


    public String getSurname() {
        return surname;
    }


    public String getUsername() {
        return username;
    }


    public boolean isInteractionMailFlg() {
        return interactionMailFlg;
    }


    public boolean isPurchasePermitted() {
        return this.purchasePermitted;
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


    /**
     * Takes any int; no range is checked here.
     */
    public void setDeliveryOption(int deliveryOption) {
        this.deliveryOption = deliveryOption;
    }


    public void setDeliveryStreet(String deliveryStreet) {
        this.deliveryStreet = deliveryStreet;
    }


    public void setDeliveryStreetNumber(String deliveryStreetNumber) {
        this.deliveryStreetNumber = deliveryStreetNumber;
    }


    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setInteractionMailFlg(boolean interactionMailFlg) {
        this.interactionMailFlg = interactionMailFlg;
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


    public void setInvoiceZipcode(String invoiceZipcode) {
        this.invoiceZipcode = invoiceZipcode;
    }

    public String getBirthdate() {
        return birthdate;
    }


    public void setNewsletterFlag(boolean newsletterFlag) {
        // Stores true as 1 and false as 0, so isNewsletterFlag returns what was set here.
        this.newsletterFlag = newsletterFlag ? 1 : 0;
    }

    public String getContactId() {
        return contactId;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    /**
     * Null when the reply had no customer_id, which isLoginValid treats as an invalid login.
     */
    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerLockReason() {
        return customerLockReason;
    }

    public String getDeliveryAdditional() {
        return deliveryAdditional;
    }


    public String getDeliveryCity() {
        return deliveryCity;
    }


    public String getDeliveryCountry() {
        return deliveryCountry;
    }


    public int getDeliveryOption() {
        return deliveryOption;
    }


    public String getDeliveryStreet() {
        return deliveryStreet;
    }


    public String getDeliveryStreetNumber() {
        return deliveryStreetNumber;
    }


    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public String getEmail() {
        return email;
    }


    public String getFirstname() {
        return firstname;
    }


    public String getInvoiceAdditional() {
        return invoiceAdditional;
    }


    public String getInvoiceCity() {
        return invoiceCity;
    }


    public String getInvoiceCountry() {
        return invoiceCountry;
    }
}
