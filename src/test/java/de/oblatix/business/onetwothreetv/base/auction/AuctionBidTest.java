/*
 * Places bids on the live auction with AppLauncher while logged in, then checks what the
 * ShopServer received and what the screens show: the success dialog, the updated bidder list, the
 * winners once the last units are gone, the payment method change and the refused coupon. setUp
 * stores a login before launch and waits for the auction and login data; every test starts with a
 * click on the bid button.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WinnerDataResponse;
import de.oblatix.business.onetwothreetv.base.product.redesign.QuantityToggleView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

/** Placing a bid on the live auction as the logged-in customer, then its payment method and coupon; the winners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionBidTest {

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		// Must come before launch so the app starts with this session and bids are allowed.
		AppLauncher.rememberLogin("auction-session-1");
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		// Four seconds let the auction data and the start-up login arrive, so the bid button acts
		// as for a logged-in customer.
		AppLauncher.idle(4000);
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	/**
	 * Looked up on every call, since each step can replace the fragment in the container.
	 */
	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	@Test
	public void bidIsPlacedAndTheFeedShowsTheBidder() throws Exception {
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(2000);

		assertTrue(launcher.server.received().contains("POST /api.shopchannel.example/auction/bid/"));
		// A bid that succeeds replaces the container's content with the success dialog fragment.
		assertTrue(screen() instanceof AuctionBidSucessDialogFragment);
		AppLauncher.savePng(main, "auction-bid-success.png");
		// Going back returns to the auction; the six-second wait lets the feed refresh with the
		// new bid.
		main.onBackPressed();
		AppLauncher.idle(6000);
		AppLauncher.savePng(main, "auction-after-bid.png");
		// The logged-in customer's first name now leads the list, ahead of the two bidders shown
		// before the bid.
		assertEquals("Erika, Sonnenblume, Uhrensammler", ((TextView) main.findViewById(ViewIds.bidder_list_textview)).getText().toString());
	}

	/**
	 * Four units are bought in a single bid; afterwards the auction is over, so the second click
	 * on the bid button opens the winners dialog instead of placing another bid, and the winners'
	 * list shows the customer first.
	 */
	@Test
	public void lastUnitsEndTheAuctionAndItsBiddersWin() throws Exception {
		((QuantityToggleView) main.findViewById(ViewIds.quantityView)).setSelectedQuantity(4);
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(2000);
		main.onBackPressed();
		AppLauncher.idle(6000);
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(1500);

		ListView winners = ShadowDialog.getLatestDialog().findViewById(ViewIds.bidder_list);
		assertEquals("Erika", ((WinnerDataResponse.Winner) winners.getAdapter().getItem(0)).getDisplayName());
		AppLauncher.savePng(main, "auction-ended.png");
	}

	@Test
	public void paymentMethodIsChangedAfterTheBid() throws Exception {
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(2000);
		((Spinner) main.findViewById(ViewIds.paymentSpinner)).setSelection(1);
		// Picking position 1 sends the change to the server straight away; a toast confirms it.
		AppLauncher.idle(1000);

		assertTrue(launcher.server.received().contains("POST /api.shopchannel.example/auction/paymentmethod/"));
		assertEquals("Die Zahlungsart wurde geändert.", ShadowToast.getTextOfLatestToast());

		// The next bid offers the chosen method first.
		main.onBackPressed();
		AppLauncher.idle(1500);
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(2000);
		// The next bid dialog preselects the method chosen last, which appears as "Paypal".
		assertEquals("Paypal", ((Spinner) main.findViewById(ViewIds.paymentSpinner)).getSelectedItem().toString());
	}

	@Test
	public void wrongCouponIsRefused() throws Exception {
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(2000);
		((EditText) main.findViewById(ViewIds.couponInput)).setText("FALSCH");
		// The server does not accept this code, and its refusal appears in the coupon message
		// view.
		main.findViewById(ViewIds.couponButton).performClick();
		AppLauncher.idle(1000);

		assertEquals("Der Gutschein ist nicht gültig.", ((TextView) main.findViewById(ViewIds.couponMessage)).getText().toString());
	}
}
