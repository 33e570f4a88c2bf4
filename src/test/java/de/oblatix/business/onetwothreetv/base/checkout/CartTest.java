/*
 * Each test starts logged in, as the base class defaults to. It puts products into the cart
 * through the API, opens the cart section over the event bus and reads the totals from the cart
 * fragment's text views. Prices are compared as the German-formatted strings the screen shows, so
 * a change in currency formatting breaks every assertion on them. Coupon tests go through redeem,
 * which drives the coupon view in the order it needs.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The cart (drawer section CART): items with their amounts and totals, the free-shipping incentive,
 * coupons, and the switch to the empty cart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest extends CheckoutTestBase {

    @Test
    public void cartShowsItsItemsAndChangesTheAmount() throws Exception {
        addToCart(4711001, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();
        AppLauncher.savePng(main, "cart-with-items.png");

        assertTrue(texts(cart.cartItemsRecyclerView).contains("Silberkette mit Anhänger"));
        // Worked total: the 29,99 € subtotal plus 5,95 € shipping gives the 35,94 € asserted two
        // lines below.
        assertEquals("29,99 €", text(cart.zwischensummenTextView));
        assertEquals("5,95 €", text(cart.versandkostenTextView));
        assertEquals("35,94 €", text(cart.gesamtsummenTextView));

        // The plus button of the only row raises the amount from 1 to 2, so the subtotal doubles
        // to 2 × 29,99 = 59,98 €. 300 ms of idling lets the change reach the text view.
        cart.cartItemsRecyclerView.getChildAt(0).findViewById(ViewIds.cart_item_plus).performClick();
        AppLauncher.idle(300);
        assertEquals("59,98 €", text(cart.zwischensummenTextView));
    }

    @Test
    public void toolbarCartItemOpensTheCartWhereItIsHidden() throws Exception {
        addToCart(4711001, 1);
        // The drawer is closed and its slide stepped through before the toolbar's cart item is
        // clicked.
        main.getNavigationDrawerFragment().closeDrawer();
        AppLauncher.idle(800);
        AppLauncher.savePng(main, "main-cart-item.png");
        main.findViewById(ViewIds.cartMenuItem).performClick();
        AppLauncher.idle(1500);

        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();
        assertTrue(texts(cart.cartItemsRecyclerView).contains("Silberkette mit Anhänger"));
        // Once the cart is open the toolbar's cart item is still in the menu but hidden, so its
        // visibility is checked, not its presence.
        assertFalse(((Toolbar) main.findViewById(ViewIds.toolbar)).getMenu().findItem(ViewIds.cartMenuItem).isVisible());
    }

    @Test
    public void freeShippingIncentiveDropsTheShippingCosts() throws Exception {
        addToCart(4711002, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();

        // With this product alone shipping is zero, so the total of 59,00 € equals the subtotal.
        assertEquals("0,00 €", text(cart.versandkostenTextView));
        assertEquals("59,00 €", text(cart.gesamtsummenTextView));
    }

    @Test
    public void mixedCartChargesTheShippingOfTheProductThatIsNotFree() throws Exception {
        addToCart(4714001, 1);
        addToCart(4711001, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();

        // Shipping stays 5,95 € even though one product on its own ships free. 124,94 € is 29,99 €
        // plus 5,95 € plus 89,00 € for the other product.
        assertEquals("5,95 €", text(cart.versandkostenTextView));
        assertEquals("124,94 €", text(cart.gesamtsummenTextView));
    }

    @Test
    public void couponIsRedeemedAndLowersTheSubtotal() throws Exception {
        addToCart(4711001, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();
        redeem(cart, "SOMMER10");

        assertTrue(api.getCart().hasCoupon());
        assertEquals(View.VISIBLE, cart.couponView.findViewById(ViewIds.coupon_visible_layout).getVisibility());
        // The coupon lowers 29,99 € to 26,99 €, a reduction of 3,00 €, and the API's cart reports
        // that it holds a coupon.
        assertEquals("26,99 €", text(cart.zwischensummenTextView));
        AppLauncher.savePng(main, "cart-coupon.png");
    }

    @Test
    public void unknownCouponShowsTheServersMessageAndKeepsThePrice() throws Exception {
        addToCart(4711001, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();
        redeem(cart, "FALSCH");

        View error = cart.couponView.findViewById(ViewIds.error_textview);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The message is compared word for word as the server sends it, shown in the coupon view's
        // error text view.
        assertEquals("Der Gutscheincode ist ungültig.", text(error));
        // The subtotal stays at the single item's unchanged price.
        assertEquals("29,99 €", text(cart.zwischensummenTextView));
    }

    @Test
    public void couponBelowItsMinimumCartValueIsRefused() throws Exception {
        addToCart(4713001, 1);
        openCart();
        CartWithItemsFragment cart = (CartWithItemsFragment) cartScreen();
        redeem(cart, "TREUE5");

        // The refusal message names a minimum cart value that this product's price does not reach,
        // and the cart is left without a coupon.
        assertEquals("Der Gutschein gilt ab einem Warenwert von 30,00 €.", text(cart.couponView.findViewById(ViewIds.error_textview)));
        assertTrue(!api.getCart().hasCoupon());
    }

    /**
     * Clicks the enter-coupon text first to bring up the input, then types the code and presses
     * redeem. 1000 ms lets the server's answer arrive before the caller asserts.
     */
    private void redeem(CartWithItemsFragment cart, String code) throws Exception {
        cart.couponView.findViewById(ViewIds.enter_coupon_textview).performClick();
        ((android.widget.TextView) cart.couponView.findViewById(ViewIds.coupon_edittext)).setText(code);
        cart.couponView.findViewById(ViewIds.redeem_button).performClick();
        AppLauncher.idle(1000);
    }
}
