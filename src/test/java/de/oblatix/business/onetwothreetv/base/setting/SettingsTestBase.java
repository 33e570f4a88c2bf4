/*
 * Shared setup for the settings tests: open launches the app, logged in or out, waits for the
 * login and then switches to the settings section. It also sets the fields that subclasses use.
 * The small helpers act on the fragment currently in the container, so they always work on the
 * screen reached by the latest click. requests counts how many recorded request lines exactly
 * equal a string.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import java.util.Collections;

import org.junit.After;

import res.ViewIds;

/**
 * Opens the app, with the shop stand-in's customer kunde@example.org logged in as after an earlier
 * login (or logged out), and opens the settings section as the drawer does.
 */
abstract class SettingsTestBase {

    AppLauncher launcher;
    MainActivity main;
    OneTwoThreeApi api;

    void open(boolean loggedIn) throws Exception {
        launcher = new AppLauncher();
        if (loggedIn) {
            // The session is remembered before launch so that the app starts up already logged in
            // with it.
            AppLauncher.rememberLogin("settings-session-1");
        }
        main = launcher.launch();
        // A new ChangePasswordFragment is injected only to get the OneTwoThreeApi instance the
        // activity provides.
        ChangePasswordFragment injected = new ChangePasswordFragment();
        main.inject(injected);
        api = injected.oneTwoThreeApi;
        // Polls at most 100 times of 100 ms, about 10 s, for the startup login; it is skipped when
        // logged out, and a timeout does not fail here.
        for (int i = 0; loggedIn && i < 100 && !api.hasLoginResponse(); i++) {
            AppLauncher.idle(100);
        }
        // The drawer is closed before the event is posted so that the settings screen is not
        // covered by it.
        main.getNavigationDrawerFragment().closeDrawer();
        main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SETTINGS));
        AppLauncher.idle(1000);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    /** Clicks the view of the current screen and waits for the stand-in's answers. */
    void click(int id) throws Exception {
        // findViewById returns null for an id that is not on the current screen, so the click
        // throws NullPointerException.
        screen().getView().findViewById(id).performClick();
        AppLauncher.idle(1000);
    }

    void type(int id, String text) {
        ((TextView) screen().getView().findViewById(id)).setText(text);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    int requests(String line) {
        // Collections.frequency uses equals, so only whole-line matches count, and the result is 0
        // when no such request was received.
        return Collections.frequency(launcher.server.received(), line);
    }
}
