/*
 * Opens the HOSTS section through the main activity's bus and checks the moderator tiles and the
 * detail page against the data the launcher's server returns. Each test launches the app and
 * closes the drawer; screen reads the container fragment, and text reads a TextView's text from a
 * fragment. On a phone the detail page replaces the list in the container. On the tablet layout it
 * opens in a child container beside the list. An unknown id ends on the connection error screen.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import events.ShowFragmentEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The moderators (HOSTS): their tiles, and one moderator's page with the profile and the coming shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeratorTest {

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	/**
	 * Assumes the id belongs to a TextView inside the fragment's own view.
	 */
	private String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void hostsListTheModeratorsAndATileOpensItsModerator() throws Exception {
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.HOSTS));
		AppLauncher.idle(1500);
		AppLauncher.savePng(main, "moderators.png");
		RecyclerView list = screen().getView().findViewById(ViewIds.moderator_list);
		// The server's data holds three moderators.
		assertEquals(3, list.getAdapter().getItemCount());

		// Position 1 is the second tile. findViewHolderForAdapterPosition returns null for a row
		// that isn't laid out, so the idle wait above has to let the list bind first.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "moderator-detail.png");

		ModeratorDetailFragment detail = (ModeratorDetailFragment) screen();
		// The name and bio expected here belong to the server's second moderator.
		assertEquals("Jonas Winter", text(detail, ViewIds.name_text));
		assertEquals("Jonas testet Haushaltsgeräte live und schaut, was sie wirklich können.", text(detail, ViewIds.bio_text));
		assertTrue(((RecyclerView) detail.getView().findViewById(ViewIds.shows_recycler_view)).getAdapter().getItemCount() > 0);
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletTheModeratorOpensBesideTheList() throws Exception {
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.HOSTS));
		AppLauncher.idle(1500);
		ModeratorFragment moderators = (ModeratorFragment) screen();
		((RecyclerView) moderators.getView().findViewById(ViewIds.moderator_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "moderators-tablet.png");

		// The list fragment stays in the container; the detail lives in its child fragment
		// manager.
		assertSame(moderators, screen());
		Fragment detail = moderators.getChildFragmentManager().findFragmentById(ViewIds.showDetailContainer);
		assertEquals("Anna Sommer", text(detail, ViewIds.name_text));
	}

	@Test
	public void anUnknownModeratorLeadsToTheConnectionErrorScreen() throws Exception {
		// Id 999 is not in the server's data.
		main.bus.post(new ShowFragmentEvent(ModeratorDetailFragment.newInstance(999, true), true, true));
		AppLauncher.idle(3000);

		// The request must reach the server, and its failing reply leads to the error container.
		assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/fetch/moderator/data/999"));
		assertTrue(screen() instanceof ConnectionErrorApiContainerFragment);
	}
}
