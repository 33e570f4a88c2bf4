/*
 * Runs with loggedIn() returning false, so setUp stores no login and skips the login wait. One
 * item is added and then deleted through its row's delete button. The test then checks both the
 * cart held by the API and the fragment that replaces the item list.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The cart of a visitor who isn't logged in: removing its last item turns it into the empty cart,
 * which offers login and registration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartEmptyTest extends CheckoutTestBase {

    /**
     * Overrides the base class's default of true. setUp reads it twice: once to skip storing the
     * login and once to skip the wait for a login response.
     */
    @Override
    boolean loggedIn() {
        return false;
    }

    @Test
    public void removingTheLastItemShowsTheEmptyCart() throws Exception {
        addToCart(4711001, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();
        // Row 0 is the only row, since exactly one product with amount 1 was added, so its delete
        // button empties the cart.
        cart.cartItemsRecyclerView.getChildAt(0).findViewById(ViewIds.cart_item_delete).performClick();
        // 1500 ms lets the removal finish and the cart container swap its fragment before
        // cartScreen() is cast again.
        AppLauncher.idle(1500);
        AppLauncher.savePng(main, "cart-empty.png");

        assertTrue(api.getCart().getProducts().isEmpty());
        CartEmptyFragment empty = (CartEmptyFragment) cartScreen();
        assertEquals(View.VISIBLE, empty.notLoggedInCTALayout.getVisibility());
    }
}
