/*
 * Robolectric tests of the show format page. One test reaches the page as a user would, through
 * the teaser in the start screen's second tab. The other tests open it directly by posting a
 * ShowFragmentEvent with a format id, a name and an assortment. Each test then reads the page's
 * views and the requests the launcher's server received. The expected texts and colours belong to
 * the formats 101 to 103 in the server's data; 999 is a format the server does not know.
 */
package de.oblatix.business.onetwothreetv.base.showformats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;

import events.ShowFragmentEvent;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ColorIds;
import res.ViewIds;

/**
 * A show format's page: opened from the teaser of the show on air in the Plus tab, filled from the
 * format's detail page and the shows of the programme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowFormatDetailTest {

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		// No idle follows here. Each test idles after its own first action.
		main.getNavigationDrawerFragment().closeDrawer();
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	private ShowFormatDetailFragment open(int formatId, String name, String assortment) throws Exception {
		// The fragment is built from the format's id, name and assortment and shown through the
		// bus. The idle lets it load before the cast, and the cast fails if another fragment holds
		// the container.
		main.bus.post(new ShowFragmentEvent(ShowFormatDetailFragment.Companion.newInstance(formatId, name, assortment, false), true, true));
		AppLauncher.idle(2000);
		return (ShowFormatDetailFragment) screen();
	}

	private String text(int id) {
		// This reads from whatever screen the container holds now, so it only works once the
		// detail page has been opened.
		return ((TextView) screen().getView().findViewById(id)).getText().toString();
	}

	@Test
	public void teaserOfTheShowOnAirOpensItsFormat() throws Exception {
		((AuctionTabFragment) screen()).getTabLayout().getTabAt(1).select();
		View teaser = null;
		// The loop polls in 100 ms idles, at most 60 times, until the teaser exists and is
		// visible. The assert after the loop fails if that never happened.
		for (int i = 0; i < 60 && (teaser == null || teaser.getVisibility() != View.VISIBLE); i++) {
			AppLauncher.idle(100);
			teaser = main.findViewById(ViewIds.show_format_teaser_view);
		}
		assertEquals(View.VISIBLE, teaser.getVisibility());

		teaser.findViewById(ViewIds.A3).performClick();
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "show-format-detail.png");

		ShowFormatDetailFragment detail = (ShowFormatDetailFragment) screen();
		// A detail request carrying the id the page reports shows that the page loaded its data by
		// that id.
		assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/show/formats/" + detail.getShowFormatId()));
		assertFalse(text(ViewIds.description_short_textview).isEmpty());
		assertEquals(View.VISIBLE, detail.getView().findViewById(ViewIds.prebid_container_layout).getVisibility());
		assertTrue(((ViewGroup) detail.getView().findViewById(ViewIds.prebid_day_views_layout)).getChildCount() > 0);
		// The keypoints are scrolled to the top for the second picture.
		detail.getView().scrollTo(0, detail.getView().findViewById(ViewIds.keypoint_layout).getTop());
		AppLauncher.savePng(main, "show-format-detail-shows.png");
	}

	@Test
	public void blankKeypointsAreDroppedAndTheCommentTakesTheFormatsColour() throws Exception {
		ShowFormatDetailFragment detail = open(101, "Schmuckzeit", "Schmuck");

		assertEquals("Funkelnde Ringe, Ketten und Ohrstecker – jeden Morgen live versteigert.", text(ViewIds.description_short_textview));
		// Exactly three keypoint rows must appear, so blank keypoints in the format's data produce
		// no rows.
		assertEquals(3, ((ViewGroup) detail.getView().findViewById(ViewIds.keypoint_layout)).getChildCount());
		// The comment's background must be exactly the format's colour, compared as an ARGB int.
		assertEquals(0xFFC8A2C8, ((ColorDrawable) detail.getView().findViewById(ViewIds.usp_comment_layout).getBackground()).getColor());
	}

	@Test
	public void anUnreadableColourFallsBackToTheDefault() throws Exception {
		ShowFormatDetailFragment detail = open(103, "Beauty Lounge", "Beauty");

		// This format's colour cannot be parsed, so the background falls back to the app's default
		// show format colour.
		assertEquals(ContextCompat.getColor(main, ColorIds.show_format_default),
				((ColorDrawable) detail.getView().findViewById(ViewIds.usp_comment_layout).getBackground()).getColor());
	}

	@Test
	public void withoutAnAssortmentTheComingShowsStayHidden() throws Exception {
		ShowFormatDetailFragment detail = open(102, "Rund ums Haus", "");

		assertEquals("Praktische Helfer für Küche, Bad und Garten.", text(ViewIds.description_short_textview));
		// With an empty assortment, both the list of coming shows and the assortment text are
		// gone.
		assertEquals(View.GONE, detail.getView().findViewById(ViewIds.coming_shows_reyclerview).getVisibility());
		assertEquals(View.GONE, detail.getView().findViewById(ViewIds.assortment_textview).getVisibility());
	}

	@Test
	public void anUnknownFormatLeavesThePageEmpty() throws Exception {
		AppLauncher.idle(1000); // the start screen's own format list arrives first
		// Format-list requests are counted before the page opens. The later comparison then shows
		// that an unknown format asks for its own detail but does not fetch the list again.
		int formatLists = Collections.frequency(launcher.server.received(), "GET /api.shopchannel.example/show/formats");
		open(999, "Gibt es nicht", "Schmuck");

		assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/show/formats/999"));
		// The unknown format leaves the short description empty.
		assertEquals("", text(ViewIds.description_short_textview));
		assertEquals(formatLists, Collections.frequency(launcher.server.received(), "GET /api.shopchannel.example/show/formats"));
	}
}
