package de.oblatix.business.onetwothreetv.base.auction.redesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.product.redesign.QuantityToggleView;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The Plus auction, the start page's second tab, fed over its realtime channel; bids go to the auction service. On a
 * tablet the bid's confirmation opens above the tab, so the tab stays in view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class AuctionPlusTest {

	private static final String BIDS = "POST /auctions.shopchannel.example/v1/auctions/17093/bids";

	private AppLauncher launcher;
	private MainActivity main;
	private AuctionTabFragment tabs;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		AppLauncher.rememberLogin(null);
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		tabs = (AuctionTabFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		tabs.getTabLayout().getTabAt(1).select();
		AppLauncher.idle(500);
		AuctionPlusFragment fragment = (AuctionPlusFragment) tabs.getChildFragmentManager().findFragmentById(ViewIds.content_container);
		await(() -> fragment.oneTwoThreeApi.hasLoginResponse());
		await(() -> "8".contentEquals(text(ViewIds.amountLeftText)));
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	public void plusTabShowsTheRunningAuctionAndABidTakesAUnit() throws Exception {
		((ViewGroup) plus()).getChildAt(0).scrollTo(0, plus().findViewById(ViewIds.auction_product_layout).getTop());
		AppLauncher.savePng(main, "auction-plus.png");
		plus().findViewById(ViewIds.bidButton).performClick();
		await(() -> "7".contentEquals(text(ViewIds.amountLeftText)));
		assertTrue(launcher.server.received().contains(BIDS));
	}

	@Test
	public void aQuantityAboveWhatIsLeftFallsBackToOneUnit() throws Exception {
		QuantityToggleView quantity = plus().findViewById(ViewIds.quantityView);
		quantity.setSelectedQuantity(3);
		for (String left : new String[] {"5", "2"}) {
			plus().findViewById(ViewIds.bidButton).performClick();
			await(() -> left.contentEquals(text(ViewIds.amountLeftText)));
		}
		assertEquals(1, quantity.getSelectedQuantity());
		plus().findViewById(ViewIds.bidButton).performClick();
		await(() -> "1".contentEquals(text(ViewIds.amountLeftText)));
	}

	@Test
	public void aComingPlusShowPickedInTheGuideOpensThePlusTabAtItsDay() throws Exception {
		NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE_PLUS);
		event.setInitialShowDatePlus(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L));
		main.bus.post(event);
		AppLauncher.idle(500);
		tabs = (AuctionTabFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);

		assertEquals(1, tabs.getTabLayout().getSelectedTabPosition());
		await(() -> plus().findViewById(ViewIds.auction_product_layout).getVisibility() == View.GONE);
	}

	private View plus() {
		return tabs.getChildFragmentManager().findFragmentById(ViewIds.content_container).requireView();
	}

	private CharSequence text(int id) {
		return ((TextView) plus().findViewById(id)).getText();
	}

	private static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			AppLauncher.idle(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
