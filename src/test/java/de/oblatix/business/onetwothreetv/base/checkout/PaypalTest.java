/*
 * paypalPage() picks the Paypal radio button on the address step and goes on, after which the
 * app's WebView holds the page served for PayPal. The tests fetch that page's HTML themselves,
 * pull out a link by its id and hand it to the WebView's client, as a tap on that link would. They
 * then count the NVP requests the server received to see which PayPal calls the app made.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * PayPal chosen in the checkout: PayPal's Express Checkout page in the app's web view, whose
 * approval brings PayPal's shipping address into the order and pays before the summary opens; the
 * order is placed with PayPal's transaction id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaypalTest extends CheckoutTestBase {

    /**
     * Both constants are request lines matched exactly by requests(). NVP counts calls to PayPal's
     * NVP path, and ORDER counts orders sent to the shop.
     */
    private static final String NVP = "POST /api-3t.paypal.example/nvp/";
    private static final String ORDER = "POST /api.shopchannel.example/checkout/";

    @Test
    public void approvedPaymentOpensTheSummaryAndPlacesTheOrder() throws Exception {
        WebView web = paypalPage();
        AppLauncher.savePng(main, "paypal.png");

        // A true return means the app handles the address itself instead of letting the WebView
        // load it.
        assertTrue(client(web).shouldOverrideUrlLoading(web, link(web, "pay")));
        AppLauncher.idle(2000);

        // Three NVP calls in all: one made before the page opened (see the cancel test) and two
        // more after approval.
        assertEquals(3, requests(NVP));
        // The delivery street and number from PayPal's answer end up in the login response.
        assertEquals("Invalidenstraße", api.requireLoginResponse().getDeliveryStreet());
        assertEquals("44", api.requireLoginResponse().getDeliveryStreetNumber());
        CartSummaryFragment summary = (CartSummaryFragment) screen();
        // The summary shows the chosen payment method by name.
        assertEquals("Paypal", text(summary.invoiceTextView));
        AppLauncher.savePng(main, "paypal-summary.png");

        summary.agbCheckBox.setChecked(true);
        main.findViewById(ViewIds.CHECK_OUT_BUTTON).performClick();
        AppLauncher.idle(1500);

        CartCheckoutFinishedFragment finished = (CartCheckoutFinishedFragment) screen();
        assertTrue(text(finished.orderDetailsTextView).contains("SC-10001"));
    }

    @Test
    public void cancelledPaymentGoesBackWithoutOrder() throws Exception {
        WebView web = paypalPage();

        assertTrue(client(web).shouldOverrideUrlLoading(web, link(web, "cancel")));
        AppLauncher.idle(500);

        // Only the NVP call made when the page opened was sent. Cancelling adds none, no order is
        // sent, and the address step is shown again.
        assertEquals(1, requests(NVP));
        assertEquals(0, requests(ORDER));
        assertTrue(screen() instanceof CartAddressFragment);
    }

    @Test
    public void otherPagesStayInTheWebView() throws Exception {
        WebView web = paypalPage();

        // Any address other than the pay and cancel links returns false, so the WebView loads it
        // itself and no NVP call follows.
        assertFalse(client(web).shouldOverrideUrlLoading(web, "https://www.paypal.example/help"));
        assertEquals(1, requests(NVP));
    }

    /** Goes through the checkout with PayPal chosen: the web view shows PayPal's page. */
    private WebView paypalPage() throws Exception {
        addToCart(4711001, 1);
        RadioGroup payment = addressStep().paymentRadioGroup;
        // Clicks the child labelled Paypal. If no label matches, nothing is clicked and the
        // preselected first method stays chosen.
        for (int i = 0; i < payment.getChildCount(); i++) {
            if (((RadioButton) payment.getChildAt(i)).getText().toString().equals("Paypal")) {
                payment.getChildAt(i).performClick();
            }
        }
        main.findViewById(ViewIds.gotoCheckoutButton).performClick();
        AppLauncher.idle(1500);
        // findViewById's generic return type lets the result be returned as a WebView without a
        // cast.
        return main.findViewById(ViewIds.webView);
    }

    /** The address of the link on the page the web view loaded, as a tap on it would open it. */
    private static String link(WebView web, String id) throws Exception {
        String page;
        // The HTML is fetched again through java.net.URL from the address the WebView last loaded.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Expects the id attribute followed directly by href in the same tag, separated by exactly
        // one space; the capture group is the href value.
        Matcher link = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(page);
        // On no match the whole page is the failure message, which shows what was served.
        assertTrue(page, link.find());
        return link.group(1);
    }

    private static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }
}
