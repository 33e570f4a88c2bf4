/*
 * Covers a product's ratings as reached from product 4711001's page. start(loggedIn) launches,
 * optionally with a remembered session, waits for the login answer, and opens the product page.
 * Tests open the rating list through its link, or fire the page's rating bar to open the create
 * screen, then fill it in and submit. They check the POST, the return to the product page, and
 * that the list now begins with the new rating. A blank comment must keep submit disabled.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRating;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;

import events.ShowFragmentEvent;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** A product's ratings from its page: the list with its statistics, and writing one when logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingTest {

    private AppLauncher launcher;
    private MainActivity main;

    /**
     * The remembered login is set only when loggedIn is true.
     */
    private void start(boolean loggedIn) throws Exception {
        launcher = new AppLauncher();
        if (loggedIn) {
            AppLauncher.rememberLogin("rating-session-1");
        }
        main = launcher.launch();
        // This fragment is never shown; injection only supplies its api, so the login answer can
        // be polled.
        CreateProductRatingFragment injected = new CreateProductRatingFragment();
        main.inject(injected);
        OneTwoThreeApi api = injected.getApi();
        // Because loggedIn is part of the loop condition, a logged-out start does not wait.
        // Otherwise it polls up to 100 times 100 ms.
        for (int i = 0; loggedIn && i < 100 && !api.hasLoginResponse(); i++) {
            AppLauncher.idle(100);
        }
        main.getNavigationDrawerFragment().closeDrawer();
        AppLauncher.idle(800);
        main.bus.post(new ShowFragmentEvent(ProductDetailFragment.newAuctionInstance(4711001, "Silberkette", false), true, true));
        AppLauncher.idle(2000);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private ListView openRatingList() throws Exception {
        main.findViewById(ViewIds.all_ratings_link).performClick();
        AppLauncher.idle(1500);
        // Fails here if the link did not open the rating list.
        assertTrue(screen() instanceof CustomerRatingListFragment);
        return main.findViewById(ViewIds.list_ratings);
    }

    @Test
    public void allRatingsLinkShowsListAndStatistics() throws Exception {
        start(false);
        ListView list = openRatingList();

        // The page starts with three ratings. After one is written there must be four.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Petra S.", ((CustomerRating) list.getAdapter().getItem(0)).getUsername());
        // The overall figure uses a decimal comma, as in 4,7.
        assertTrue(((TextView) main.findViewById(ViewIds.text_overall_ratings)).getText().toString().contains("4,7"));
        AppLauncher.savePng(main, "rating_list.png");
    }

    @Test
    public void writtenRatingShowsInTheListAfter() throws Exception {
        start(true);
        RatingBar indicator = main.findViewById(ViewIds.rating_fragment_container).findViewById(ViewIds.rating_bar);
        // Calls the listener as a user's touch would, with fromUser set to true. That opens the
        // create screen with 4 stars.
        indicator.getOnRatingBarChangeListener().onRatingChanged(indicator, 4f, true);
        AppLauncher.idle(800);
        assertTrue(screen() instanceof CreateProductRatingFragment);
        CreateProductRatingFragment create = (CreateProductRatingFragment) screen();
        create.getCommentEditText().setText("Sehr schön, schnelle Lieferung.");
        AppLauncher.savePng(main, "rating_create.png");
        create.getSubmitButton().performClick();
        AppLauncher.idle(1500);

        assertTrue(launcher.server.received().contains("POST /api.shopchannel.example/product/rating/4711001"));
        // After submitting, the app returns to the product page.
        assertTrue(screen() instanceof ProductDetailFragment);
        ListView list = openRatingList();
        assertEquals(4, list.getAdapter().getCount());
        // The newest rating is first in the list. Its name belongs to the logged-in customer.
        CustomerRating newest = (CustomerRating) list.getAdapter().getItem(0);
        assertEquals("Erika M.", newest.getUsername());
        assertEquals(4f, newest.getRating(), 0f);
    }

    @Test
    public void starsSetByTheUserSurviveAPauseAndAreSent() throws Exception {
        start(true);
        RatingBar indicator = main.findViewById(ViewIds.rating_fragment_container).findViewById(ViewIds.rating_bar);
        indicator.getOnRatingBarChangeListener().onRatingChanged(indicator, 4f, true);
        AppLauncher.idle(800);
        CreateProductRatingFragment create = (CreateProductRatingFragment) screen();
        // Changes the 4 stars taken over from the page to 2 before pausing. The rating sent must
        // then be 2.
        create.getRatingBar().setRating(2f);
        create.getCommentEditText().setText("Geht so.");
        // The user switches to another app and back.
        AppLauncher.pauseAndResume(main);
        create.getSubmitButton().performClick();
        AppLauncher.idle(1500);

        CustomerRating newest = (CustomerRating) openRatingList().getAdapter().getItem(0);
        assertEquals("Erika M.", newest.getUsername());
        assertEquals(2f, newest.getRating(), 0f);
    }

    @Test
    public void blankCommentCannotBeSent() throws Exception {
        start(true);
        RatingBar indicator = main.findViewById(ViewIds.rating_fragment_container).findViewById(ViewIds.rating_bar);
        indicator.getOnRatingBarChangeListener().onRatingChanged(indicator, 5f, true);
        AppLauncher.idle(800);
        CreateProductRatingFragment create = (CreateProductRatingFragment) screen();
        // A comment of spaces only counts as blank, so submit stays disabled and nothing is
        // pressed.
        create.getCommentEditText().setText("   ");

        assertFalse(create.getSubmitButton().isEnabled());
    }
}
