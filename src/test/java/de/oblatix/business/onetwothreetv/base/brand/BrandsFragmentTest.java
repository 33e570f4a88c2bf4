/*
 * Opens the brands section through MainActivity's bus, checks the server's brand list in the grid,
 * and clicks the first brand to reach its product list.
 */
package de.oblatix.business.onetwothreetv.base.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** The BRANDS section lists the shop's brands and opens a brand's products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandsFragmentTest {

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	@Test
	public void brandsAreListedAndABrandOpensItsProducts() throws Exception {
		// The drawer is closed and the app idled first, so the section event is not posted while
		// the drawer is still open.
		main.getNavigationDrawerFragment().closeDrawer();
		AppLauncher.idle(800);
		// Selecting the section through the bus does the same as tapping its entry in the drawer.
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.BRANDS));
		AppLauncher.idle(1000);

		GridView grid = screen().getView().findViewById(ViewIds.gridView);
		// The grid holds one entry per brand the server returns: five.
		assertEquals(5, grid.getAdapter().getCount());
		AppLauncher.savePng(main, "h13-brands.png");

		// A fresh item view from the adapter is enough for performItemClick, which calls the
		// grid's listener with position 0 and id 0.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		AppLauncher.idle(1000);

		assertTrue(screen() instanceof ProductFragment);
		// The first brand's product screen reports its four products in the count label.
		assertEquals("4 Artikel", ((TextView) screen().getView().findViewById(ViewIds.product_count_textview)).getText().toString());
	}
}
