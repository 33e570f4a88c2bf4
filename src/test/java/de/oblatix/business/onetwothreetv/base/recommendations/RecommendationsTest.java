/*
 * Drives the app's navigation drawer under Robolectric to reach the Highlights entries and checks
 * which fragment ends up in the container view. Each test launches a fresh app in setUp and stops
 * it in tearDown. Every interaction is followed by AppLauncher.idle so that queued work and server
 * answers settle before anything is asserted. click finds a drawer row by its label and clicks it,
 * and screen reads the fragment now in the container.
 */
package de.oblatix.business.onetwothreetv.base.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/** The drawer's highlights: the shop's campaigns and the personal recommendations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendationsTest {

    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        main = launcher.launch();
        // The long wait lets startup loading finish, since click reads the drawer's entries as
        // they are at that moment.
        AppLauncher.idle(2500);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private void click(String entry) throws Exception {
        ListView tree = main.findViewById(ViewIds.tree_view);
        // indexOf gives -1 for a missing label, so the assertion fails with the list of labels
        // actually shown rather than failing later inside getView.
        int position = AppLauncher.drawerEntries(main).indexOf(entry);
        assertTrue(entry + " in " + AppLauncher.drawerEntries(main), position >= 0);
        // The row is built from the adapter instead of taken from the ListView's children, so it
        // works even when that row is not laid out; position also serves as the id.
        View row = tree.getAdapter().getView(position, null, tree);
        tree.performItemClick(row, position, position);
        AppLauncher.idle(1500);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    @Test
    public void recommendationsShowTheServicesProductsAndOpenOne() throws Exception {
        click("Highlights");
        // This click asserts its label is among the drawer entries, so the Highlights click before
        // it must have made the entry appear.
        click("Recommended for you");

        assertTrue(screen() instanceof RecommendationsFragment);
        GridView grid = main.findViewById(ViewIds.grvRecommendations);
        assertEquals(4, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Silberkette mit Anhänger", ((TextView) first.findViewById(ViewIds.tvName)).getText().toString());
        AppLauncher.savePng(main, "recommendations.png");

        // Clicking cell 0 must open the detail of that same product, which the name check on the
        // detail screen confirms.
        grid.performItemClick(first, 0, 0);
        AppLauncher.idle(1500);
        assertTrue(screen() instanceof ProductDetailFragment);
        assertEquals("Silberkette mit Anhänger", ((TextView) main.findViewById(ViewIds.product_name)).getText().toString());
    }

    @Test
    public void highlightCampaignOpensItsProductList() throws Exception {
        click("Highlights");
        click("Tagesangebote");

        assertTrue(screen() instanceof ProductFragment);
        // The flag is ORed over every recorded request line, so one line containing Search.ff
        // anywhere is enough; order and count do not matter.
        boolean searched = false;
        for (String line : launcher.server.received()) {
            searched |= line.contains("Search.ff");
        }
        assertTrue(searched);
    }
}
