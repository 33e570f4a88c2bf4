/*
 * Renders the drawer tree and routes clicks on it. Every row is a TextView styled per node as
 * header, sub header or plain entry. A click is routed in a fixed order: parent nodes expand or
 * collapse, ordinary sections are posted at once, and category or campaign entries are posted with
 * a search result. That result is either already cached on the Element or fetched from FACT-Finder
 * and then cached. Loading state is shown and hidden through LoadingEvents on the same bus that
 * receives the section event.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Bus;

import analytics.Analytics;

import callbacks.FactFinderCallback;

import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;

import events.LoadingEvent;

import okhttp3.Headers;

import pl.polidea.treeview.AbstractTreeViewAdapter;
import pl.polidea.treeview.TreeNodeInfo;
import pl.polidea.treeview.TreeStateManager;

import res.ColorIds;
import res.LayoutIds;
import res.StyleIds;

/**
 * Shows the navigation drawer's tree. A click on an entry with children opens or closes it; an
 * entry for a section of the app posts that section; a FACT-Finder category or campaign is searched
 * first and posted as the CATEGORIES section with its result.
 */
public class TreeAdapter extends AbstractTreeViewAdapter<Element> {

	private final FactFinderApi factFinderApi;
	private final Bus bus;

	public TreeAdapter(Activity activity, TreeStateManager<Element> treeStateManager, int numberOfLevels, FactFinderApi factFinderApi, OneTwoThreeApi oneTwoThreeApi, Bus bus) {
		super(activity, treeStateManager, numberOfLevels);
		this.factFinderApi = factFinderApi;
		this.bus = bus;
	}

	@Override
	public View getNewChildView(TreeNodeInfo<Element> treeNodeInfo) {
		// The item is inflated without a parent, and updateView casts the inflated root straight
		// to TextView, so the layout's root must be a TextView.
		View view = getActivity().getLayoutInflater().inflate(LayoutIds.navigation_drawer_item, null);
		return updateView(view, treeNodeInfo);
	}

	@Override
	public View updateView(View view, TreeNodeInfo<Element> treeNodeInfo) {
		Element element = treeNodeInfo.getId();
		TextView title = (TextView) view;
		title.setText(element.getName());
		// Both branches set text appearance and background, so a recycled row that was a header
		// loses its header style. setBackgroundResource(0) removes any background.
		if (element.isHeader) {
			title.setTextAppearance(getActivity(), StyleIds.DrawerHeader);
			title.setBackgroundResource(ColorIds.drawer_header_background);
		} else {
			title.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
			title.setTypeface(null, element.isSubHeader ? Typeface.BOLD : Typeface.NORMAL);
			title.setBackgroundResource(0);
		}
		return view;
	}

	@Override
	public void handleItemClick(View view, Object id) {
		Element element = (Element) id;
		NavigationSection section = element.getNavigationSection();
		// Order matters: a node with children always toggles, even if it carries a section.
		// CATEGORIES and FACT_FINDER_CAMPAIGN are excluded from the direct post because they need
		// a search result. A leaf with none of section, root node or search params does nothing.
		if (getManager().getNodeInfo(element).isWithChildren()) {
			super.handleItemClick(view, id);
		} else if (section != null && section != NavigationSection.CATEGORIES && section != NavigationSection.FACT_FINDER_CAMPAIGN) {
			bus.post(new NavigationSectionSelectedEvent(section));
		} else if (element.getRootNode() != null) {
			postCategory(element, element.getRootNode());
		} else if (element.getSearchParams() != null) {
			loadCategory(element);
		}
	}

	/**
	 * The campaign is tracked before the request, whatever its outcome. LoadingEvent(false) is
	 * posted in both callbacks, so the loading indicator never stays on.
	 */
	private void loadCategory(final Element element) {
		if (element.hasFactFinderCampaign()) {
			Analytics.instance.trackCampaign(element.getFactFinderCampaignId());
		}
		bus.post(new LoadingEvent(true));
		factFinderApi.searchWithPath(element.getSearchParams(), new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
			@Override
			public void onSuccess(FactFinderRootNode parsedResponse) {
				TreeAdapter.this.bus.post(new LoadingEvent(false));
				// The parsed result is stored on the element, so the next click takes the
				// getRootNode branch and posts without a new request.
				element.setRootNode(parsedResponse);
				postCategory(element, parsedResponse);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable t) {
				TreeAdapter.this.bus.post(new LoadingEvent(false));
				// A failed search is only logged; no section is posted. Because onFailure is
				// overridden, ApiCallback's error screen is not shown.
				Log.e("tree", "Could not load " + element.getName() + ": " + errorResponse, t);
			}
		});
	}

	private void postCategory(Element element, FactFinderRootNode rootNode) {
		// The long name is preferred as the section title, falling back to the short name when it
		// is null.
		String name = element.getNameLong() != null ? element.getNameLong() : element.getName();
		NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.CATEGORIES, rootNode.getSearchResult(), name, false);
		event.setInfoTextTop(element.getInfoTextTop());
		event.setInfoTextBottom(element.getInfoTextBottom());
		event.setCounterActive(element.isCounterActive());
		event.setValidTo(element.getValidTo());
		bus.post(event);
	}
}
