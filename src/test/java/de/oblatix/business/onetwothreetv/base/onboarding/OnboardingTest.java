/*
 * Follows the first start from the launcher intent: the splash activity's next intent must name
 * OnboardingActivity, which is then started and driven directly. The done flag in the default
 * shared preferences shows whether leaving the onboarding recorded completion. The onboarding's
 * next intent leads back to the splash, and launcher.open carries that intent on into the main
 * activity. Pages are chosen with setCurrentItem without smooth scrolling, and the phone
 * qualifiers on the class fix the size of the saved images.
 */
package de.oblatix.business.onetwothreetv.base.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import de.oblatix.business.onetwothreetv.base.TVLaunchActivity;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.SplashScreenActivity;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramTabsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.StringIds;
import res.ViewIds;

/**
 * The first start from the launcher: the splash opens the onboarding pager; leaving it marks the
 * onboarding done and goes back to the splash, which then opens the app; a later start skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnboardingTest {

    private AppLauncher launcher;
    private Context context;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private OnboardingActivity firstStart() throws Exception {
        // The package manager's launch intent is the one the launcher uses.
        Activity splash = AppLauncher.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // next returns the intent the activity asked to start; that intent is checked before
        // anything starts it.
        Intent next = AppLauncher.next(splash);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        OnboardingActivity onboarding = (OnboardingActivity) AppLauncher.start(next);
        AppLauncher.idle(1500);
        return onboarding;
    }

    private static Object screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private boolean done() {
        // Defaults to false when the key is absent, so a fresh install counts as not done.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OnboardingActivity.getDoneKey(), false);
    }

    /** The page's texts fade in from the first frame drawn after the page is selected. */
    @Test
    public void firstStartShowsOnboardingWhoseLastPageOpensTheApp() throws Exception {
        OnboardingActivity onboarding = firstStart();
        // The same file is written again below once the animations are cleared, so the image that
        // stays is the settled page.
        AppLauncher.savePng(onboarding, "onboarding-page1.png");
        AppLauncher.idle(1500);
        // The fade-in has run its time; the one frame drawn here doesn't advance it, so it ends as on a device.
        onboarding.getTitleTextView().clearAnimation();
        onboarding.getSubtitleTextView().clearAnimation();
        onboarding.getLinkTextView().clearAnimation();
        AppLauncher.savePng(onboarding, "onboarding-page1.png");
        assertEquals(context.getString(StringIds.onboarding_title_1), onboarding.getTitleTextView().getText().toString());
        assertEquals(context.getString(StringIds.onboarding_subtitle_1), onboarding.getSubtitleTextView().getText().toString());
        assertEquals(context.getString(StringIds.onboarding_link_1), onboarding.getLinkTextView().getText().toString());
        // The buttons are hidden on the first page.
        assertEquals(View.GONE, onboarding.getButtonLayout().getVisibility());
        assertFalse(done());

        // Index 3 is the fourth page, where the buttons appear.
        onboarding.getViewPager().setCurrentItem(3, false);
        AppLauncher.idle(1500);
        AppLauncher.savePng(onboarding, "onboarding-page4.png");
        assertEquals(View.VISIBLE, onboarding.getButtonLayout().getVisibility());
        onboarding.getAuctionButton().performClick();

        Intent splash = AppLauncher.next(onboarding);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // The flag must already be set when the onboarding hands back to the splash.
        assertTrue(done());
        launcher.open(splash);

        // On a second launch the splash goes straight to TVLaunchActivity, skipping the
        // onboarding.
        Activity secondStart = AppLauncher.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertEquals(TVLaunchActivity.class.getName(), AppLauncher.next(secondStart).getComponent().getClassName());
    }

    @Test
    public void aPageLinkOpensTheAppAtThePagesDeepLink() throws Exception {
        OnboardingActivity onboarding = firstStart();
        // Index 2 is the third page, whose link leads to the programme guide.
        onboarding.getViewPager().setCurrentItem(2, false);
        AppLauncher.idle(1500);
        onboarding.getLinkTextView().performClick();

        Intent splash = AppLauncher.next(onboarding);
        // The splash intent carries the page's deep link as its data.
        assertEquals("https://shop.example/?seite=tvprogramm", splash.getDataString());
        assertTrue(done());
        // Opening the splash with that link must end on the programme guide.
        assertTrue(screen(launcher.open(splash)) instanceof ProgramTabsFragment);
    }

    @Test
    public void loginButtonOpensTheAppAtTheSettings() throws Exception {
        OnboardingActivity onboarding = firstStart();
        onboarding.getViewPager().setCurrentItem(3, false);
        AppLauncher.idle(1500);
        onboarding.getLoginButton().performClick();

        // The login button's path leads through the splash into the main activity, which opens on
        // the settings.
        MainActivity main = launcher.open(AppLauncher.next(onboarding));
        AppLauncher.idle(1000);
        AppLauncher.savePng(main, "onboarding-login-settings.png");
        assertTrue(screen(main) instanceof SettingsFragment);
    }
}
