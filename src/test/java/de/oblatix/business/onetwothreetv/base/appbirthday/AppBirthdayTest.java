/*
 * Starts the whole app through AppLauncher on a landscape tablet configuration and opens the
 * birthday section by posting a navigation event on MainActivity's bus. It checks that the page
 * fills both of its lists from the server, and that the drawer leaves the section out outside its
 * campaign period. Each test launches the app and stops it in tearDown.
 */
package de.oblatix.business.onetwothreetv.base.appbirthday;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The app's birthday page: the coming shows and the best-selling reduced products of the stand-in;
 * its drawer entry is only offered inside the campaign's period (1 to 15 October 2019), so not now.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class AppBirthdayTest {

    /**
     * Owns the launched app and its server; stop in tearDown ends both.
     */
    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        main = launcher.launch();
        // Lets the start-up requests finish before any test looks at the screen.
        AppLauncher.idle(1000);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    @Test
    public void birthdayPageShowsShowsAndReducedProducts() throws Exception {
        // Posting the event selects the section just as a tap on the drawer entry would, even
        // though the drawer does not offer it.
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.APP_BIRTHDAY));
        // Three seconds let both the shows and the product requests answer and bind to their
        // lists.
        AppLauncher.idle(3000);
        AppLauncher.savePng(main, "app-birthday.png");
        // The fragment in the main container is whatever screen is current.
        Fragment screen = main.getSupportFragmentManager().findFragmentById(ViewIds.container);

        assertTrue(screen instanceof AppBirthdayFragment);
        assertTrue(((RecyclerView) screen.getView().findViewById(ViewIds.shows_recycler_view)).getAdapter().getItemCount() > 0);
        // The product list sits inside the favourite-products view, so the lookup goes through
        // that view first.
        RecyclerView products = screen.getView().findViewById(ViewIds.favorite_products_view).findViewById(ViewIds.recycler_view);
        assertTrue(products.getAdapter().getItemCount() > 0);
    }

    @Test
    public void drawerOffersNoBirthdayOutsideItsPeriod() {
        // Compares against the section's title resource, so the test follows the drawer's
        // displayed wording.
        assertFalse(AppLauncher.drawerEntries(main).contains(main.getString(NavigationSection.APP_BIRTHDAY.titleResource)));
    }
}
