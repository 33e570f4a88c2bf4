/*
 * Opens the preview section from a fresh launch. It checks that the day's show-products request
 * went out and that the preview's recycler holds more than 24 entries.
 */
package de.oblatix.business.onetwothreetv.base.preview;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * The preview (PREVIEW): the day's shows with the products they present.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

	private AppLauncher launcher;

	@After
	public void tearDown() {
		launcher.stop();
	}

	@Test
	public void previewListsTheDaysShowsWithTheirProducts() throws Exception {
		launcher = new AppLauncher();
		MainActivity main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		// The preview opens on this day, or on the next one if midnight passes meanwhile.
		String openedOn = ApiConfig.DAY_FORMAT.format(new Date());
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.PREVIEW));
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "preview.png");

		String request = "GET /api.shopchannel.example/fetch/show/products/";
		// The day is formatted again after the wait. A run that passes midnight therefore matches
		// either the day before or the day after.
		assertTrue(launcher.server.received().contains(request + openedOn)
				|| launcher.server.received().contains(request + ApiConfig.DAY_FORMAT.format(new Date())));
		PreviewFragment preview = (PreviewFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.container);
		RecyclerView list = preview.getView().findViewById(ViewIds.preview_list_recycler);
		// More than 24 means at least 25 entries, counted through the adapter rather than from the
		// rows laid out.
		assertTrue(list.getAdapter().getItemCount() > 24);
	}
}
