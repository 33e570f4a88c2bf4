package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** The parallel auctions, opened from the drawer, fed over their public channel and the bidder's private channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParallelAuctionTest {

	private static final String PUBLIC_CHANNEL = "public:0E7264FED770352FE6A1EF25EE545572";
	private static final String BIDS = "POST /auctions.shopchannel.example/v1/auctions/18001/bids";

	private AppLauncher launcher;
	private MainActivity main;
	private View slot;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		AppLauncher.rememberLogin(null);
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.PARALLEL_AUCTIONS));
		AppLauncher.idle(500);
		slot = main.getSupportFragmentManager().findFragmentById(ViewIds.container).requireView().findViewById(ViewIds.scene_root_1);
		await(() -> slot.findViewById(ViewIds.parallel_product_name_textview) != null
				&& "Goldkette Figaro 585".contentEquals(text(ViewIds.parallel_product_name_textview)));
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	public void sectionShowsTheAuctionAndABidLeadsOverThePrivateChannel() throws Exception {
		AppLauncher.savePng(main, "parallel-auctions.png");
		assertTrue(text(ViewIds.parallel_countdown_textview).toString().matches("00:5\\d:\\d\\d"));
		bid("50");
		await(() -> "Du liegst mit 50,00 € vorne.".contentEquals(text(ViewIds.parallel_status_textview)));
		assertTrue(launcher.server.received().contains(BIDS));
		assertEquals("50,00 €", text(ViewIds.parallel_price_textview).toString());
		AppLauncher.savePng(main, "parallel-auctions-bid.png");
	}

	@Test
	public void bidBelowTheMinimumIsMarkedAndNotSent() throws Exception {
		bid("30");
		assertEquals("Das Mindestgebot ist 46,00 €.", String.valueOf(((EditText) slot.findViewById(ViewIds.parallel_bid_edittext)).getError()));
		assertFalse(launcher.server.received().contains(BIDS));
	}

	@Test
	public void bidThatIsNoAmountIsMarkedAndNotSent() throws Exception {
		bid("");
		assertEquals("Bitte gib einen Betrag in Euro ein.", String.valueOf(((EditText) slot.findViewById(ViewIds.parallel_bid_edittext)).getError()));
		assertFalse(launcher.server.received().contains(BIDS));
	}

	@Test
	public void leavingRightAfterAnUpdateKeepsTheChannelClosed() throws Exception {
		long attached = publicChannelAttaches();
		AppLauncher.pauseAndResume(main);
		await(() -> publicChannelAttaches() == attached + 1);
		AppLauncher.idle(300);
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
		AppLauncher.idle(3000);
		assertEquals(attached + 1, publicChannelAttaches());
	}

	private long publicChannelAttaches() {
		return launcher.server.attachedChannels().stream().filter(PUBLIC_CHANNEL::equals).count();
	}

	private void bid(String amount) throws Exception {
		((EditText) slot.findViewById(ViewIds.parallel_bid_edittext)).setText(amount);
		slot.findViewById(ViewIds.parallel_bid_button).performClick();
		AppLauncher.idle(300);
	}

	private CharSequence text(int id) {
		return ((TextView) slot.findViewById(id)).getText();
	}

	private static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			AppLauncher.idle(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
