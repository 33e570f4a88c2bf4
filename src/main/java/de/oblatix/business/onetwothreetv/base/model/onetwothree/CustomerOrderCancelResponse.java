/*
 * Order cancel reply that carries only the inherited status code and message.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

public class CustomerOrderCancelResponse extends BaseCustomerResponse {

    public CustomerOrderCancelResponse() {
    }

}
