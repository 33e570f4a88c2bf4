package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps one URL per image size; the 2800 and 140 variants have no getters.
 */
public class ProductImage implements Serializable {

	private static final long serialVersionUID = 1935368713824014147L;
	

	@SerializedName("2800x2800")
    private String imgUrl2800x2800;
	@SerializedName("640x640")
    private String imgUrl640x640;
	@SerializedName("546x546")
    private String imgUrl546x546;
	@SerializedName("273x273")
    private String imgUrl273x273;
	@SerializedName("280x280")
    private String imgUrl280x280;
    @SerializedName("140x140")
    private String imgUrl140x140;

    public String getImgUrl273x273() {
        return imgUrl273x273;
    }

    public String getImgUrl280x280() {
        return imgUrl280x280;
    }

    public String getImgUrl546x546() {
        return imgUrl546x546;
    }

    public String getImgUrl640x640() {
        return imgUrl640x640;
    }

    public void setImgUrl280x280(String imgUrl280x280) {
        this.imgUrl280x280 = imgUrl280x280;
    }

}
