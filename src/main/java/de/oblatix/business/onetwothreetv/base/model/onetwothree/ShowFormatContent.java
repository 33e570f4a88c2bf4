/*
 * Gson model with public fields, each one an empty string or an empty list by default.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The texts, images, video and colour of a show format's detail page.
 */
public class ShowFormatContent implements Serializable {

    /**
     * These defaults hold for fields missing from the JSON, because Gson keeps what construction
     * set; an explicit JSON null still replaces them with null.
     */
    @SerializedName("banner_landscape")
    public String bannerLandscape = "";
    @SerializedName("banner_portrait")
    public String bannerPortrait = "";
    @SerializedName("logo_url")
    public String logoUrl = "";
    @SerializedName("logo_text")
    public String logoText = "";
    @SerializedName("description_short")
    public String descriptionShort = "";
    @SerializedName("description_long_title")
    public String descriptionLongTitle = "";
    @SerializedName("description_long")
    public String descriptionLong = "";
    @SerializedName("video_url")
    public String videoUrl = "";
    @SerializedName("color")
    public String color = "";
    @SerializedName("usp_title")
    public String uspTitle = "";
    @SerializedName("usp_comment")
    public String uspComment = "";
    @SerializedName("usp_image")
    public String uspImage = "";
    @SerializedName("keypoints")
    public List<String> keypoints = new ArrayList<>();
}
