/*
 * Holds one show entry that Gson fills from the JSON keys named in the annotations.
 */
package auction;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A show in which a product is auctioned, as listed by the product shows service.
 */
public class ProductAuction {

    @SerializedName("show_date")
    private Date showDate;

    @SerializedName("show_name")
    private String showName;

    @SerializedName("description")
    private String description;

    public Date getShowDate() {
        return showDate;
    }

    /**
     * Returns the same value as getShowDate.
     */
    public Date getDate() {
        return getShowDate();
    }

    public String getShowName() {
        return showName;
    }

    public String getDescription() {
        return description;
    }
}
