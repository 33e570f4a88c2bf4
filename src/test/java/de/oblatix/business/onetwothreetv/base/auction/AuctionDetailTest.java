package de.oblatix.business.onetwothreetv.base.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** The details of the product on auction, opened from the auction's details tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionDetailTest {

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
	public void detailsTabShowsTheProduct() throws Exception {
		main.findViewById(ViewIds.product_info_details_button).performClick();
		AppLauncher.idle(2000);
		Fragment screen = main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		AppLauncher.savePng(main, "auction-detail.png");

		assertTrue(screen instanceof AuctionProductDetailDialogFragment);
		assertEquals("Fliegeruhr Automatik Edelstahl", ((TextView) screen.getView().findViewById(ViewIds.product_name)).getText().toString());
		assertTrue(((TextView) screen.getView().findViewById(ViewIds.product_description)).getText().toString().startsWith("Automatikwerk"));
		assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/product/rating/937145"));

		screen.getView().findViewById(ViewIds.third_action_button).performClick();
		assertEquals(View.GONE, screen.getView().findViewById(ViewIds.third_action_label).getVisibility());
		assertEquals(View.VISIBLE, screen.getView().findViewById(ViewIds.details_heading).getVisibility());
	}
}
