/*
 * Exercises the prebid list of a logged-in customer. start() remembers a session, launches, and
 * polls the server until it links that session to a customer. openPrebids() then goes through the
 * settings to PrebidsFragment. The helpers find rows of the ListView by their name text, so they
 * see only rows that are laid out as children. Tests edit or delete through the latest
 * AlertDialog, then go back and reopen the list to check that the server kept the change. Each
 * test builds its own launcher and server, and tearDown stops it, so changes do not carry over
 * between tests.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.checkout.CartEmptyFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import res.StringIds;
import res.ViewIds;

/**
 * The prebids of the stand-in's customer kunde@example.org (logged in as after an earlier login),
 * opened from the settings' prebid section: listed open ones first, changed and deleted through the
 * edit dialog, each change kept by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrebidsTest {

    /**
     * The names by which rows are found. The first test expects this order: the two open prebids,
     * then the ended CREAM one.
     */
    private static final String SILVER = "Silberkette mit Anhänger";
    private static final String PANS = "Pfannenset Keramik 3-teilig";
    private static final String CREAM = "Gesichtscreme mit Hyaluron";

    private AppLauncher launcher;
    private MainActivity main;

    private void start() throws Exception {
        launcher = new AppLauncher();
        AppLauncher.rememberLogin("prebid-session-1");
        main = launcher.launch();
        // Waits up to 100 times 100 ms for the server to know the session's customer. If it never
        // does, start goes on, and the later list assertions fail.
        for (int i = 0; i < 100 && launcher.server.customerOfSession("prebid-session-1") == null; i++) {
            AppLauncher.idle(100);
        }
        AppLauncher.idle(500);
        main.getNavigationDrawerFragment().closeDrawer();
    }

    /** Opens the settings and taps their prebid section, as the customer does. */
    private PrebidsFragment openPrebids() throws Exception {
        // Goes through the settings screen, as a customer would. The cast at the end throws if
        // tapping the section did not replace it with PrebidsFragment.
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SETTINGS));
        AppLauncher.idle(1000);
        // screen() is still the settings fragment here.
        screen().getView().findViewById(ViewIds.prebid_section_layout).performClick();
        AppLauncher.idle(2000);
        return (PrebidsFragment) screen();
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    @Test
    public void settingsPrebidSectionListsOpenPrebidsBeforeEndedOnes() throws Exception {
        start();
        PrebidsFragment prebids = openPrebids();
        AppLauncher.idle(1500);
        AppLauncher.savePng(main, "prebids-list.png");

        assertEquals(Arrays.asList(SILVER, PANS, CREAM), names(prebids));
        View ended = row(prebids, CREAM);
        // An ended prebid's row has no edit button at all, not merely a hidden one.
        assertEquals(null, ended.findViewById(ViewIds.button_prebid_edit));
        assertEquals(main.getString(StringIds.prebid_status_closed), text(ended, ViewIds.text_prebid_status));
        assertEquals(View.VISIBLE, row(prebids, SILVER).findViewById(ViewIds.button_prebid_edit).getVisibility());
        assertEquals("2", text(row(prebids, PANS), ViewIds.text_prebid_quantity));
    }

    @Test
    public void changingAPrebidSavesItAndMarksTheRow() throws Exception {
        start();
        // Checking the dialog's name text proves it opened for the tapped row's product.
        AlertDialog dialog = edit(openPrebids(), SILVER);
        assertEquals(SILVER, ((TextView) dialog.findViewById(ViewIds.text_prebid_edit_name)).getText().toString());
        ((EditText) dialog.findViewById(ViewIds.edit_prebid_amount)).setText("31");
        // The positive button saves the new amount.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(1500);

        assertEquals(main.getString(StringIds.prebid_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row((PrebidsFragment) screen(), SILVER).findViewById(ViewIds.cl_auction_save_info).getVisibility());
        // Going back and reopening loads the list again, so the price must come from the server's
        // kept prebid, not from the edited row.
        main.onBackPressed();
        AppLauncher.idle(500);
        // The price starts with the euro sign, a space and 31, so both "€ 31" and "€ 31,00" pass.
        assertTrue(text(row(openPrebids(), SILVER), ViewIds.text_prebid_price).startsWith("\u20ac 31"));
    }

    @Test
    public void deletingAPrebidRemovesItFromTheList() throws Exception {
        start();
        // The neutral button deletes the prebid.
        edit(openPrebids(), PANS).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppLauncher.idle(1500);
        assertEquals(main.getString(StringIds.prebid_delete_success), ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        AppLauncher.idle(500);
        // After reloading, PANS is gone and the other two keep their order.
        assertEquals(Arrays.asList(SILVER, CREAM), names(openPrebids()));
    }

    @Test
    public void anEmptyAmountIsRefusedWithoutAsking() throws Exception {
        start();
        AlertDialog dialog = edit(openPrebids(), SILVER);
        ((EditText) dialog.findViewById(ViewIds.edit_prebid_amount)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(1000);

        assertEquals(main.getString(StringIds.prebid_edit_invalid), ShadowToast.getTextOfLatestToast());
        // Counts exact request lines. Zero means the empty amount was refused in the app, before
        // any request.
        assertEquals(0, Collections.frequency(launcher.server.received(), "POST /api.shopchannel.example/prebid"));
    }

    @Test
    public void emptyCartCountsActivePrebidsAndOpensThem() throws Exception {
        start();
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.CART));
        AppLauncher.idle(2000);
        // The cart uses a different container id than the other screens.
        CartEmptyFragment cart = (CartEmptyFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        // The ended prebid is not counted, so the text must contain 2, not 3.
        assertTrue(cart.myPrebidsTextView.getText().toString().contains("2"));

        cart.myPrebidsLayout.performClick();
        AppLauncher.idle(2000);
        // The link opens the full list, which includes the ended prebid again, so 3 rows.
        assertEquals(3, names((PrebidsFragment) screen()).size());
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    /** Taps the row's edit button and returns the dialog that opens once the product is loaded. */
    private AlertDialog edit(PrebidsFragment prebids, String name) throws Exception {
        row(prebids, name).findViewById(ViewIds.button_prebid_edit).performClick();
        AppLauncher.idle(1500);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static ListView list(PrebidsFragment prebids) {
        return (ListView) prebids.getView().findViewById(ViewIds.list_prebids);
    }

    /** The names of the prebid rows the list shows, top to bottom. */
    private static List<String> names(PrebidsFragment prebids) {
        List<String> names = new ArrayList<>();
        ListView list = list(prebids);
        // Visits only child views, that is, rows that are laid out. Children without a name view
        // are skipped, so they never add a blank entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.text_prebid_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View row(PrebidsFragment prebids, String name) {
        ListView list = list(prebids);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Returns the first matching row. The ViewGroup and null checks pass over children
            // that are not prebid rows.
            if (row instanceof ViewGroup && row.findViewById(ViewIds.text_prebid_name) != null
                    && name.equals(text(row, ViewIds.text_prebid_name))) {
                return row;
            }
        }
        // Puts the names shown into the failure message, so a wrong order or a missing row can be
        // seen at once.
        throw new AssertionError("no row " + name + " in " + names(prebids));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
