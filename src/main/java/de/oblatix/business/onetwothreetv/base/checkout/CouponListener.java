/*
 * Callback for three separate events of a coupon view; only the validation event carries data, the
 * coupon response.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidationResponse;

/**
 * Told by a CouponView when a coupon was accepted, the cart changed through it, or a login is
 * needed before a coupon can be entered.
 */
public interface CouponListener {

    void onCouponValidated(CouponValidationResponse coupon);

    void onCartUpdated();

    void showNotLoggedInDialog();
}
