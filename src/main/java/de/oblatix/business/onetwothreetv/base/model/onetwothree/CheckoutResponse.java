/*
 * Reply to a checkout, giving the status, the fields that failed, the products that were sold out
 * and the cart id.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckoutResponse implements Serializable {
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("status_message")
    private String statusMessage;
    /**
     * Null rather than empty when the reply has no errorfields key.
     */
    @SerializedName("errorfields")
    private List<String> errorfields;
    /**
     * Parsed as a list of string lists; null when the reply has no products_sold_out key.
     */
    @SerializedName("products_sold_out")
    private List<List<String>> productsSoldOut;
    @SerializedName("shoppingcart_id")
    private String shoppingcartId;

    public CheckoutResponse() {
    }

    public List<String> getErrorfields() {
        return this.errorfields;
    }

    public List<List<String>> getProductsSoldOut() {
        return this.productsSoldOut;
    }

    public String getShoppingcartId() {
        return this.shoppingcartId;
    }

    public String getStatusCode() {
        return this.statusCode;
    }
}
