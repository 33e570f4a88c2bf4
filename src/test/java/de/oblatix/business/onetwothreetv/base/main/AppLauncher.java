/*
 * The constructor starts a ShopServer and points the app at it through a system property. stop()
 * restores the property and stops the server, so each test must call stop() in its teardown.
 * launch() marks onboarding as done and follows the activities started from the launcher intent
 * until a MainActivity appears. It keeps that activity in a static field, which idle() uses to
 * step the drawer. The other static helpers store a login, pause and resume an activity, list the
 * drawer entries and save screenshots.
 */
package de.oblatix.business.onetwothreetv.base.main;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;


import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.onboarding.OnboardingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;

import res.ViewIds;

import stubs.shop.ShopServer;

/**
 * Opens the app as a phone or tablet does: the launcher activity of the manifest first, then every
 * activity the current one starts, until the main screen is up. The app talks to the shop stand-in,
 * reached through the server setting.
 */
public final class AppLauncher {

	/**
	 * Upper bound of 20 s for next() to wait for one activity to start another.
	 */
	private static final long TIMEOUT_MS = 20000;

	/**
	 * Started in the constructor, so each AppLauncher has its own server.
	 */
	public final ShopServer server = new ShopServer();

	/** The setting the test run gives (pom.xml), put back by stop(). */
	private final String runServer = System.getProperty(ApiConfig.SERVER_PROPERTY);

	/** The main screen once it is up. */
	private static MainActivity main;

	public AppLauncher() throws Exception {
		server.start();
		// Set after start() so that url() names the running server; the app reads this property to
		// find it.
		System.setProperty(ApiConfig.SERVER_PROPERTY, server.url());
	}

	public void stop() {
		// Clearing the static main keeps idle() from stepping a finished activity's drawer in the
		// next test.
		main = null;
		System.setProperty(ApiConfig.SERVER_PROPERTY, runServer);
		server.stop();
	}

	/**
	 * Stores the seed customer's login (and the session id, if not null) as the login's remember-me
	 * does, so the app logs in when it starts.
	 */
	public static void rememberLogin(String sessionId) {
		// commit() writes synchronously, so the values are in place before launch() starts the
		// app. The password is stored Base64-encoded without line breaks.
		RuntimeEnvironment.getApplication().getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit()
				.putString("login_username", "kunde@example.org")
				.putString("login_password", Base64.encodeToString("geheim".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
				.putString("session_id", sessionId)
				.commit();
	}

	/** Opens the app as on a later start: the first-run onboarding counts as done (see OnboardingTest for the first start). */
	public MainActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Written with commit() before the launch intent's activity starts.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(OnboardingActivity.getDoneKey(), true).commit();
		// The launch intent names the manifest's launcher activity for the app's own package.
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the intent's activity and follows every activity it starts on to the main screen. */
	public MainActivity open(Intent intent) throws Exception {
		Activity activity = start(intent);
		// Every activity before the main one must start another; otherwise next() throws once
		// TIMEOUT_MS has passed.
		while (!(activity instanceof MainActivity)) {
			activity = start(next(activity));
		}
		main = (MainActivity) activity;
		return main;
	}

	public static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component name, so the intent must be explicit.
		// setup() drives the activity through create, start and resume before it is returned.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent the activity starts, waiting for the stand-in's answers on the way. */
	public static Intent next(Activity activity) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		Intent intent;
		// getNextStartedActivity removes the intent it returns, so each started intent is followed
		// only once.
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
			}
			idle(100);
		}
		return intent;
	}

	/**
	 * Runs the main looper for a while, letting answers from other threads arrive. Robolectric draws
	 * no frames, so the drawer's slide is stepped here as each frame would.
	 */
	public static void idle(long millis) throws InterruptedException {
		// Runs in whole 50 ms steps, so idle(30) still runs one step and idle(120) runs three.
		// Each step advances the main looper's clock by 50 ms and also sleeps 50 ms of real time
		// so other threads can deliver.
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (main != null) {
				// Called after each step in place of the frame that would drive the drawer's
				// slide.
				main.findViewById(ViewIds.drawer_layout).computeScroll();
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Pauses and resumes the activity as the user switching to another app and back would, with
	 * the calls Robolectric's controller makes, then lets the resumed screens run.
	 */
	public static void pauseAndResume(Activity activity) throws InterruptedException {
		ActivityReflector reflected = reflector(ActivityReflector.class, activity);
		reflected.performPause();
		reflected.performResume(true, "resume()");
		idle(500);
	}

	/** The names of the entries the drawer shows, top to bottom. */
	public static List<String> drawerEntries(MainActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(ViewIds.tree_view)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each adapter item is cast to Element, so the drawer list must hold only Elements.
			names.add(((Element) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** Saves the activity's window as a PNG in the build directory (beside resources.ap_) and returns the file. */
	public static File savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measures and lays out the window at its current size before drawing, so the bitmap
		// matches what is shown. A window of zero size makes createBitmap throw
		// IllegalArgumentException.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Properties config = new Properties();
		// Robolectric's test_config.properties gives the resource APK's path. The PNG goes in that
		// file's directory and replaces any file with the same name.
		try (InputStream in = AppLauncher.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
			config.load(in);
		}
		File png = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), name);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
