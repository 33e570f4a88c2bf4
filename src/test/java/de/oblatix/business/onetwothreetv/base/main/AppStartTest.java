/*
 * Checks what the launched app shows on a phone-sized and a tablet-sized configuration, and that
 * creating the application brings up the push SDK. A local push web service starts once for the
 * whole class, before any application exists, and the server system property is pointed at its
 * base URL. Each test then builds its own AppLauncher and stops it afterwards. The phone and
 * tablet tests let two seconds of idle time pass before asserting, and each saves a PNG of the
 * screen.
 */
package de.oblatix.business.onetwothreetv.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.melvarel.sdk.SMManager;
import com.melvarel.sdk.SdkTestBase;

import common.ApiConfig;

import java.util.Arrays;
import java.util.List;

import de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment;
import de.oblatix.business.onetwothreetv.base.utils.AppStartup;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

import stubs.push.PushWebService;

/**
 * The app started from its launcher reaches the phone or the tablet main screen, with the drawer
 * open on its sections and the live auction as the start page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * Drawer titles that both layouts must contain. The check uses containsAll, so extra entries
	 * or a different order don't fail it.
	 */
	private static final List<String> SECTIONS = Arrays.asList("TV auction", "Live auction", "Preview",
			"Programme guide", "Shows", "Hosts", "Show reminders", "Categories", "New here?", "New in sale",
			"Refer a friend", "Highlights", "Brands", "Settings");

	private AppLauncher launcher;

	/**
	 * The push stand-in, which the server setting points at before the application is created. The
	 * SDK, a process-wide singleton, keeps the URL of its first start, so it starts as in a fresh
	 * process.
	 */
	private static PushWebService push;
	private static String runServer;

	@BeforeClass
	public static void startPush() throws Exception {
		// Runs before the push service and before any application is created, so the SDK
		// singleton's first start sees the server URL set below.
		SdkTestBase.freshProcess();
		push = new PushWebService("placeholder-push-client", "placeholder-push-key").start();
		// The service URL ends in the push API path. Stripping that path leaves the base server
		// that the ApiConfig property takes. setProperty returns the previous value, which is kept
		// so stopPush can put it back.
		runServer = System.setProperty(ApiConfig.SERVER_PROPERTY, push.url().replace("/mobilepush/api/", ""));
	}

	@AfterClass
	public static void stopPush() {
		// Puts the property back before the service goes away, so later classes don't point at a
		// stopped server.
		System.setProperty(ApiConfig.SERVER_PROPERTY, runServer);
		push.stop();
	}

	@Before
	public void setUp() throws Exception {
		// A new launcher for every test, so each test starts the app afresh.
		launcher = new AppLauncher();
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void phoneStartShowsMainScreenWithDrawer() throws Exception {
		MainActivity main = launcher.launch();
		// Gives the drawer and the start fragment time to settle before anything is asserted.
		AppLauncher.idle(2000);

		assertEquals(MainSmartphoneActivity.class, main.getClass());
		// Exactly one registration shows that the start registered the device once, not once per
		// screen.
		assertEquals(1, launcher.server.registrationCount());
		assertTrue(main.getNavigationDrawerFragment().isDrawerOpen());
		assertTrue(AppLauncher.drawerEntries(main).containsAll(SECTIONS));
		// The start page is whichever fragment fills the main container, and it must be the live
		// auction tabs.
		assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof AuctionTabFragment);
		AppLauncher.savePng(main, "main-screen-phone.png");
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletStartShowsTabletMainScreen() throws Exception {
		MainActivity main = launcher.launch();
		AppLauncher.idle(2000);

		assertEquals(MainTabletActivity.class, main.getClass());
		assertTrue(AppLauncher.drawerEntries(main).containsAll(SECTIONS));
		AppLauncher.savePng(main, "main-screen-tablet.png");
	}

	/**
	 * The app's creation starts the push SDK with Firebase configured: the token fetch fails quietly
	 * (no Google servers here), the start goes on to the notification channel, the app's settings
	 * register the device with the push stand-in, and the settings' push switch enables
	 * notifications.
	 */
	@Test
	public void appStartStartsThePushSdk() throws Exception {
		launcher.launch();
		Context context = RuntimeEnvironment.getApplication();

		// The SDK creates this channel during its start. Finding it shows the start got past the
		// failed token fetch.
		assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("SMChannel001"));
		// The push service must already know the device id that the SDK reports, so registration
		// reached it.
		assertNotNull(push.device(SMManager.getInstance().getDeviceId()));
		// Switching the app's push setting on must show up in the SDK's notification flag.
		AppStartup.Companion.setPushAllowed(context, true);
		assertTrue(SMManager.getInstance().areNotificationEnabled());
	}

	@Test(expected = IllegalArgumentException.class)
	public void mainScreenNeedsAContext() {
		// A null context must be rejected with IllegalArgumentException, not passed on.
		MainSmartphoneActivity.newIntent(null);
	}
}
