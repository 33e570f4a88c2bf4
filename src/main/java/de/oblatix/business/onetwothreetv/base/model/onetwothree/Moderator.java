/*
 * Gson-bound record of one entry in a moderator list that exposes only id, name and surname, plus
 * a check against one fixed id. The other profile fields are filled from JSON but have no
 * accessors here.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Moderator implements Serializable {

    @SerializedName("birthplace")
    private String birthplace;
    @SerializedName("breakdown")
    private String breakdown;
    @SerializedName("fav_drink")
    private String favDrink;
    @SerializedName("fav_meal")
    private String favMeal;
    @SerializedName("fav_music")
    private String favMusic;
    @SerializedName("id")
    private Integer id;
    @SerializedName("idol")
    private String idol;
    @SerializedName("moderation")
    private String moderation;
    @SerializedName("name")
    private String name;
    @SerializedName("occupation")
    private String occupation;
    @SerializedName("person_id")
    private String personId;
    @SerializedName("picture")
    private String picture;
    @SerializedName("present_since")
    private String presentSince;
    @SerializedName("residence")
    private String residence;
    @SerializedName("slogan")
    private String slogan;
    @SerializedName("surname")
    private String surname;
    @SerializedName("svc-details")
    private String svcDetails;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * True only when id equals 39; the Integer is unboxed for the comparison, so a record without
     * an id throws NullPointerException here.
     */
    public boolean isSpecialModerator() {
        return getId() == 39;
    }
}
