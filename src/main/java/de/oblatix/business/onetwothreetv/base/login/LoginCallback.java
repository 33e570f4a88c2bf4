/*
 * Callback with one method for each outcome of a login: success, failure with its error, or
 * correct credentials for a locked customer.
 */
package de.oblatix.business.onetwothreetv.base.login;

/**
 * Outcome of a customer login started by LoginHandler.
 */
public interface LoginCallback {

    void onSuccess();

    void onError(Throwable error);

    /**
     * The credentials were right but the customer is locked; invoice tells a lock of the purchase
     * on invoice from a lock of the account.
     */
    void onCustomerLocked(boolean invoice, String customerLockReason);
}
