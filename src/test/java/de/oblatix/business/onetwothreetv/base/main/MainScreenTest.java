/*
 * Drives the main screen's navigation, both through the drawer list and through events posted on
 * MainActivity's bus, then checks which fragment fills the main container. Every test gets a
 * freshly launched app. click selects a drawer entry by its visible title, and screen reads the
 * fragment currently in the container. Idle waits after each action let fragment transactions and
 * drawer animations finish before the asserts run.
 */
package de.oblatix.business.onetwothreetv.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;

import events.LoadingEvent;
import events.ShowFragmentEvent;

import java.util.Arrays;
import java.util.Collections;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.ViewIds;

/**
 * The main screen's navigation: drawer entries, the events other screens post, and the loading
 * indicator.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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

	/**
	 * Finds the row's position from the drawer's current titles, builds that row through the
	 * adapter, and fires the item click as a tap would. The title must match the shown text
	 * exactly.
	 */
	private void click(String entry) throws Exception {
		ListView tree = main.findViewById(ViewIds.tree_view);
		int position = AppLauncher.drawerEntries(main).indexOf(entry);
		View row = tree.getAdapter().getView(position, null, tree);
		tree.performItemClick(row, position, position);
		// The wait covers the drawer closing and the section's fragment transaction.
		AppLauncher.idle(800);
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	@Test
	public void drawerEntryOpensItsSection() throws Exception {
		click("Settings");

		assertTrue(screen() instanceof SettingsFragment);
		// Choosing a section must also close the drawer.
		assertFalse(main.getNavigationDrawerFragment().isDrawerOpen());
	}

	@Test
	public void categoriesOpenOnTheShopsTopCategories() throws Exception {
		// Subcategories are absent at first. The first Categories click expands them into the
		// drawer list and the second click collapses them again.
		assertFalse(AppLauncher.drawerEntries(main).contains("Schmuck"));
		click("Categories");
		assertTrue(AppLauncher.drawerEntries(main).containsAll(Arrays.asList("Shop", "Schmuck", "Haushalt", "Beauty")));
		click("Categories");
		assertFalse(AppLauncher.drawerEntries(main).contains("Schmuck"));
	}

	@Test
	public void categoryIsSearchedAndOpened() throws Exception {
		// A request line as the test server records it: the method, then the original host as the
		// first path segment.
		String search = "GET /search-new.shopchannel.example/FACT-Finder/Search.ff";
		click("Categories");
		// Counted before the category click, so only the search caused by that click raises the
		// count, whatever the Categories click already sent.
		int searches = Collections.frequency(launcher.server.received(), search);
		click("Haushalt");

		assertEquals(searches + 1, Collections.frequency(launcher.server.received(), search));
		assertTrue(screen() instanceof ProductFragment);
	}

	@Test
	public void shownScreenGoesBackToTheSection() throws Exception {
		// A ShowFragmentEvent posted on the bus replaces the container's content with the given
		// fragment.
		main.bus.post(new ShowFragmentEvent(PlaceholderFragment.newInstance(NavigationSection.HOSTS.titleResource)));
		AppLauncher.idle(100);
		assertTrue(screen() instanceof PlaceholderFragment);

		// The drawer is open after launch. Closing it first makes back pop the shown screen
		// instead of just closing the drawer.
		main.getNavigationDrawerFragment().closeDrawer();
		AppLauncher.idle(800);
		main.onBackPressed();
		AppLauncher.idle(100);
		// Back returns to the section shown before, the live auction start page.
		assertTrue(screen() instanceof AuctionTabFragment);
	}

	@Test
	public void searchSectionPutsTextIntoDrawerSearch() throws Exception {
		// The drawer is closed first so the test can prove that the search event reopens it.
		main.getNavigationDrawerFragment().closeDrawer();
		AppLauncher.idle(800);
		NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.SEARCH);
		event.searchText = "ring";
		main.bus.post(event);
		AppLauncher.idle(500);

		assertTrue(main.getNavigationDrawerFragment().isDrawerOpen());
		assertEquals("ring", ((TextView) main.findViewById(ViewIds.search_field)).getText().toString());
		// The search section fills only the drawer's search field; the container keeps the auction
		// page.
		assertTrue(screen() instanceof AuctionTabFragment);
	}

	@Test
	public void loadingEventsShowAndHideTheIndicator() throws Exception {
		View indicator = main.findViewById(ViewIds.loading_indicator);
		// No idle step comes between post and assert, so the indicator must change while the event
		// is being posted.
		main.bus.post(new LoadingEvent(true));
		assertEquals(View.VISIBLE, indicator.getVisibility());
		main.bus.post(new LoadingEvent(false));
		assertEquals(View.GONE, indicator.getVisibility());
	}

	@Test
	public void notLoggedInDialogLeadsToSettings() throws Exception {
		NotLoggedInDialogFragment fragment = new NotLoggedInDialogFragment();
		// Shown with a null tag; the test keeps the fragment reference itself.
		fragment.show(main.getSupportFragmentManager(), null);
		AppLauncher.idle(100);
		AlertDialog dialog = (AlertDialog) fragment.getDialog();
		// The positive button is the one that leads to the settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(100);

		assertTrue(screen() instanceof SettingsFragment);
	}
}
