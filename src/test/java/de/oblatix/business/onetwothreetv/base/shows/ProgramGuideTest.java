/*
 * Robolectric tests of the programme guide. setUp resets the filter store, launches the app,
 * records the day and opens the guide. Every test therefore starts on the normal tab with the
 * day's shows loaded. shows(tab) finds a tab's list through the pager tag "f" plus the tab and its
 * fragment1 container. listed() reads the shows from that list's adapter, and texts() collects the
 * texts on screen. Filters are posted as FilterEvents on the activity's bus, and the counts 24 and
 * 8 come from the launcher's server data.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.preview.PreviewFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramTabsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import program.ShowListItem;

import res.ViewIds;

/**
 * The programme guide (GUIDE): the day's shows of the normal programme, the Plus tab with its
 * access check, and the filter by moderator.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramGuideTest {

	private AppLauncher launcher;
	private MainActivity main;
	/** The day the guide is opened on; the next one too if midnight passes before the check. */
	private String openedOn;

	@Before
	public void setUp() throws Exception {
		// Resetting the store before the launch keeps a filter from an earlier test out of this
		// test's lists.
		FilterStore.Companion.update(null);
		launcher = new AppLauncher();
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		// The day is taken just before the guide is opened, so it matches the day the guide
		// requests.
		openedOn = ApiConfig.DAY_FORMAT.format(new Date());
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
		AppLauncher.idle(2500);
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private ProgramTabsFragment tabs() {
		return (ProgramTabsFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	/** The shows list of the tab's programme (0 normal, 1 Plus). */
	private ShowsFragment shows(int tab) {
		// The page tag is "f" followed by the tab's position, so tab 1 gives "f1".
		Fragment program = tabs().getChildFragmentManager().findFragmentByTag("f" + tab);
		return (ShowsFragment) program.getChildFragmentManager().findFragmentById(ViewIds.fragment1);
	}

	private static List<String> texts(View view, List<String> into) {
		// isShown is true only if the view and all its ancestors are visible, so texts inside
		// hidden containers are left out. The same list is passed down the walk and returned at
		// the end.
		if (view instanceof TextView && view.isShown()) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private List<Show> listed(ShowsFragment shows) {
		List<Show> listed = new ArrayList<>();
		RecyclerView list = shows.getView().findViewById(ViewIds.show_list);
		// Items without a show are skipped, so the result counts shows, not list rows.
		for (ShowListItem item : ((program.ProgramAdapter) list.getAdapter()).getItems()) {
			if (item.getShow() != null) {
				listed.add(item.getShow());
			}
		}
		return listed;
	}

	@Test
	public void guideListsTodaysShowsOfTheNormalProgramme() throws Exception {
		AppLauncher.savePng(main, "guide.png");

		String request = "GET /api.shopchannel.example/fetch/shows/";
		// A request for either day passes. openedOn alone would fail if the date changed between
		// setUp and this check.
		assertTrue(launcher.server.received().contains(request + openedOn + "/")
				|| launcher.server.received().contains(request + ApiConfig.DAY_FORMAT.format(new Date()) + "/"));
		List<String> titles = new ArrayList<>();
		for (Show show : listed(shows(0))) {
			titles.add(show.getShowName());
		}
		// All 24 of the day's shows must be listed.
		assertEquals(24, titles.size());
		assertTrue(titles.toString(), titles.contains("Auktionsnacht") && titles.contains("Schmuckzeit"));
		// The list scrolls to the show of the current hour: whichever rows that brings on screen show their titles.
		List<String> shown = texts(shows(0).getView(), new ArrayList<String>());
		// disjoint being false means at least one listed title is visible on screen.
		assertFalse(shown.toString(), Collections.disjoint(shown, titles));
	}

	@Test
	public void plusTabSwapsTheListForTheBannerWhileAPlusShowRuns() throws Exception {
		// false switches the page without animation, so the idle only has to cover loading the
		// Plus page.
		tabs().getViewPager().setCurrentItem(1, false);
		AppLauncher.idle(2500);
		AppLauncher.savePng(main, "guide-plus.png");

		View page = tabs().getChildFragmentManager().findFragmentByTag("f1").getView();
		// "f1" is the Plus page. There the banner is shown and the list container is gone.
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.plusBanner).getVisibility());
		assertEquals(View.GONE, page.findViewById(ViewIds.fragment1).getVisibility());
	}

	@Test
	public void moderatorFilterNarrowsTheListAndStaysWhenTheTabIsShownAgain() throws Exception {
		// The filter is posted before the tab switches, so the test also checks that it survives
		// leaving the normal tab and coming back.
		main.bus.post(new FilterEvent("13", "moderator"));
		AppLauncher.idle(300);
		tabs().getViewPager().setCurrentItem(1, false);
		AppLauncher.idle(1500);
		tabs().getViewPager().setCurrentItem(0, false);
		AppLauncher.idle(500);

		List<Show> listed = listed(shows(0));
		// Eight of the day's 24 shows have this moderator, and every listed show must carry the id
		// "13".
		assertEquals(8, listed.size());
		for (Show show : listed) {
			assertEquals("13", show.getModeratorId());
		}
		assertEquals(View.VISIBLE, shows(0).getView().findViewById(ViewIds.results_layout).getVisibility());
		// The results area must be visible, with the moderator's name among the texts on screen.
		assertTrue(texts(shows(0).getView(), new ArrayList<String>()).contains("Lea Herbst"));
	}

	@Test
	public void moderatorFilterWithAnIdThatIsNoNumberLeavesTheList() throws Exception {
		// A moderator id that is not a number leaves the filter without effect, so all 24 shows
		// stay listed.
		main.bus.post(new FilterEvent("Lea", "moderator"));
		AppLauncher.idle(300);

		assertEquals(24, listed(shows(0)).size());
	}

	@Test
	public void showNotRunningOpensItsPreview() throws Exception {
		// The loop keeps the last show that is not running. other stays null only if every listed
		// show is running.
		Show other = null;
		for (Show show : listed(shows(0))) {
			if (!show.isActive()) {
				other = show;
			}
		}
		shows(0).onShowClicked(other);
		AppLauncher.idle(500);

		// Clicking a show that is not running replaces the guide in the main container with its
		// preview.
		assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof PreviewFragment);
	}
}
