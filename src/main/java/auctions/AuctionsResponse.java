/*
 * Holds the Gson-parsed list of shows for a product together with its status code.
 */
package auctions;

import com.google.gson.annotations.SerializedName;

import auction.ProductAuction;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Answer of the product shows service: the shows in which a product is auctioned. A status code
 * other than 0 means the list could not be fetched.
 */
public class AuctionsResponse implements Serializable {

    @SerializedName("status_code")
    private int statusCode;

    /**
     * Pre-filled with an empty list, so getAuctions gives an empty list rather than null when the
     * JSON has no "auctions" key.
     */
    @SerializedName("auctions")
    private List<ProductAuction> auctions = new LinkedList<>();

    public int getStatusCode() {
        return statusCode;
    }

    public List<ProductAuction> getAuctions() {
        return auctions;
    }
}
