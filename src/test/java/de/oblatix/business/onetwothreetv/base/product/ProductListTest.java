/*
 * Tests the search from the drawer, and the product lists that it and the categories open, against
 * the launcher's server. Helpers read the grid's adapter, the item count text and the drawer's
 * entries, and they post section events instead of driving the drawer. The tests cover when
 * suggestions are requested, what Enter does on success and on failure, the brand filter on a
 * tablet layout, including after a pause and resume, and how many search requests one category
 * costs. Each test launches a fresh app in setUp and stops it in tearDown.
 */
package de.oblatix.business.onetwothreetv.base.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.WrapperListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.product.redesign.MultiSelectFilterViewItem;
import de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * Search from the drawer and the product lists it and the categories open: filter and paging
 * against the search stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductListTest {

	/**
	 * The request line for suggestions. The tests check only whether it was received.
	 */
	private static final String SUGGEST = "GET /search-new.shopchannel.example/FACT-Finder/Suggest.ff";

	private AppLauncher launcher;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	private List<String> shownTitles() {
		GridView grid = screen().getView().findViewById(ViewIds.gridViewId);
		// The grid's adapter is a wrapper, so it is unwrapped to ProductAdapter. This reads every
		// loaded item, not just the cells laid out.
		ProductAdapter adapter = (ProductAdapter) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(adapter.getItem(i).getItem().getBezeichnung());
		}
		return titles;
	}

	private String count() {
		return ((TextView) screen().getView().findViewById(ViewIds.product_count_textview)).getText().toString();
	}

	private void click(String entry) throws Exception {
		ListView tree = main.findViewById(ViewIds.tree_view);
		// The entry must be in the drawer's list. Its label's index is used both as the position
		// and as the id.
		int position = AppLauncher.drawerEntries(main).indexOf(entry);
		// The adapter builds a fresh row view for the click, because performItemClick needs one.
		tree.performItemClick(tree.getAdapter().getView(position, null, tree), position, position);
		AppLauncher.idle(800);
	}

	private void type(String text) throws Exception {
		NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.SEARCH);
		// The query reaches the search section through the event's searchText field, not by typing
		// key by key.
		event.searchText = text;
		main.bus.post(event);
		AppLauncher.idle(800);
	}

	@Test
	public void typedQueryIsSuggestedAndEnterOpensTheResults() throws Exception {
		type("ring");
		AutoCompleteTextView field = main.findViewById(ViewIds.search_field);
		assertTrue(launcher.server.received().contains(SUGGEST));

		// A full Enter press, down then up, submits the query.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppLauncher.idle(1500);

		assertTrue(screen() instanceof ProductFragment);
		assertEquals("4 Artikel", count());
		assertTrue(shownTitles().contains("Ring mit Amethyst"));
		// After a successful search the field is cleared. The failed search below must instead
		// keep "ring".
		assertEquals("", field.getText().toString());
		AppLauncher.savePng(main, "h13-search-results.png");
	}

	@Test
	public void failedSearchKeepsTheScreenAndTheQuery() throws Exception {
		type("ring");
		Fragment before = screen();
		// Set after type, so the suggestions already came from the working server. The search then
		// goes to a local port where it cannot succeed.
		System.setProperty(ApiConfig.SERVER_PROPERTY, "http://127.0.0.1:9");
		AutoCompleteTextView field = main.findViewById(ViewIds.search_field);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppLauncher.idle(1000);

		// Compares identity, so the fragment must not even have been replaced by an equal one.
		assertTrue(screen() == before);
		assertEquals("ring", field.getText().toString());
	}

	@Test
	public void suggestionsStartAtTheSecondCharacter() throws Exception {
		main.getNavigationDrawerFragment().setSearchQuery(null);
		AppLauncher.idle(800);
		AutoCompleteTextView field = main.findViewById(ViewIds.search_field);
		// One character must not trigger a suggestion request.
		field.setText("r");
		AppLauncher.idle(300);
		assertFalse(launcher.server.received().contains(SUGGEST));

		// The second character must trigger it.
		field.setText("ri");
		AppLauncher.idle(300);
		assertTrue(launcher.server.received().contains(SUGGEST));
	}

	/** Opens the list's filter, picks the brand Lumina and gives the filter's show-all button. */
	private Button chooseLuminaInTheFilter() throws Exception {
		// The button opens ProductFilterFragment as a child of the list fragment.
		screen().getView().findViewById(ViewIds.filterFabId).performClick();
		AppLauncher.idle(300);
		ProductFilterFragment filter = (ProductFilterFragment) screen().getChildFragmentManager().findFragmentById(ViewIds.filterContainerId);
		View lumina = findItem(filter.getView(), "Lumina");
		((View) lumina.getParent().getParent()).performClick();
		lumina.performClick();
		AppLauncher.idle(1500);
		// The button's label shows how many results the current choice yields.
		return filter.getView().findViewById(ViewIds.show_all_results_button);
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void brandFilterNarrowsTheCategoryListOnTablets() throws Exception {
		click("Categories");
		click("Schmuck");
		// The count before filtering, so the filter's effect can be seen: 10 down to 6.
		assertEquals("10 Artikel", count());

		Button showAll = chooseLuminaInTheFilter();
		assertEquals("6 Ergebnisse anzeigen", showAll.getText().toString());
		AppLauncher.savePng(main, "h13-filter-tablet.png");

		showAll.performClick();
		AppLauncher.idle(500);
		assertEquals(6, shownTitles().size());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void chosenFilterShowsAfterTheAppIsResumed() throws Exception {
		click("Categories");
		click("Schmuck");
		// The user switches to another app and back.
		AppLauncher.pauseAndResume(main);

		// The filter is chosen only after the resume, so it must still work on the resumed screen.
		chooseLuminaInTheFilter().performClick();
		AppLauncher.idle(500);

		assertEquals(6, shownTitles().size());
		assertEquals("selected filters shown", View.VISIBLE, screen().getView().findViewById(ViewIds.selected_filter_recyclerview).getVisibility());
	}

	@Test
	public void theNextPageIsLoadedOnceAtTheEndOfTheList() throws Exception {
		String search = "GET /search-new.shopchannel.example/FACT-Finder/Search.ff";
		click("Categories");
		// Counted after Categories, so the difference covers only the Schmuck list.
		int searches = Collections.frequency(launcher.server.received(), search);
		click("Schmuck");

		// Plus 2 means the first page and exactly one further page.
		assertEquals(searches + 2, Collections.frequency(launcher.server.received(), search));
		// Ten titles and ten distinct titles together show that the second page added no
		// duplicates.
		assertEquals(10, new HashSet<>(shownTitles()).size());
		assertEquals(10, shownTitles().size());
		AppLauncher.savePng(main, "h13-category.png");
	}

	/**
	 * Walks the views depth first and returns the first filter item whose spinner string equals
	 * the name, or null if there is none.
	 */
	private static View findItem(View view, String name) {
		if (view instanceof MultiSelectFilterViewItem && ((MultiSelectFilterViewItem) view).getFilterItem().getSpinnerString().equals(name)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findItem(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
