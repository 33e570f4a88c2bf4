/*
 * Gson-bound full profile of one moderator, read back through plain getters that return the JSON
 * strings unchanged, or null for keys the reply lacks. It shares most fields with Moderator, but
 * takes the id as a Long and the picture in three sizes instead of one. Some fields, such as
 * favDrink, personId, pictureMedium and id, are filled from JSON but have no getter in this class.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModeratorDetail implements Serializable {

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
    /**
     * Long here where Moderator uses Integer; Integer.equals on a Long is false, so matching the
     * two types by id needs an explicit conversion.
     */
    @SerializedName("id")
    private Long id;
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
    /**
     * The three picture sizes arrive under separate keys, and only the large and small URLs have
     * getters.
     */
    @SerializedName("picture_large")
    private String pictureLarge;
    @SerializedName("picture_medium")
    private String pictureMedium;
    @SerializedName("picture_small")
    private String pictureSmall;
    /**
     * Kept as the raw string from JSON; this class does no date parsing.
     */
    @SerializedName("present_since")
    private String presentSince;
    @SerializedName("residence")
    private String residence;
    @SerializedName("slogan")
    private String slogan;
    @SerializedName("surname")
    private String surname;

    /**
     * 
     * @return
     *     The birthplace
     */
    public String getBirthplace() {
        return birthplace;
    }

    /**
     * 
     * @return
     *     The breakdown
     */
    public String getBreakdown() {
        return breakdown;
    }

    /**
     * 
     * @return
     *     The favMeal
     */
    public String getFavMeal() {
        return favMeal;
    }

    /**
     * 
     * @return
     *     The favMusic
     */
    public String getFavMusic() {
        return favMusic;
    }

    /**
     * 
     * @return
     *     The idol
     */
    public String getIdol() {
        return idol;
    }

    /**
     * 
     * @return
     *     The moderation
     */
    public String getModeration() {
        return moderation;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return
     *     The occupation
     */
    public String getOccupation() {
        return occupation;
    }

    /**
     * 
     * @return
     *     The pictureLarge
     */
    public String getPictureLarge() {
        return pictureLarge;
    }

    /**
     * 
     * @return
     *     The pictureSmall
     */
    public String getPictureSmall() {
        return pictureSmall;
    }

    /**
     * 
     * @return
     *     The presentSince
     */
    public String getPresentSince() {
        return presentSince;
    }

    /**
     * 
     * @return
     *     The residence
     */
    public String getResidence() {
        return residence;
    }

    /**
     * 
     * @return
     *     The slogan
     */
    public String getSlogan() {
        return slogan;
    }

    /**
     * 
     * @return
     *     The surname
     */
    public String getSurname() {
        return surname;
    }

}
