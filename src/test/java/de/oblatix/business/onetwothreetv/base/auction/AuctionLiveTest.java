/*
 * Checks the start page's live auction as a logged-out visitor: the auction data request, the
 * bidder names, the two day offers and the variant choice. It also checks that a bid without login
 * sends the visitor to the login screen instead of the server. Each test launches the app, closes
 * the drawer and waits three seconds for the data.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.auction.model.Variant;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationAndLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** Watching the live auction on the start page: the feed, the bidders, the day offers and the variants. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionLiveTest {

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		AppLauncher.idle(3000);
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	public void startPageShowsTheRunningAuction() throws Exception {
		AppLauncher.savePng(main, "auction-start.png");

		// The start page loads its auction from the auction data endpoint, not from the shop API.
		assertTrue(launcher.server.received().contains("GET /auctiondata.shopchannel.example/data"));
		// Without a bid from this visitor, the list holds only the two other bidders.
		assertEquals("Sonnenblume, Uhrensammler", ((TextView) main.findViewById(ViewIds.bidder_list_textview)).getText().toString());
		assertEquals(2, ((RecyclerView) main.findViewById(ViewIds.offer_recyclerview)).getAdapter().getItemCount());
	}

	@Test
	public void soldOutVariantIsNotOffered() {
		Spinner variants = main.findViewById(ViewIds.variantSpinner);
		// The server's auction has a sold-out variant, which the spinner leaves out, so a single
		// variant remains.
		assertEquals(1, variants.getCount());
		assertEquals("Armband Leder braun", ((Variant) variants.getItemAtPosition(0)).getName());
	}

	@Test
	public void bidWithoutLoginLeadsToTheLogin() throws Exception {
		// No login is stored, so the click goes to the login screen.
		main.findViewById(ViewIds.bidButton).performClick();
		AppLauncher.idle(800);

		assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof RegistrationAndLoginFragment);
		// No bid reaches the server without a login.
		assertFalse(launcher.server.received().contains("POST /api.shopchannel.example/auction/bid/"));
	}
}
