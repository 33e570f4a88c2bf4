/*
 * Robolectric test of the programme guide in a landscape tablet configuration. It resets the
 * filter store, launches the app and opens the guide. It then finds the landscape fragment inside
 * the guide's first tab page and checks that each of its three day columns lists at least 24
 * items. Fragments are found by tag: "f0" for the first tab page, "shows_col_1" to "shows_col_3"
 * for the columns.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramTabsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The programme guide on a tablet in landscape: three days side by side.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ProgramGuideTabletTest {

	private AppLauncher launcher;

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	public void guideShowsThreeDaysOfShows() throws Exception {
		// The filter store is reset to null before the launch, so a filter left by another test
		// cannot narrow the columns.
		FilterStore.Companion.update(null);
		launcher = new AppLauncher();
		MainActivity main = launcher.launch();
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
		// The long idle lets all three columns load their days before they are counted.
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "guide-tablet.png");

		ProgramTabsFragment tabs = (ProgramTabsFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		// "f0" is the first page of the tab pager. The landscape layout sits in that page's
		// fragment1 container.
		Fragment landscape = tabs.getChildFragmentManager().findFragmentByTag("f0").getChildFragmentManager().findFragmentById(ViewIds.fragment1);
		assertTrue(landscape instanceof ShowsTabletLandscapeFragment);
		for (int column = 1; column <= 3; column++) {
			View shows = landscape.getChildFragmentManager().findFragmentByTag("shows_col_" + column).getView();
			// The count is of adapter items, so at least 24 are required rather than exactly 24.
			assertTrue(((RecyclerView) shows.findViewById(ViewIds.show_list)).getAdapter().getItemCount() >= 24);
		}
	}
}
