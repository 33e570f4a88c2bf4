/*
 * Robolectric test of the show overview. It launches the app, closes the drawer and opens the
 * SHOW_OVERVIEW section over the bus. After idling, it checks three things: the recommendations
 * list is visible and filled, the highlights list is filled, and at least one request went to the
 * recommendation host. Pictures are saved before and after scrolling to the recommendations.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The show overview (SHOW_OVERVIEW): today's show highlights and the shows the recommendation
 * service recommends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowsOverviewTest {

	private AppLauncher launcher;

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	public void overviewShowsHighlightsAndRecommendedShows() throws Exception {
		launcher = new AppLauncher();
		MainActivity main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SHOW_OVERVIEW));
		// The long idle lets both lists load before their adapters are counted.
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "show-overview.png");

		ShowsOverviewFragment overview = (ShowsOverviewFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		RecyclerView recommendations = overview.getView().findViewById(ViewIds.recommendations_recycler_view);
		assertEquals(View.VISIBLE, recommendations.getVisibility());
		assertTrue(recommendations.getAdapter().getItemCount() > 0);
		assertTrue(((RecyclerView) overview.getView().findViewById(ViewIds.highlights_recycler_view)).getAdapter().getItemCount() > 0);
		// Scrolling brings the recommendations to the top for the second picture.
		overview.getView().scrollTo(0, recommendations.getTop());
		AppLauncher.savePng(main, "show-overview-recommendations.png");
		// Each request is ORed into asked, so a single request starting with the recommendation
		// host is enough. An empty request log leaves asked false.
		boolean asked = false;
		for (String request : launcher.server.received()) {
			asked |= request.startsWith("GET /recommendations.shopchannel.example");
		}
		assertTrue(asked);
	}
}
