/*
 * Carries a birthdate and an email, each set through its setter and written by Gson under the JSON
 * keys birthdate and email; there are no getters, so JSON serialization reads the private fields
 * directly.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LostPassword implements Serializable {

    @SerializedName("birthdate")
    private String birthdate;
    @SerializedName("email")
    private String email;

    /**
     * 
     * @param birthdate
     *     The birthdate
     */
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

}
