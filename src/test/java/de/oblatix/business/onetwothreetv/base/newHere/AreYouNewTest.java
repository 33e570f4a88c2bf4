package de.oblatix.business.onetwothreetv.base.newHere;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramTabsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The drawer's "New here?" page: the coming shows of the stand-in's programme in its slider, and
 * its buttons leading to the live auction and the programme guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class AreYouNewTest {

    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        main = launcher.launch();
        AppLauncher.idle(1000);
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.ARE_YOU_NEW_INTRO));
        AppLauncher.idle(2500);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    @Test
    public void newHereListsTheComingShows() throws Exception {
        AppLauncher.savePng(main, "are-you-new.png");
        RecyclerView shows = screen().getView().findViewById(ViewIds.shows_list);

        assertTrue(screen() instanceof AreYouNewFragment);
        assertTrue(shows.getAdapter().getItemCount() > 0);
        assertTrue(shows.getChildCount() > 0);
        assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/show/formats"));
    }

    @Test
    public void leavingBeforeTheMissedShowsArriveKeepsTheOtherSection() throws Exception {
        screen().getView().findViewById(ViewIds.missed_button).performClick();
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
        // The search can take longer than the guide on a busy machine; its answer has to come in.
        String search = "GET /search-new.shopchannel.example/FACT-Finder/Search.ff";
        for (int i = 0; i < 100 && !launcher.server.received().contains(search); i++) {
            AppLauncher.idle(100);
        }
        AppLauncher.idle(1000);

        assertTrue(screen() instanceof ProgramTabsFragment);
        assertTrue(launcher.server.received().contains(search));
    }

    @Test
    public void guideAndAuctionButtonsOpenTheirSections() throws Exception {
        screen().getView().findViewById(ViewIds.guide_button).performClick();
        AppLauncher.idle(1500);
        assertTrue(screen() instanceof ProgramTabsFragment);

        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.ARE_YOU_NEW_INTRO));
        AppLauncher.idle(1500);
        screen().getView().findViewById(ViewIds.auction_image).performClick();
        AppLauncher.idle(1500);
        assertTrue(screen() instanceof AuctionTabFragment);
    }
}
