/*
 * Logs in, opens My orders, and walks from the order list to an order's positions, a cancellation
 * and a parcel-tracking page. Rows are always built through the adapter at an index that counts
 * header rows, so index 4 is the first order and index 1 the first position. A fresh row is built
 * after each change because the adapter inflates a new view on every call. The last test repeats
 * the row click on a tablet-sized landscape configuration.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import de.oblatix.business.onetwothreetv.base.R;

/** My orders from the settings hub: the list, an order's positions, cancelling one, its parcel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends SettingsTestBase {

    @Before
    public void openOrders() throws Exception {
        // Orders belong to a customer, so the session is opened logged in before the orders
        // section is clicked.
        open(true);
        click(R.id.order_section_layout);
    }

    private ListView list(int id) {
        // Searches the current screen's view, so it only finds lists of the screen shown after the
        // latest navigation.
        return screen().getView().findViewById(id);
    }

    /** The list's row at the position, counted with the list's header, as it is drawn. */
    private View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new view each time, so a row fetched
        // before a change does not show it.
        return list.getAdapter().getView(position, null, list);
    }

    private void openFirstOrder() throws Exception {
        ListView orders = list(R.id.lateste_bestellungen_list);
        // Index 4 is the first order because the rows before it are header rows, such as the
        // balance; position doubles as the id.
        orders.performItemClick(row(orders, 4), 4, 4);
        AppLauncher.idle(1500);
    }

    @Test
    public void ordersAreListedUnderTheBalance() throws Exception {
        assertTrue(screen() instanceof LatestOrdersFragment);
        ListView orders = list(R.id.lateste_bestellungen_list);
        // The pattern allows a dot or a comma because the decimal separator depends on the locale.
        assertTrue(text(orders, R.id.balance_textview).matches(".*12[.,]50 €"));
        assertEquals("Bestellung 5002", text(row(orders, 4), R.id.order_number_textview));
        // The count includes the header rows, so 6 rows means the headers plus the orders.
        assertEquals(6, orders.getCount());
        AppLauncher.savePng(main, "settings_orders.png");
    }

    @Test
    public void orderShowsItsPositionsAndTotals() throws Exception {
        openFirstOrder();
        assertTrue(screen() instanceof LatestOrderDetailFragment);
        ListView positions = list(R.id.order_list_view);
        assertEquals("Silberkette mit Anhänger", text(row(positions, 1), R.id.item_product_name));
        // DecimalFormat uses the default locale, so the expected total gets the same separator as
        // the app's own formatting of 129.80.
        assertEquals(new java.text.DecimalFormat("0.00").format(129.80) + " €", text(positions, R.id.order_detail_summary_grand_total));
        assertEquals(View.VISIBLE, positions.findViewById(R.id.order_detail_summary_refund_row).getVisibility());
        AppLauncher.savePng(main, "settings_order_detail.png");
    }

    @Test
    public void confirmedCancelIsSentAndShownInProgress() throws Exception {
        openFirstOrder();
        ListView positions = list(R.id.order_list_view);
        // Index 2 is the order's second position, the one cancelled on the server below.
        row(positions, 2).findViewById(R.id.item_product_cancel_order_button).performClick();
        AppLauncher.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Position Pfannenset Keramik 3-teilig stornieren?", shadowOf(dialog).getTitle().toString());
        assertEquals("Die Bestellung von Pfannenset Keramik 3-teilig wird storniert.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(1500);

        // The cancel request carries the order number 5002, the position index 2 and the session
        // remembered by open(true).
        assertTrue(requests("POST /api.shopchannel.example/customer/order/cancel/5002/2/settings-session-1") > 0);
        // The row is rebuilt here so that it shows the state after the cancel answer.
        View cancelled = row(positions, 2);
        assertEquals("Stornierung in Bearbeitung", text(cancelled, R.id.item_product_cancellation_status));
        assertEquals(View.GONE, cancelled.findViewById(R.id.item_product_cancel_order_button).getVisibility());
        // Position 1 shows no cancel button either.
        assertEquals(View.GONE, row(positions, 1).findViewById(R.id.item_product_cancel_order_button).getVisibility());
    }

    @Test
    public void trackingLinkOpensTheParcelPage() throws Exception {
        openFirstOrder();
        row(list(R.id.order_list_view), 1).findViewById(R.id.order_detail_item_tracking).performClick();
        AppLauncher.idle(500);

        assertTrue(screen() instanceof ProductTrackingFragment);
        WebView page = screen().getView().findViewById(R.id.product_tracking_webview);
        assertEquals(launcher.server.url() + "/tracking.shopchannel.example/track/00340434161094027318", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletRowOpensTheOrder() throws Exception {
        row(list(R.id.lateste_bestellungen_list), 4).performClick();
        AppLauncher.idle(1500);
        assertTrue(screen() instanceof LatestOrderDetailFragment);
    }
}
