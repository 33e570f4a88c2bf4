/*
 * Models a customer's editable data and works out which of it changed. A caller keeps the values
 * as loaded, builds a second instance with the edited values, and calls getChanges on the first
 * with the second. The result maps JSON key names to new values as strings and holds only keys
 * whose values differ. Null and empty text count as equal throughout, and integer fields are
 * compared as their decimal strings.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomerUpdate implements Serializable {


    @SerializedName("delivery_city")
    private String deliveryCity;
    @SerializedName("delivery_street")
    private String deliveryStreet;
    @SerializedName("delivery_street_number")
    private String deliveryStreetNumber;
    @SerializedName("delivery_additional")
    private String deliveryAdditional;
    @SerializedName("delivery_zip")
    private String deliveryZip;
    @SerializedName("delivery_country")
    private String deliveryCountry;
    @SerializedName("invoice_city")
    private String invoiceCity;
    @SerializedName("invoice_street")
    private String invoiceStreet;
    @SerializedName("invoice_street_number")
    private String invoiceStreetNumber;
    @SerializedName("invoice_additional")
    private String invoiceAdditional;
    @SerializedName("invoice_zip")
    private String invoiceZip;
    @SerializedName("invoice_country")
    private String invoiceCountry;
    @SerializedName("birthdate")
    private String birthdate;
    /**
     * Mapped to the key customerid, without the underscore that customer_id has in
     * CustomerRegisterResponse.
     */
    @SerializedName("customerid")
    private String customerid;
    @SerializedName("email")
    private String email;
    /**
     * Set only through setNewsletterFlg, so it holds 1, 0 or null; isNewsletterFlg reads it back.
     */
    @SerializedName("newsletter_flg")
    private Integer newsletterFlg;
    @SerializedName("password")
    private String password;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("phone_advertising")
    private Integer phoneAdvertising;
    @SerializedName("terms_and_conditions_flg")
    private Integer termsAndConditionsFlg;
    @SerializedName("delivery_option")
    private Integer deliveryOption;
    @SerializedName("salutation")
    private String salutation;
    @SerializedName("surname")
    private String surname;
    @SerializedName("name")
    private String name;

    /**
     * Turns null into "" on both sides before comparing, so null against "" adds nothing, while
     * "Main St" against null puts "" under the key. The new value is stored, never the old one,
     * and a key already in the map is overwritten.
     */
    private void addIfChanged(String key, String oldValue, String newValue, Map<String,String> changes){
        String oldV =  new String(oldValue == null ? "" : oldValue);
        String newV =  new String(newValue == null ? "" : newValue);
        if(!oldV.equals(newV)){
            changes.put(key, newV);
        }
    }

    /**
     * Reads this instance as the old state and updated as the new one; updated must not be null,
     * or its first getter call throws a NullPointerException. Only sixteen keys are checked:
     * password, email, phone_number, the six invoice address fields, delivery_option and the six
     * delivery address fields. Name, salutation, birthdate, customer id and the flag fields are
     * never compared, so edits to them never appear in the map.
     */
    public Map<String,String> getChanges(CustomerUpdate updated){

        // This is a HashMap, so iterating the result does not follow the order of the checks
        // below; an unchanged pair of objects yields an empty map, never null.
        Map<String,String> map = new HashMap<String,String>();

        this.addIfChanged("password", this.getPassword(), updated.getPassword(), map);
        this.addIfChanged("email", this.getEmail(), updated.getEmail(), map);
        this.addIfChanged("phone_number", this.getPhoneNumber(), updated.getPhoneNumber(), map);
        this.addIfChanged("invoice_city", this.getInvoiceCity(), updated.getInvoiceCity(), map);
        this.addIfChanged("invoice_street", this.getInvoiceStreet(), updated.getInvoiceStreet(), map);
        this.addIfChanged("invoice_street_number", this.getInvoiceStreetNumber(), updated.getInvoiceStreetNumber(), map);
        this.addIfChanged("invoice_additional", this.getInvoiceAdditional(), updated.getInvoiceAdditional(), map);
        this.addIfChanged("invoice_zip", this.getInvoiceZip(), updated.getInvoiceZip(), map);
        this.addIfChanged("invoice_country", this.getInvoiceCountry(), updated.getInvoiceCountry(), map);
        // delivery_option is the only Integer compared, so it goes through the helper that first
        // turns both values into strings.
        this.addIntegerIfChanged("delivery_option", this.getDeliveryOption(), updated.getDeliveryOption(), map);
        this.addIfChanged("delivery_city", this.getDeliveryCity(), updated.getDeliveryCity(), map);
        this.addIfChanged("delivery_street", this.getDeliveryStreet(), updated.getDeliveryStreet(), map);
        this.addIfChanged("delivery_street_number", this.getDeliveryStreetNumber(), updated.getDeliveryStreetNumber(), map);
        this.addIfChanged("delivery_additional", this.getDeliveryAdditional(), updated.getDeliveryAdditional(), map);
        this.addIfChanged("delivery_zip", this.getDeliveryZip(), updated.getDeliveryZip(), map);
        this.addIfChanged("delivery_country", this.getDeliveryCountry(), updated.getDeliveryCountry(), map);

        return map;
    }



    /**
     * Converts each Integer to its decimal string, with null becoming "", then applies the same
     * comparison as for text. Example: old 1, new 2 puts delivery_option="2"; old null, new null
     * adds nothing; old 0, new null puts "".
     */
    private void addIntegerIfChanged(String key, Integer oldValue, Integer newValue, Map<String,String> changes){
        String oldString = oldValue != null ? oldValue.toString() : "";
        String newString = newValue != null ? newValue.toString() : "";
        this.addIfChanged(key,oldString,newString, changes);
    }



    public String getPassword() {
        return this.password;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }


    /**
     * The customer id is sent with the update but is not among the values getChanges compares.
     */
    public void setCustomerid(String customerid) {
        this.customerid = customerid;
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
    public void setInvoiceZip(String invoiceZip) {
        this.invoiceZip = invoiceZip;
    }
    /**
     * Stores true as 1 and false as 0, the form newsletter_flg carries in JSON.
     */
    public void setNewsletterFlg(boolean newsletterFlg) {
        this.newsletterFlg = newsletterFlg ? 1 : 0;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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
    public Integer getDeliveryOption() {
        return deliveryOption;
    }
    public String getDeliveryStreet() {
        return deliveryStreet;
    }
    public String getDeliveryStreetNumber() {
        return deliveryStreetNumber;
    }
    public String getDeliveryZip() {
        return deliveryZip;
    }
    public String getEmail() {
        return email;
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
    public String getInvoiceStreet() {
        return invoiceStreet;
    }
    public String getInvoiceStreetNumber() {
        return invoiceStreetNumber;
    }
    public String getInvoiceZip() {
        return invoiceZip;
    }
    /**
     * True only for the stored value 1; null, 0 or any other number such as 2 gives false.
     */
    public boolean isNewsletterFlg() {
        return this.newsletterFlg != null && this.newsletterFlg == 1;
    }
}
