/*
 * Runs the app's navigation drawer. It keeps a tree of Element nodes in a TreeStateManager, shows
 * it through a TreeAdapter in a TreeViewList, and turns searches and suggestion picks into events
 * posted on the Otto Bus. onCreateView creates or restores the tree state and wires the search
 * field. The first onResume fills the tree with fixed sections, schedules a campaign fetch that
 * adds entries under two subheaders, and loads category nodes under the categories header while
 * that header has no children. The hosting activity must call setUpDrawer before the drawer itself
 * can be opened, closed or reported open, because drawerLayout stays null until then.
 */
package de.oblatix.business.onetwothreetv.base.main;

import static de.oblatix.business.onetwothreetv.base.main.NavigationSection.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import adapter.TreeAdapter;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import templates.TemplateLoader;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Suggestion;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaignsResponse;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;

import javax.inject.Inject;

import okhttp3.Headers;

import pl.polidea.treeview.InMemoryTreeStateManager;
import pl.polidea.treeview.NodeNotInTreeException;
import pl.polidea.treeview.TreeStateManager;
import pl.polidea.treeview.TreeViewList;

import events.LoadingEvent;
import events.ShowFragmentEvent;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends TVFragment implements SearchListener {

	static final String TAG = NavigationDrawerFragment.class.getName();

	/**
	 * The injected fields are package-private rather than private so the injection adapter in this
	 * package can assign them.
	 */
	@Inject
	Bus bus;

	@Inject
	FactFinderApi factFinderApi;

	@Inject
	OneTwoThreeApi oneTwoThreeApi;

	private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

	private DrawerLayout drawerLayout;
	private View drawerView;

	/**
	 * True once the user has opened the drawer at least once. It is saved under
	 * navigation_drawer_learned, read back in onCreate, and stops setUpDrawer from opening the
	 * drawer automatically.
	 */
	private boolean drawerLearned;

	/**
	 * Set when onCreate receives saved state; it also stops the automatic first open in
	 * setUpDrawer.
	 */
	private boolean restoredFromState;

	/**
	 * onResume builds the tree only while this is false and paused is false. onSaveInstanceState
	 * clears it and onCreateView clears paused, so a recreated view gets the tree built again.
	 */
	private boolean initialized = false;

	private AutoCompleteTextView searchField;

	private TreeViewList treeView;

	/**
	 * Holds the whole drawer tree. onCreateView creates it, and the tree build, the campaign and
	 * category callbacks and each adapter made in onResume all share it.
	 */
	private TreeStateManager<Element> treeManager = null;

	private TreeAdapter treeAdapter;

	/**
	 * The categories header returned by buildNavigationTree; onResume hangs fact finder categories
	 * beneath it and checks whether it has children yet.
	 */
	private Element rootElement;
	/**
	 * The campaign element whose id is 10, recorded while campaigns load; loadPendingElement opens
	 * it on request and does nothing while it is null.
	 */
	private Element pendingElement;
	private Element categoriesElement;
	/**
	 * Set in onPause and cleared in onCreateView; onResume uses it to tell a return from pause
	 * apart from a first start on a new view.
	 */
	private boolean paused;

	// workaround as birthday item has its own life cycle
	private Element birthdayElement = null;
	/**
	 * Created lazily by showSuggestions and set back to null by dismissSuggestions, so each
	 * suggestion session starts with a new popup.
	 */
	private SuggestionPopup suggestionPopup;

	/**
	 * Creates one Element per drawer section, all at level 0 and all without a search URL except
	 * the categories header, which gets the default search URL. The TV auction header gets six
	 * children, or seven while the birthday feature is active. Two subheaders each get one child
	 * and start collapsed, and the other sections go in at top level. The categories header is
	 * returned so onResume can attach categories under it, while campaigns arrive later through
	 * the scheduled load.
	 */
	private Element buildNavigationTree() {
		NavigationSection section = TV_AUCTION;
		Element tvAuction = Element.createSimple(getString(section.titleResource), section, 0, null);
		tvAuction.isHeader = true;

		section = STARTPAGE;
		final Element startpage = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = PARALLEL_AUCTIONS;
		Element parallelAuction = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = BRANDS;
		Element brands = Element.createSimple(getString(section.titleResource), section, 0, null);
		brands.isSubHeader = true;

		section = HIGHLIGHTS;
		final Element highlights = Element.createSimple(getString(section.titleResource), section, 0, null);
		highlights.isSubHeader = true;

		section = SALE_NEW;
		Element saleNew = Element.createSimple(getString(section.titleResource), section, 0, null);
		saleNew.isSubHeader = true;

		section = ALL_SALES;
		Element allSales = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = CATEGORIES;
		categoriesElement = Element.createSimple(getString(section.titleResource), section, 0, factFinderApi.getDefaultSearchUrl());
		categoriesElement.isHeader = true;

		section = SHOW_REMINDER_LANDING_PAGE;
		Element showReminderLandingPage = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = ARE_YOU_NEW;
		final Element areYouNew = Element.createSimple(getString(section.titleResource), section, 0, null);
		areYouNew.isSubHeader = true;

		section = ARE_YOU_NEW_INTRO;
		Element areYouNewIntro = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = GUIDE;
		Element guide = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = PREVIEW;
		Element preview = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = APP_BIRTHDAY;
		Element appBirthday = Element.createSimple(getString(section.titleResource), section, 0, null);

		// Freunde werben
		section = FRIEND_REFERRAL;
		Element friendReferral = Element.createSimple(getString(section.titleResource), section, 0, null);
		friendReferral.isSubHeader = true;

		section = SHOW_OVERVIEW;
		Element showOverview = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = HOSTS;
		Element hosts = Element.createSimple(getString(section.titleResource), section, 0, null);

		section = NavigationSection.SETTINGS;
		Element settings = Element.createSimple(getString(section.titleResource), section, 0, null);
		settings.isSubHeader = true;

		section = NavigationSection.DEBUG_LOG;
		Element debuglog = Element.createSimple(getString(section.titleResource), section, 0, null);

		treeManager.addAfterChild(null, tvAuction, null);
		treeManager.addAfterChild(tvAuction, startpage, null);
		treeManager.addAfterChild(tvAuction, preview, null);
		if(PriceFormatter.isBirthdayActive()) {
			treeManager.addAfterChild(tvAuction, appBirthday, null);
			// remembered so it can be removed again once the birthday feature is no longer active
			birthdayElement = appBirthday;
		}

		treeManager.addAfterChild(tvAuction, guide, null);

		treeManager.addAfterChild(tvAuction, showOverview, null);

		treeManager.addAfterChild(tvAuction, hosts, null);
		treeManager.addAfterChild(tvAuction, showReminderLandingPage, null);

		treeManager.addAfterChild(null, categoriesElement, null);

		treeManager.addAfterChild(null, areYouNew, null);
		treeManager.addAfterChild(areYouNew, areYouNewIntro, null);
		// Collapsing hides the single child until the user expands the subheader.
		treeManager.collapseChildren(areYouNew);

		treeManager.addAfterChild(null, saleNew, null);
		treeManager.addAfterChild(saleNew, allSales, null);
		treeManager.collapseChildren(saleNew);

		treeManager.addAfterChild(null, friendReferral, null);

		treeManager.addAfterChild(null, highlights, null);
		treeManager.addAfterChild(null, brands, null);

		treeManager.addAfterChild(null, settings, null);

		// load the campaigns delayed from a background looper
		HandlerThread t = new HandlerThread("Background Thread Navigation Drawer Fragment load fact finder campaigns");
		// The delay runs on a handler thread started here. After 1000 ms it calls loadCampaigns,
		// which passes the request itself on to the main looper.
		t.start();
		new Handler(t.getLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCampaigns(highlights, areYouNew);
			}
		}, 1000);

		return categoriesElement;
	}

	public androidx.appcompat.app.ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

	public boolean isDrawerOpen() {
		// Reports false until setUpDrawer has supplied the layout and drawer view.
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	@Override
	public void onSearchDismissed() {
		dismissSuggestions();
	}

	/**
	 * Also sets the field to null, so the next showSuggestions call builds a popup sized for the
	 * current screen, for example after a rotation.
	 */
	private void dismissSuggestions() {
		if(suggestionPopup != null) {
			if(suggestionPopup.isShowing()) {
				suggestionPopup.dismiss();
			}
			suggestionPopup = null;
		}
	}

	/**
	 * Tracks the query, then runs a quick search. A non-null result is posted as a CATEGORIES
	 * selection titled with the search-results string, and the field is cleared. Results that
	 * arrive after the fragment became inactive are dropped, and failures change nothing.
	 */
	private void searchFactFinder(String query) {
		TemplateLoader.trackSearch(oneTwoThreeApi, query);
		factFinderApi.quickSearch(query, new ApiCallback<FactFinderRootNode>(FactFinderRootNode.class) {
			@Override
			public void onSuccess(FactFinderRootNode parsedResponse) {
				if(NavigationDrawerFragment.this.isInactive()) {
					return;
				}

				if(parsedResponse != null) {
					NavigationDrawerFragment.this.bus.post(new NavigationSectionSelectedEvent(CATEGORIES, parsedResponse.getSearchResult(), getString(StringIds.search_results), true));
					searchField.setText("");
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String response, Throwable error) {
				// errors are ignored
			}
		});
	}

	/**
	 * On the main looper, fetches the campaign list and adds one level-1 element per campaign
	 * under parent. Campaigns flagged for new customers get a second copy under newcustomerParent.
	 * A recommendation element is then added at the end under parent, and parent is collapsed. A
	 * null response, a null list or an empty list adds nothing.
	 */
	private void loadCampaigns(final Element parent, final Element newcustomerParent) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {

				Log.i("network", "NavigationDrawerFragment: Trying to load fact finder campaigns");
				oneTwoThreeApi.fetchFactFinderCampaigns(new ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse.class) {
					@Override
					public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable t) {
						Log.e("network", "NavigationDrawerFragment: Get Fact finder campaigns response failed", t);
						Log.d("TVD", "Auth: failed for NDF2" + errorResponse);
					}

					@Override
					public void onSuccess(FactFinderCampaignsResponse parsedResponse) {
						Log.v("network", "NavigationDrawerFragment: response: " + parsedResponse);
						// The fragment may have been detached during the delay and the request,
						// and getString below needs it attached.
						if(!isAdded()) {
							return;
						}

						FactFinderCampaign startpageCampaign = null;
						if(parsedResponse != null && parsedResponse.getCampaigns() != null && !parsedResponse.getCampaigns().isEmpty()) {
							for(FactFinderCampaign campaign : parsedResponse.getCampaigns()) {
								// The element's URL is the fact finder base path followed by the
								// campaign's path; the search params put FACT-Finder/ in front of
								// that same path.
								Element campaignElement = Element.create(campaign.getTitleShort(), campaign.getTitleLong(), FACT_FINDER_CAMPAIGN, 1, factFinderApi.getBasePath() + campaign.getFactFinderCampaign());
								campaignElement.setInfoTextTop(campaign.getInfoTextTop());
								campaignElement.setInfoTextBottom(campaign.getInfoTextBottom());
								campaignElement.setCounterActive(campaign.isCounterActive());
								campaignElement.setValidTo(campaign.getValidTo());
								campaignElement.setFactFinderCampaignId(campaign.getCampaignId());
								campaignElement.setSearchParams("FACT-Finder/" + campaign.getFactFinderCampaign());
								// If parent is not in the tree, the parent name and visible node
								// count go to Crashlytics with the exception. Processing then
								// stops, so later campaigns and the recommendation element are not
								// added.
								try {
									treeManager.addAfterChild(parent, campaignElement, null);
									// Only a campaign with id 10 becomes pendingElement; if
									// several have that id, the last one wins.
									if(10 == campaignElement.getFactFinderCampaignId()) {
										pendingElement = campaignElement;
									}
								} catch(NodeNotInTreeException e) {
									com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
									crashlytics.log("Parent node information: " + parent.getName());
									crashlytics.log("Visible Nodes in tree: " + treeManager.getVisibleCount());
									// report the exception and stop adding campaigns
									crashlytics.recordException(e);
									return;
								}
								if(campaign.isNewCustomerCampaign()) {
									// The copy carries the display texts, counter flag, end of
									// validity and URL, but not the campaign id or search params.
									Element newCustomerElement = Element.create(campaign.getTitleShort(), campaign.getTitleLong(), FACT_FINDER_CAMPAIGN, 1, factFinderApi.getBasePath() + campaign.getFactFinderCampaign());
									newCustomerElement.setInfoTextTop(campaign.getInfoTextTop());
									newCustomerElement.setInfoTextBottom(campaign.getInfoTextBottom());
									newCustomerElement.setCounterActive(campaign.isCounterActive());
									newCustomerElement.setValidTo(campaign.getValidTo());
									treeManager.addAfterChild(newcustomerParent, newCustomerElement, null);
								}
							}

							Element recommendElement = Element.createSimple(getString(RECOMMENDATION.titleResource), RECOMMENDATION, 1, null);
							treeManager.addAfterChild(parent, recommendElement, null);

							for(FactFinderCampaign campaign : parsedResponse.getCampaigns()) {
								if(campaign.isStartPage()) {
									startpageCampaign = campaign;
									break;
								}
							}
							if(startpageCampaign == null) {
								// worst case fallback
								startpageCampaign = new FactFinderCampaign();
								startpageCampaign.setTitleShort("Topseller");
								startpageCampaign.setTitleLong("Topseller");
								startpageCampaign.setFactFinderCampaign(factFinderApi.getTopListUrl());
								Log.i("ui", "NavigationDrawerFragment: No startpage campaign found. Fallback to topseller campaign");
							}

							treeManager.collapseChildren(parent);
						}
					}
				});
			}
		});
	}

	/**
	 * Posts the element's loaded search result as a CATEGORIES selection titled with the element's
	 * name, along with its info texts, counter flag and end of validity.
	 */
	private void postCategorySelection(Element element, FactFinderRootNode rootNode) {
		NavigationSectionSelectedEvent evt = new NavigationSectionSelectedEvent(CATEGORIES, rootNode.getSearchResult(), element.getName(), true);
		evt.setInfoTextTop(element.getInfoTextTop());
		evt.setInfoTextBottom(element.getInfoTextBottom());
		evt.setCounterActive(element.isCounterActive());
		evt.setValidTo(element.getValidTo());
		bus.post(evt);
	}

	/**
	 * On first use, creates a popup anchored to the search field. Its width is the full screen
	 * width on phones and three quarters of it on tablets, so a 1200 px wide tablet gives
	 * (int)(1200 * 0.75) = 900. Every call then asks the popup to load suggestions for the query.
	 */
	private void showSuggestions(String query) {
		if(suggestionPopup == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			int width;
			if(DeviceUtils.isTablet(getContext())) {
				if(dm.widthPixels < dm.heightPixels) {
					width = (int) (dm.widthPixels * 0.75);
				} else {
					width = (int) (dm.widthPixels * 0.75);
				}
			} else {
				width = dm.widthPixels;
			}

			suggestionPopup = new SuggestionPopup(getContext(), factFinderApi, width, 10, searchField);
			suggestionPopup.setSearchListener(this);
		}

		suggestionPopup.loadSuggestions(query);
	}

	public void closeDrawer() {
		// Suggestions are dismissed even before setUpDrawer has run, when there is no drawer to
		// close.
		dismissSuggestions();
		if(drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
	}

	/**
	 * Shows the popup once with its content hidden to measure the height available below the
	 * search field. It then dismisses it and shows it again, visible, with that height. Nothing
	 * happens if the popup is already showing or has not been created.
	 */
	@Override
	public void showDropDown() {
		if(suggestionPopup != null) {
			if(!suggestionPopup.isShowing()) {
				suggestionPopup.showAsDropDown(searchField);
				suggestionPopup.getContentView().setVisibility(View.GONE);

				int height = suggestionPopup.getMaxAvailableHeight(searchField);
				suggestionPopup.dismiss();

				suggestionPopup.getContentView().setVisibility(View.VISIBLE);
				suggestionPopup.setHeight(height);

				suggestionPopup.showAsDropDown(searchField);
			}
		}
	}

	public void openDrawer() {
		if(drawerLayout != null) {
			drawerLayout.openDrawer(drawerView);
		}
	}

	/**
	 * Opens the drawer and fills the field for a non-null query. setText also fires the text
	 * watcher, which may itself load or dismiss suggestions before the explicit showSuggestions
	 * call.
	 */
	public void setSearchQuery(String query) {
		openDrawer();
		if(query != null) {
			searchField.setText(query);
			showSuggestions(query);
		}
	}

	/**
	 * Called by the hosting activity once its views exist. Looks up the drawer view by id,
	 * installs an ActionBarDrawerToggle tied to the toolbar as the drawer listener, and sets the
	 * toolbar's navigation icon. The drawer opens at once for users who have never opened it,
	 * unless the fragment was restored from saved state.
	 */
	public void setUpDrawer(int drawerId, DrawerLayout drawerLayout, Toolbar toolbar) {
		drawerView = getActivity().findViewById(drawerId);
		this.drawerLayout = drawerLayout;

		drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow, Gravity.START);
		drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(
			getActivity(), /* host Activity */
			drawerLayout, toolbar,
			StringIds.navigation_drawer_open, /* "open drawer" description for accessibility */
			StringIds.navigation_drawer_close /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if(!isAdded()) {
					return;
				}

				// Records the first open both in memory and in the default shared preferences, so
				// later setUpDrawer calls and later launches skip the automatic open.
				if(!drawerLearned) {
					drawerLearned = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean("navigation_drawer_learned", true).apply();
				}

				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Suggestions are dismissed before the isAdded check, so the popup is closed along
				// with the drawer even when the fragment is detached.
				dismissSuggestions();
				if(!isAdded()) {
					return;
				}

				boolean searchPerformed = getActionBarCompat() != null
					&& getActionBarCompat().getTitle() != null
					&& !getActionBarCompat().getTitle().toString().isEmpty();

				getActivity().invalidateOptionsMenu();
			}
		};
		if(!drawerLearned && !restoredFromState) {
			this.drawerLayout.openDrawer(this.drawerView);
		}
		this.drawerLayout.setDrawerListener(this.drawerToggle);

		toolbar.setNavigationIcon(DrawableIds.ic_navigation_drawer);
	}

	/**
	 * If the pending campaign element already holds a search result, that result is posted at
	 * once. Otherwise the campaign is tracked and its search params are searched. The result is
	 * stored on the element, the long name replaces the short one, and the result is posted, so a
	 * second call takes the direct path. Failures are only logged.
	 */
	public void loadPendingElement() {
		final Element pending = pendingElement;
		if(pending == null) {
			return;
		}
		if(pending.getRootNode() != null) {
			// the root node is already loaded, so it can be posted directly
			postCategorySelection(pending, pending.getRootNode());
		} else {
			if(pending.hasFactFinderCampaign()) {
				Analytics.instance.trackCampaign(pending.getFactFinderCampaignId());
			}

			factFinderApi.searchWithPath(pending.getSearchParams(), new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
				@Override
				public void onSuccess(FactFinderRootNode parsedResponse) {
					try {
						((Group) parsedResponse.getSearchResult().getGroups().get(0)).getElements();
					} catch(Exception e) {
						// responses without a first group are tolerated
					}
					pending.setRootNode(parsedResponse);

					String name = pending.getNameLong() != null
						? pending.getNameLong()
						: pending.getName();
					pending.setName(name);

					postCategorySelection(pending, parsedResponse);
				}

				@Override
				public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable t) {
					Log.e("tree", "Error:" + t.getLocalizedMessage());
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		if(drawerToggle != null) {
			drawerToggle.onConfigurationChanged(configuration);
		}

		dismissSuggestions();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retaining the instance keeps injected fields, the tree manager and the flags across
		// configuration changes, while the view is rebuilt through onCreateView.
		setRetainInstance(true);

		Log.i(TAG, "NavigationDrawerFragment created");


		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		drawerLearned = sp.getBoolean("navigation_drawer_learned", false);
		// Non-null saved state marks a restore, so setUpDrawer will not force the drawer open.
		if(savedInstanceState != null) {
			restoredFromState = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		paused = false;
		View contentView = inflater.inflate(LayoutIds.fragment_navigation_drawer, container, false);
		ImageButton closeButton = contentView.findViewById(ViewIds.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer();
			}
		});

		// A new manager is made unless the saved state holds one under treeManager; if that entry
		// is missing or null, the tree falls back to an empty manager.
		if(savedInstanceState == null) {
			treeManager = new InMemoryTreeStateManager<Element>();
		} else {
			treeManager = (TreeStateManager<Element>) savedInstanceState.getSerializable("treeManager");
			if(treeManager == null) {
				treeManager = new InMemoryTreeStateManager<Element>();
			}
		}

		searchField = contentView.findViewById(ViewIds.search_field);
		// Suggestions start at two characters; afterTextChanged reads the same threshold.
		searchField.setThreshold(2);
		searchField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter and search hide the keyboard on both key down and key up, but only key up
				// runs the search, so one press searches once. Returning false leaves the key to
				// the field's default handling.
				switch(keyCode) {
					case KeyEvent.KEYCODE_SEARCH:
					case KeyEvent.KEYCODE_ENTER:
						hideKeyboard();
						if(event.getAction() == KeyEvent.ACTION_UP) {
							String query = searchField.getText().toString();
							searchFactFinder(query);
						}
						break;
				}
				return false;
			}
		});

		treeView = contentView.findViewById(ViewIds.tree_view);

		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* empty */ }

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// For example, typing ab with the drawer open loads suggestions, while a single a,
				// or any text with the drawer closed, dismisses them.
				if(str.length() >= searchField.getThreshold() && isDrawerOpen()) {
					showSuggestions(str);
				} else {
					dismissSuggestions();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/* empty */
			}
		});

		return contentView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home icon that opens and closes the drawer; other items go to the
		// superclass.
		if(drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here pairs with the register at the end of onResume, so the fragment gets
		// no bus events while paused.
		bus.unregister(this);

		paused = true;
	}

	@Override
	public void onResume() {
		// The first resume on a new view builds the tree. A resume after a pause removes the
		// birthday entry once that feature has ended. Every resume makes a new adapter over the
		// shared tree. While the categories header has no children, the default search is loaded
		// into it, so a failed load is tried again on the next resume.
		super.onResume();

		if(!initialized && !paused) {
			rootElement = buildNavigationTree();
			initialized = true;
		} else if(paused) {
			if(!PriceFormatter.isBirthdayActive() && birthdayElement != null) {
				treeManager.removeNodeRecursively(birthdayElement);
				birthdayElement = null;
			}
		}
		treeAdapter = new TreeAdapter(getActivity(), treeManager, 5, factFinderApi, oneTwoThreeApi, bus);
		treeView.setAdapter(treeAdapter);

		if(!treeManager.getNodeInfo(rootElement).isWithChildren()) {
			factFinderApi.loadDefaultSearch(new ApiCallback<FactFinderRootNode>(FactFinderRootNode.class) {
				@Override
				public void onSuccess(FactFinderRootNode parsedResponse) {
					if(!isAdded()) {
						return;
					}

					Log.i("6.0", "Successfully loaded fact finder root menu");

					NavigationSection section = NavigationSection.SHOP_LANDING_PAGE;
					Element shopLandingPage = Element.createSimple(getString(section.titleResource), section, 0, null);

					// The shop landing page goes under categories before the fetched categories,
					// and only the first group of the result supplies them; the header is then
					// collapsed.
					treeManager.addAfterChild(rootElement, shopLandingPage, null);


					Element[] categories = ((Group) parsedResponse.getSearchResult().getGroups().get(0)).getElements();
					for(Element elem : categories) {
						treeManager.addAfterChild(rootElement, elem, null);
					}
					treeManager.collapseChildren(rootElement);
				}

				@Override
				public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable t) {
					Log.e("6.0", "Could not load fact finder root menu: " + errorResponse, t);
				}
			});
		}

		searchField.setDropDownBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.drop_down_background)));
		bus.register(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the flag lets onResume build the tree again once onCreateView has reset paused
		// for a new view.
		initialized = false;
	}

	@Override
	public void onSuggestionSelected(final Suggestion s) {
		searchField.setText("");
		hideKeyboard();
		closeDrawer();
		TemplateLoader.trackSearch(oneTwoThreeApi, s.getName());

		if(s.isProductName()) {
			TVFragment f = ProductDetailFragment.newPlusInstance(s.getAttributes().getMasterProductId(), s.getName(), false, false);
			bus.post(new ShowFragmentEvent(f, true, true));
		} else if(s.isSearchTerm() || s.isBrand()) {
			factFinderApi.quickSearch(s.getName(), new ApiCallback<FactFinderRootNode>(FactFinderRootNode.class) {
				@Override
				public void onSuccess(FactFinderRootNode parsedResponse) {
					if(NavigationDrawerFragment.this.isInactive()) {
						return;
					}

					if(parsedResponse != null) {
						NavigationDrawerFragment.this.bus.post(new NavigationSectionSelectedEvent(CATEGORIES, parsedResponse.getSearchResult(), getString(StringIds.search_results), true));
						searchField.setText("");
					}
				}

				@Override
				public void onFailure(int statusCode, Headers headers, String response, Throwable error) {
					// errors are ignored
				}
			});
		} else if(s.isCategory()) {
			bus.post(new LoadingEvent(true));

			// The format parameter is joined with an ampersand onto the suggestion's own search
			// params.
			String params = s.getSearchParams() + "&format=JSON";
			factFinderApi.searchWithPath(params, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
				@Override
				public void onSuccess(FactFinderRootNode parsedResponse) {
					Element element = new Element();
					element.setName(s.getName());
					element.setNameLong(s.getName());
					element.setRootNode(parsedResponse);

					String name = element.getNameLong() != null
						? element.getNameLong()
						: element.getName();

					NavigationSectionSelectedEvent evt = new NavigationSectionSelectedEvent(
						CATEGORIES, parsedResponse.getSearchResult(), name, true);
					NavigationDrawerFragment.this.bus.post(evt);
					// LoadingEvent(false) ends the loading state set above, on success and on
					// failure alike.
					NavigationDrawerFragment.this.bus.post(new LoadingEvent(false));
				}

				@Override
				public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable t) {
					NavigationDrawerFragment.this.bus.post(new LoadingEvent(false));
					Log.e("tree", "Error:" + t.getLocalizedMessage());
				}
			});
		}
	}

	protected void hideKeyboard() {
		// Also dismisses suggestions, so each keyboard hide closes the popup.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

		dismissSuggestions();
	}

	public androidx.appcompat.app.ActionBar getActionBarCompat() {
		// Requires an AppCompatActivity host, because the cast fails for any other activity.
		return ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
	}
}
