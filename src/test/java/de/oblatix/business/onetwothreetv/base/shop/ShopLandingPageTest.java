/*
 * Robolectric test of the shop's start page. It opens the shop section over the activity's event
 * bus. It then collects the visible texts under the categories view and under the campaign view,
 * and checks them for the expected category names and campaign title. A picture of the page is
 * saved last.
 */
package de.oblatix.business.onetwothreetv.base.shop;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** The shop's start page: the catalogue's top categories and the active campaign. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopLandingPageTest {

    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        main = launcher.launch();
        // The drawer is closed and the app idles, so the start screen has settled before the test
        // switches sections.
        main.getNavigationDrawerFragment().closeDrawer();
        AppLauncher.idle(800);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    /**
     * This walks the views depth first. A visible TextView adds its text; any other ViewGroup has
     * its children walked in order. Only TextViews are checked for visibility, so children of a
     * hidden group are still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void shopSectionShowsCategoriesAndCampaign() throws Exception {
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SHOP_LANDING_PAGE));
        // The long idle lets the page load its content before its views are read.
        AppLauncher.idle(2000);

        ShopLandingPageFragment shop = (ShopLandingPageFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
        List<String> categories = new ArrayList<>();
        texts(shop.getSaleCategoriesView(), categories);
        // The collected list is the failure message, so a failing run shows what was found.
        assertTrue(categories.toString(), categories.contains("Schmuck") && categories.contains("Haushalt"));
        List<String> campaign = new ArrayList<>();
        texts(shop.getSaleCampaignView(), campaign);
        // The campaign check passes on either of the two titles.
        assertTrue(campaign.toString(), campaign.toString().contains("Tagesangebote") || campaign.toString().contains("Die Angebote des Tages"));
        AppLauncher.savePng(main, "shop_landing_page.png");
    }
}
