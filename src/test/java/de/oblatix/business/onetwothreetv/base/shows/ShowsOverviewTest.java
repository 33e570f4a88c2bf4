package de.oblatix.business.onetwothreetv.base.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ActivityReflector;

import picker.ShowPickerDialog;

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
		MainActivity main = openOverview();
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "show-overview.png");

		ShowsOverviewFragment overview = (ShowsOverviewFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		RecyclerView recommendations = overview.getView().findViewById(ViewIds.recommendations_recycler_view);
		assertEquals(View.VISIBLE, recommendations.getVisibility());
		assertTrue(recommendations.getAdapter().getItemCount() > 0);
		assertTrue(((RecyclerView) overview.getView().findViewById(ViewIds.highlights_recycler_view)).getAdapter().getItemCount() > 0);
		overview.getView().scrollTo(0, recommendations.getTop());
		AppLauncher.savePng(main, "show-overview-recommendations.png");
		boolean asked = false;
		for (String request : launcher.server.received()) {
			asked |= request.startsWith("GET /recommendations.shopchannel.example");
		}
		assertTrue(asked);
	}

	@Test
	public void aFormatPickedInTheRecreatedListOpensItsDetails() throws Exception {
		MainActivity main = openOverview();
		AppLauncher.idle(3000);
		ShowsOverviewFragment overview = (ShowsOverviewFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		// The list as the system recreates it, from its arguments alone.
		ShowPickerDialog restored = new ShowPickerDialog();
		restored.setArguments(overview.getChildFragmentManager().findFragmentById(ViewIds.shows_container).getArguments());
		overview.getChildFragmentManager().beginTransaction().replace(ViewIds.shows_container, restored).commitNow();

		((ViewGroup) ((ViewGroup) restored.requireView()).getChildAt(0)).getChildAt(1).performClick();
		AppLauncher.idle(500);
		assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof ShowFormatDetailFragment);
	}

	@Test
	public void formatsArrivingWhileTheAppIsInTheBackgroundAreShownOnReturn() throws Exception {
		MainActivity main = openOverview();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityReflector activity = reflector(ActivityReflector.class, main);
		activity.performPause();
		activity.performSaveInstanceState(new Bundle());
		activity.performStop(false, "stop()");
		AppLauncher.idle(2000);
		activity.performRestart(true);
		activity.performResume(true, "resume()");
		AppLauncher.idle(2000);

		ShowsOverviewFragment overview = (ShowsOverviewFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		assertTrue(overview.getChildFragmentManager().findFragmentById(ViewIds.shows_container) instanceof ShowPickerDialog);
	}

	private MainActivity openOverview() throws Exception {
		launcher = new AppLauncher();
		MainActivity main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SHOW_OVERVIEW));
		return main;
	}
}
