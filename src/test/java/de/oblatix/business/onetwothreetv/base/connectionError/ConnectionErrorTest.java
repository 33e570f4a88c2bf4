/*
 * setUp launches the app, closes the drawer, makes the error-report routes fail the show formats
 * path and then opens the ARE_YOU_NEW_INTRO section, so every test starts on the API error screen.
 * The outer container holds the error container fragment. Its inner fragmentContainer switches
 * between the error, report and thanks screens. The routes record the reports they receive, and
 * recover() lets the same path answer again.
 */
package de.oblatix.business.onetwothreetv.base.connectionError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;
import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiFragment;
import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiReportFragment;
import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiThanksFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

import stubs.shop.ErrorReportRoutes;

/**
 * A failing call of the shop (the show formats "New here?" loads) shows the API error screen; the
 * user can report the error, which reaches the report service, or reload once the shop answers again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionErrorTest {

    private AppLauncher launcher;
    private MainActivity main;
    private ErrorReportRoutes errors;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        // Fetches the error-report routes from the server that the AppLauncher constructor
        // started.
        errors = launcher.server.part(ErrorReportRoutes.class);
        main = launcher.launch();
        AppLauncher.idle(1000);
        main.getNavigationDrawerFragment().closeDrawer();
        // Only this path fails, and only after launch, so start-up is unaffected; the section
        // opened next calls it.
        errors.fail("/show/formats");
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.ARE_YOU_NEW_INTRO));
        AppLauncher.idle(2000);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private Fragment errorScreen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    @Test
    public void failingCallShowsErrorScreenAndReportReachesTheService() throws Exception {
        assertTrue(screen() instanceof ConnectionErrorApiContainerFragment);
        assertTrue(errorScreen() instanceof ConnectionErrorApiFragment);
        AppLauncher.savePng(main, "connection-error-api.png");

        // The first click on reportErrorButton leads from the error screen to the report screen.
        // The second click, on the report screen's button with the same id, sends the report.
        errorScreen().getView().findViewById(ViewIds.reportErrorButton).performClick();
        AppLauncher.idle(1000);
        assertTrue(errorScreen() instanceof ConnectionErrorApiReportFragment);
        AppLauncher.savePng(main, "connection-error-report.png");

        errorScreen().getView().findViewById(ViewIds.reportErrorButton).performClick();
        // Polls up to 50 × 100 ms = 5 s until the routes have recorded a report.
        for (int i = 0; i < 50 && errors.reports().isEmpty(); i++) {
            AppLauncher.idle(100);
        }
        assertTrue(errorScreen() instanceof ConnectionErrorApiThanksFragment);
        AppLauncher.savePng(main, "connection-error-thanks.png");
        assertEquals(1, errors.reports().size());
        // The report names the failing path in its service_endpoint field.
        assertEquals("/show/formats", errors.reports().get(0).get("service_endpoint").getAsString());
    }

    @Test
    public void reloadLeavesTheErrorScreenOnceTheShopAnswers() throws Exception {
        // The path answers again before the reload click, so the reload can succeed.
        errors.recover("/show/formats");
        errorScreen().getView().findViewById(ViewIds.reloadButton).performClick();
        AppLauncher.idle(2000);

        assertFalse(screen() instanceof ConnectionErrorApiContainerFragment);
        // Reloading sends no report.
        assertTrue(errors.reports().isEmpty());
    }
}
