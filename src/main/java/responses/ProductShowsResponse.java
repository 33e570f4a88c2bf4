/*
 * Holds the list of shows parsed from the "shows" key of a response.
 */
package responses;

import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The shows a product is presented in.
 */
public class ProductShowsResponse implements Serializable {

    /**
     * Starts as an empty list, so a response without the key leaves it empty rather than null. An
     * explicit null in the JSON still sets it to null.
     */
    @SerializedName("shows")
    private List<Show> shows = new LinkedList<>();
}
