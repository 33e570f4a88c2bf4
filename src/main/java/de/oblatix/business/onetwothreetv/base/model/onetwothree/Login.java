/*
 * Carries login data to and from JSON: username, password, session id, user id, birthday and zip
 * code, each set and read through plain accessors.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Login implements Serializable {


    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("sessionid")
    private String sessionid;
    @SerializedName("userid")
    private String userid;
    /**
     * Without an annotation Gson uses the field name, so this maps to the key birthday.
     */
    private String birthday;
    @SerializedName("zipcode")
    private String zipcode;

    /**
     * These fields are public and not transient, so Gson writes them too, under their own names
     * passwordPlainText and pinOnly.
     */
    public String passwordPlainText;
    public String pinOnly;

    public String getBirthday() {
        return birthday;
    }


    public String getPassword() {
        return password;
    }


    public String getSessionid() {
        return sessionid;
    }


    public String getUserid() {
        return userid;
    }


    public String getUsername() {
        return username;
    }


    public String getZipcode() {
        return this.zipcode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setPassword(String password) {
        this.password = password;
    }


    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * A new login sends a random key made by the app, which becomes the customer's session id.
     */
    public void setRandomKey(String randomKey) {
        // Writes the same field as setSessionid, so whichever of the two runs last decides the
        // session id that is sent.
        this.sessionid = randomKey;
    }


    public void setUserid(String userid) {
        this.userid = userid;
    }


    public void setUsername(String username) {
        this.username = username;
    }


    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
