/*
 * Latest orders reply holding a list of CustomerOrder entries and a result count, with status
 * fields inherited from BaseCustomerResponse.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerLatestOrdersResponse extends BaseCustomerResponse {

    /**
     * Null when the reply has no orders key.
     */
    @SerializedName("orders")
    private List<CustomerOrder> orders;

    @SerializedName("resultcount")
    private int resultCount;

    public CustomerLatestOrdersResponse() {
    }

    public List<CustomerOrder> getOrders() {
        return this.orders;
    }

    public int getResultCount() {
        return this.resultCount;
    }
}
