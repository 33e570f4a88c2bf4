package de.oblatix.business.onetwothreetv.base.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import events.ShowFragmentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * PayPal's Express Checkout page in the app's web view: the buyer's approval brings PayPal's
 * shipping address into the order and the payment is done before the summary opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaypalTest extends CheckoutTestBase {

    private static final String NVP = "POST /api-3t.paypal.example/nvp/";

    @Test
    public void approvedPaymentTakesPaypalsAddressAndOpensTheSummary() throws Exception {
        addToCart(4711001, 1);
        openCart();
        WebView web = openPaypal("EC-7TS41234");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/www.paypal.example/cgi-bin/webscr?cmd=_express-checkout&token=EC-7TS41234"));
        AppLauncher.savePng(main, "paypal.png");

        boolean handled = client(web).shouldOverrideUrlLoading(web, "https://www.shop.example/paypal/success?token=EC-7TS41234&PayerID=PAYER4711");
        AppLauncher.idle(2000);

        assertTrue(handled);
        assertEquals(2, requests(NVP));
        assertEquals("Invalidenstraße", api.requireLoginResponse().getDeliveryStreet());
        assertEquals("44", api.requireLoginResponse().getDeliveryStreetNumber());
        CartSummaryFragment summary = (CartSummaryFragment) screen();
        assertEquals("Paypal", text(summary.invoiceTextView));
    }

    @Test
    public void cancelledPaymentGoesBack() throws Exception {
        addToCart(4711001, 1);
        openCart();
        WebView web = openPaypal("EC-7TS41234");

        client(web).shouldOverrideUrlLoading(web, "https://www.shop.example/paypal/cancel?token=EC-7TS41234");
        AppLauncher.idle(500);

        assertEquals(0, requests(NVP));
        assertTrue(screen() instanceof CartFragment);
    }

    @Test
    public void otherPagesStayInTheWebView() throws Exception {
        WebView web = openPaypal("EC-7TS41234");

        assertFalse(client(web).shouldOverrideUrlLoading(web, "https://www.paypal.example/help"));
        assertEquals(0, requests(NVP));
    }

    private WebView openPaypal(String token) throws Exception {
        PaypalFragment paypal = new PaypalFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        paypal.setArguments(args);
        bus.post(new ShowFragmentEvent(paypal, true, true));
        AppLauncher.idle(500);
        return main.findViewById(ViewIds.webView);
    }

    private static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }
}
