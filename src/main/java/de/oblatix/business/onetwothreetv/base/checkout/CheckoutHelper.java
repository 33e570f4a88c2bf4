/*
 * Exposes canCheckout and start through the Companion instance. canCheckout returns false for any
 * product and API, and start always throws. Callers therefore ask canCheckout first and take the
 * cart path when it answers false.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.content.Context;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

/**
 * Express checkout: ordering one product straight away, without putting it into the cart.
 * The shop has no such order path: an order (Cart.checkout, POST /checkout/) always takes the
 * cart's products, the payment method chosen in CartAddressFragment and the terms accepted in
 * CartSummaryFragment, and the PayPal express flow needs a token the app cannot request. So an
 * express checkout is never possible and callers put the product into the cart instead.
 */
public final class CheckoutHelper {

    public static final Companion Companion = new Companion();

    private CheckoutHelper() {
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean canCheckout(OneTwoThreeApi api, Product product) {
            // Ignores both arguments, null ones included, and always answers false.
            return false;
        }

        public void start(Context context) {
            // Throws on every call, so a caller that skips canCheckout fails here with this
            // message.
            throw new IllegalStateException("express checkout is not available, check canCheckout first");
        }
    }
}
