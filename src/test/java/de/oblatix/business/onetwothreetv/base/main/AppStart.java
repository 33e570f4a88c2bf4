/*
 * A single test that is run by hand. It applies device qualifiers from the qualifiers system
 * property, launches the app, idles 3 s, saves a screenshot and prints the drawer entries and the
 * request lines the server received. The launcher is stopped in finally, so the server property is
 * restored even when launch fails.
 */
package de.oblatix.business.onetwothreetv.base.main;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command: opens the app from its launcher against the stand-ins, waits for the
 * main screen and saves it as target/app-start.png.
 * Run: mvn test -Dtest=AppStart [-Dqualifiers=sw800dp-w1280dp-h800dp-land for a tablet]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("qualifiers");
		// An empty property counts as unset and leaves Robolectric's default qualifiers in place.
		if (qualifiers != null && !qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		AppLauncher launcher = new AppLauncher();
		try {
			MainActivity main = launcher.launch();
			AppLauncher.idle(3000);
			File png = AppLauncher.savePng(main, "app-start.png");
			System.out.println(main.getClass().getSimpleName() + " is up, drawer: " + AppLauncher.drawerEntries(main));
			System.out.println("The shop stand-in received: " + launcher.server.received());
			System.out.println("Main screen saved to " + png);
			// Only asserts that the file is not empty; the screen's content is not checked.
			assertTrue(png.length() > 0);
		} finally {
			launcher.stop();
		}
	}
}
