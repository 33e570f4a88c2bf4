/*
 * Each test walks the checkout from the cart. addressStep() opens the cart and presses its
 * continue button, summary() goes on to the summary, and the checkout button sends the order.
 * Whether an order reached the shop is counted from the request lines the server recorded, matched
 * against ORDER. Toasts are read through ShadowToast, and the checkout screens are looked up in
 * the activity's main container, not the cart's own.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

/**
 * The checkout from the cart's button: address and payment method, the summary with the terms,
 * the order at the shop and the finished screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest extends CheckoutTestBase {

    /**
     * A request line as the server records it, method and path. requests() counts exact matches
     * only, so any change to the checkout path turns the counts to zero.
     */
    private static final String ORDER = "POST /api.shopchannel.example/checkout/";

    @Test
    public void orderIsPlacedAndTheFinishedScreenShowsItsNumber() throws Exception {
        // Two pieces of the same product, ordered once the terms checkbox is ticked on the
        // summary.
        addToCart(4711001, 2);
        CartSummaryFragment summary = summary();
        summary.agbCheckBox.setChecked(true);
        main.findViewById(ViewIds.CHECK_OUT_BUTTON).performClick();
        AppLauncher.idle(1500);

        // At least one order request reached the server. Afterwards the cart is empty and the
        // finished screen shows the order number SC-10001 returned by the server.
        assertTrue(requests(ORDER) > 0);
        CartCheckoutFinishedFragment finished = (CartCheckoutFinishedFragment) screen();
        assertTrue(text(finished.orderDetailsTextView).contains("SC-10001"));
        assertTrue(api.getCart().getProducts().isEmpty());
        AppLauncher.savePng(main, "checkout-finished.png");
    }

    @Test
    public void addressStepOffersThePaymentMethodsForTheCart() throws Exception {
        addToCart(4711002, 1);
        CartAddressFragment address = addressStep();
        AppLauncher.savePng(main, "checkout-address.png");

        // For a single product of 59,00 € all three methods are offered in this order, and the
        // first child is the checked button.
        assertEquals(listOf("Rechnung", "Paypal", "Vorkasse"), labels(address.paymentRadioGroup));
        assertEquals(address.paymentRadioGroup.getChildAt(0).getId(), address.paymentRadioGroup.getCheckedRadioButtonId());
    }

    @Test
    public void savingTheAddressStepKeepsThePhoneNumber() throws Exception {
        addToCart(4711001, 1);
        CartAddressFragment address = addressStep();
        // Chooses the invoice radio and saves. The toast confirms the change, and the login
        // response still carries the stored phone number.
        address.getView().findViewById(ViewIds.invoiceRadio).performClick();
        address.getView().findViewById(ViewIds.saveButton).performClick();
        AppLauncher.idle(1500);

        assertEquals("Adresse erfolgreich geändert", ShadowToast.getTextOfLatestToast());
        assertEquals("030 1234567", api.requireLoginResponse().getPhone1());
    }

    @Test
    public void invoiceIsNotOfferedAboveItsLimit() throws Exception {
        // Nine pieces at 59,00 € make 531,00 €, which drops Rechnung from the methods while Paypal
        // and Vorkasse keep their order.
        addToCart(4711002, 9);
        CartAddressFragment address = addressStep();

        assertEquals(listOf("Paypal", "Vorkasse"), labels(address.paymentRadioGroup));
    }

    @Test
    public void orderNeedsTheTermsAccepted() throws Exception {
        addToCart(4711001, 1);
        CartSummaryFragment summary = summary();
        // The checkout button is pressed without ticking the terms. The checkbox gets an error, no
        // order request is sent and the summary stays the current screen.
        main.findViewById(ViewIds.CHECK_OUT_BUTTON).performClick();
        AppLauncher.idle(800);

        assertNotNull(summary.agbCheckBox.getError());
        assertEquals(0, requests(ORDER));
        assertTrue(screen() instanceof CartSummaryFragment);
    }

    @Test
    public void soldOutProductCancelsTheOrder() throws Exception {
        // The first order with this product goes through. The second, with the same product added
        // again, is cancelled with a toast naming the product as sold out.
        addToCart(4712001, 1);
        CartSummaryFragment summary = summary();
        summary.agbCheckBox.setChecked(true);
        main.findViewById(ViewIds.CHECK_OUT_BUTTON).performClick();
        AppLauncher.idle(1500);
        addToCart(4712001, 1);
        summary = summary();
        summary.agbCheckBox.setChecked(true);
        main.findViewById(ViewIds.CHECK_OUT_BUTTON).performClick();
        AppLauncher.idle(1500);

                assertEquals("Bestellvorgang abgebrochen. Produkt ausverkauft: 471200100000", ShadowToast.getTextOfLatestToast());
        // After the cancellation the summary remains the current screen.
        assertTrue(screen() instanceof CartSummaryFragment);
    }

    /** Goes on from the address step with the first payment method to the summary. */
    private CartSummaryFragment summary() throws Exception {
        // Relies on the address step preselecting its first payment method, so no radio button is
        // clicked here.
        CartAddressFragment address = addressStep();
        address.gotoCheckoutButton.performClick();
        AppLauncher.idle(1500);
        AppLauncher.savePng(main, "checkout-summary.png");
        return (CartSummaryFragment) screen();
    }

    /**
     * Reads the labels of the group's children in layout order. Each child is cast to RadioButton,
     * so any other view in the group throws ClassCastException.
     */
    private static List<String> labels(RadioGroup group) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /**
     * Arrays.asList gives a fixed-size list, and assertEquals compares it with the ArrayList from
     * labels element by element through List.equals.
     */
    private static List<String> listOf(String... values) {
        return java.util.Arrays.asList(values);
    }
}
