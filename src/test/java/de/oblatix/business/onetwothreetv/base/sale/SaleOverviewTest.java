/*
 * Opens the SALE section and checks the sale overview's numbers, the list opened by its
 * biggest-savings link, and the fresh-arrivals row. setUp closes the drawer and posts the section
 * event straight on the bus, as the drawer would, then waits for the data. recycler digs the
 * RecyclerView out of whatever view the fragment exposes, so the assertions do not depend on how
 * that view is nested.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.WrapperListAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.product.ProductAdapter;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** The SALE section: the reduced campaign sorted three ways, and the list it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaleOverviewTest {

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		// The drawer is closed first so that the screenshot and the clicks reach the sale screen
		// and not the drawer over it.
		main.getNavigationDrawerFragment().closeDrawer();
		AppLauncher.idle(800);
		// Posting the event skips the drawer rows entirely, so this test does not depend on the
		// drawer's labels.
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SALE));
		AppLauncher.idle(1500);
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	@Test
	public void saleShowsTheReducedCampaignAndOpensTheBiggestSavings() throws Exception {
		SaleOverviewFragment sale = (SaleOverviewFragment) screen();
		// The count and the percentage come from the sale campaign the server returns; contains
		// allows for text around the 44%.
		assertEquals("15 reduzierte Artikel", sale.saleItemCountTextview.getText().toString());
		assertTrue(sale.maxSavingsTextView.getText().toString().contains("44%"));
		AppLauncher.savePng(main, "h13-sale.png");

		sale.biggestSavingsTextView.performClick();
		AppLauncher.idle(500);

		assertTrue(screen() instanceof ProductFragment);
		GridView grid = screen().getView().findViewById(ViewIds.gridViewId);
		// The grid's adapter is a WrapperListAdapter around the ProductAdapter, so it is unwrapped
		// before the cast; without the wrapper this line throws ClassCastException.
		ProductAdapter adapter = (ProductAdapter) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
		// The first product after the biggest-savings link must be the one with the largest
		// saving.
		assertEquals("Messerblock 6-teilig", adapter.getItem(0).getItem().getBezeichnung());
	}

	@Test
	public void freshArrivalsLeaveOutItemsWithoutDiscount() throws Exception {
		SaleOverviewFragment sale = (SaleOverviewFragment) screen();
		assertEquals(13, recycler(sale.freshArrivalsProductsView).getAdapter().getItemCount());
	}

	private static RecyclerView recycler(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		// The instanceof test sits in the loop condition, so a plain View ends the loop at once
		// without a cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
