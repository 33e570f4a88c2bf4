/*
 * Shows the records of a search result as a product grid, with optional info headers, a countdown
 * header or a category image header that shift at a fraction of the scroll distance. The fragment
 * is built through a factory that puts everything in its arguments. onCreate reads those
 * arguments, or the saved state, which holds the search result as a cache file name. onCreateView
 * builds the views and headers, and onResume creates the adapter and the child fragment manager
 * reference and registers on the bus. Bus filter events, handled only between onResume and
 * onPause, either apply a ready result or run a new search. Scrolling near the end appends the
 * next page to the current result.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;
import callbacks.FactFinderCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderMetaItemGenerator;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Record;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;
import de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterFragment;
import de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterView;
import de.oblatix.business.onetwothreetv.base.utils.AssortmentImages;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import de.oblatix.business.onetwothreetv.base.utils.HtmlDialogFragment;
import de.oblatix.business.onetwothreetv.base.utils.HtmlFragment;
import de.oblatix.business.onetwothreetv.base.utils.SearchResultCache;
import de.oblatix.business.onetwothreetv.base.utils.ui.ParallaxGridViewWithHeader;
import events.FilterEvent;
import events.ShowFragmentEvent;
import filters.MetaFilter;
import listeners.FilterCloseListener;
import db.MetaFilterUtils;
import res.BoolIds;
import res.LayoutIds;
import res.ViewIds;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Listet Einträge aus dem Sortiment. Die Einträge kommen i.d.R. aus der Fact Finder Suche.
 */
public class ProductFragment extends TVFragment implements AdapterView.OnItemClickListener,
        FilterCloseListener, SelectedFilterAdapter.RemoveFilterListener {

    static final String TAG = ProductFragment.class.getName();

    /**
     * Search results
     */
    private SearchResult searchResult;
    /** Cache file name of this instance's search result, or null if none was written */
    private String cacheFileName;
    /** Position. Updated when pausing */
    private int gridPosition;

    /**
     * Fragment manager
     */
    private FragmentManager childFragmentManager;
    /**
     * Nulled in onDestroyView and rebuilt in onCreateView, so every use outside the view lifecycle
     * must happen between those calls.
     */
    private ParallaxGridViewWithHeader gridView;
    /** View image header */
    private AppCompatImageView headerImage;
    /** View header container */
    private LinearLayout headerContainer;
    private ProductFilterView filterView;

    /**
     * Filled by the inject adapter's injectMembers; used to post screen and filter events, and
     * this fragment subscribes to it only while resumed.
     */
    @Inject
    Bus bus;
    @Inject
    OneTwoThreeApi api;
    @Inject
    FactFinderApi factFinderApi;

    /**
     * Created lazily by openFilter, and only on large tablets; it is then kept and shown again
     * rather than rebuilt on each opening.
     */
    private ProductFilterFragment filterFragment;
    private FloatingActionButton filterFab;
    /** True if device is a tablet */
    private boolean isTablet = false;
    /**
     * Created anew on each onResume, so it is null before the first resume and after
     * onDestroyView.
     */
    private ProductAdapter productAdapter;

    private View rootView;
    /** Header spacer */
    private View headerSpacer;
    private View contentView;
    private View filterContainer;

    /**
     * The info texts may hold HTML and literal backslash escape sequences; headers show a
     * shortened plain form, and the dialog shows the full text.
     */
    private String topInfoText;
    private String bottomInfoText;
    /**
     * Null when no end date exists; a stored value is turned back into a date only when its
     * milliseconds are positive.
     */
    private Date validTo;
    private boolean counterActive;
    /** Actual header height in dp */
    private int headerHeightDp = 180;

    /**
     * Shop campaign filter
     */
    private String shopCampaignFilter = null;

    /**
     * Category (optional)
     */
    private String category = null;
    /** optional log event for analytics */
    private String logEvent = null;

    /**
     * Factory method for product fragment on shop campaigns. Allows display of text promotion headers
     *
     * @param searchResult search results
     * @param topInfoText  top info text (or null)
     * @param infoText     bottom info text (or null)
     * @param validTo      valid to date (or null)
     * @param counter      countdown flag
     * @param category     category (or null)
     * @param logEvent     log event for analytics (or null)
     * @return new product fragment
     */
    public static ProductFragment newInstanceWithLogEvent(SearchResult searchResult, String topInfoText,
            String infoText, Date validTo, boolean counter, String category, String logEvent) {
        ProductFragment f = new ProductFragment();

        Bundle bundle = new Bundle();

        // At first creation the result travels as a Serializable argument; in saved state it goes
        // to a cache file instead, see onSaveInstanceState.
        bundle.putSerializable("SEARCHRESULTS", searchResult);
        bundle.putString("info_text_top", topInfoText);
        bundle.putString("info_text_bottom", infoText);
        bundle.putBoolean("counter_active", counter);
        bundle.putString("category", category);
        bundle.putString("logevent", logEvent);
        // The campaign part is derived once here, so a result with params
        // "vhn=BJ&shopkampagne=abc" stores "shopkampagne=abc" for later searches.
        if (searchResult != null) {
            bundle.putString("shopcampaign_filter", extractShopCampaign(searchResult.getSearchParams()));
        }

        // Stored as epoch milliseconds only when present; onCreate reads a missing key as -1 and
        // then leaves validTo null.
        if (validTo != null) {
            bundle.putLong("valid_to", validTo.getTime());
        }

        f.setArguments(bundle);

        return f;
    }

    /**
     * Factory method without category and log event
     *
     * @param searchResult the current search result
     * @param topInfoText  the top promo text to display
     * @param infoText     the bottom promo text to display
     * @param validTo      the date the promo ends
     * @param counter      true to display a countdown
     * @return new product fragment
     */
    public static ProductFragment newInstance(SearchResult searchResult, String topInfoText, String infoText,
            Date validTo, boolean counter) {
        return newInstanceWithLogEvent(searchResult, topInfoText, infoText, validTo, counter, null, null);
    }

    /**
     * Updates the header position during scrolling a grid view list
     *
     * @param headerView the header to move
     */
    private void updateHeaderPosition(View headerView, int headerHeightNormal) {
        // updateHeaderOffset reads getChildAt(0), so it is called only after the grid has laid out
        // at least one child.
        if (gridView.getChildCount() > 0) {
            updateHeaderOffset(headerHeightDp, headerHeightNormal, headerView);
        }
    }

    /**
     * Updates the offset of the header while scrolling so it is aligned with the list header
     *
     * @param headerHeight the maximum height of the header in dp
     * @param headerView   the header view
     */
    private void updateHeaderOffset(int headerHeight, int headerHeightNormal, View headerView) {

        Context context = getContext();
        if (context == null) {
            return;
        }

        // The header moves at one sixth of the scroll offset, which gives the parallax effect
        // against the grid content.
        float scrollFraction = 1 / 6f;

        View firstChild = gridView.getChildAt(0);
        int headerHeightPixels = DimensionUtils.dpUtils.toPixels(context, headerHeight);
        int topExceed = firstChild.getTop();
        // For example, if toPixels turns 180 dp into 360 px and the first child's top is 360, the
        // offset is 0 and the spacer margin is 360. If the top has scrolled to -100, the offset is
        // 460 and the spacer margin is -100. With a normal height of 25 dp turned into 50 px, the
        // header margin becomes (int)(76.67 - 50) = 26.
        int offset = Math.max(0, headerHeightPixels - topExceed);
        int headerSpacerDp = headerHeightPixels - offset;
        setHeaderTopMargin(headerSpacerDp);
        FrameLayout.LayoutParams imgHLp = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        imgHLp.topMargin =
                (int) (offset * scrollFraction - DimensionUtils.dpUtils.toPixels(requireContext(), headerHeightNormal));
        headerView.setLayoutParams(imgHLp);

    }

    /**
     * Returns the FactFinder campaign assortment string. Example: "shopkampagne=weihnachtskampagne&vhn=BJ";
     *
     * @param searchParams FF search parameter
     * @return only the shop campaign assortment part of the FF search parameter. If no such campaign is set, null is
     *         returned.
     */
    public static String extractShopCampaign(String searchParams) {
        // Returns null for null input or when the key is missing. Otherwise it returns the text
        // from the key up to the next '&' or to the end, with the key kept. For example,
        // "a=1&shopkampagne=x&b=2" gives "shopkampagne=x", which can be appended as a query pair
        // directly.
        if (searchParams == null) {
            return null;
        }

        String key = "shopkampagne=";
        int startShopCampaign = searchParams.indexOf(key);

        if (startShopCampaign == -1) {
            return null;
        }

        int endShopCampaign = searchParams.indexOf("&", searchParams.indexOf(key));

        if (endShopCampaign == -1) {
            endShopCampaign = searchParams.length();
        }

        return searchParams.substring(startShopCampaign, endShopCampaign);
    }

    /**
     * Factory method to instantiate a product fragment for shop campaigns
     *
     * @param searchResult the current search result
     * @param topInfoText  the top promo text to display
     * @param infoText     the bottom promo text to display
     * @param validTo      the date the promo ends
     * @param counter      true to display a countdown
     * @param category     the trend category to display
     */
    public static ProductFragment newInstanceWithCategory(SearchResult searchResult, String topInfoText,
            String infoText, Date validTo, boolean counter, String category) {
        return newInstanceWithLogEvent(searchResult, topInfoText, infoText, validTo, counter, category, null);
    }

    /**
     * Returns the category path part of the search parameters of a SearchResult object
     *
     * @param searchResults The result set
     * @return the category path parameter, or an empty string if there is none
     */
    public static String extractCategoryPath(SearchResult searchResults) {
        // Needs a result with non-null search params. The start is the first category path key,
        // and the end is the '&' after the last one, so several path parameters are returned
        // together. For example, "a=1&filterCategoryPathROOT=X&filterCategoryPathROOT%2FX=Y&b=2"
        // gives both path pairs.
        String result = "";
        String params = searchResults.getSearchParams();

        int startCategory = params.indexOf("filterCategoryPathROOT");
        if (startCategory != -1) {
            int endCategory = params.indexOf("&",
                    params.lastIndexOf("filterCategoryPathROOT"));
            if (endCategory == -1) endCategory = params.length();
            result = params.substring(startCategory, endCategory);
        }

        Log.d("TVD", "extracted path: " + result);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, because it holds the values as changed
        // while running, such as the campaign filter that appendMoreResults updates.
        if (savedInstanceState != null) {
            gridPosition = savedInstanceState.getInt("gridpos");
            topInfoText = savedInstanceState.getString("info_text_top");
            bottomInfoText = savedInstanceState.getString("info_text_bottom");
            long validToMilliseconds = savedInstanceState.getLong("valid_to", -1);
            if (validToMilliseconds > 0) {
                validTo = new Date(validToMilliseconds);
            }
            counterActive = savedInstanceState.getBoolean("counter_active");
            // The search result was cached as json.
            cacheFileName = savedInstanceState.getString("search_results_cache_file");
            // When no cache file name was saved (no result existed at save time), searchResult
            // stays null and onResume leaves the adapter empty.
            searchResult = cacheFileName != null
                    ? SearchResultCache.INSTANCE.load(getContext(), cacheFileName) : null;
            shopCampaignFilter = savedInstanceState.getString("shopcampaign_filter");
            category = savedInstanceState.getString("category");
            logEvent = savedInstanceState.getString("logevent");
        } else {
            // Requires non-null arguments, so the fragment must be created through one of the
            // factory methods.
            searchResult = (SearchResult) getArguments().getSerializable("SEARCHRESULTS");
            topInfoText = getArguments().getString("info_text_top");
            bottomInfoText = getArguments().getString("info_text_bottom");
            long validToMilliseconds = getArguments().getLong("valid_to", -1);
            if (validToMilliseconds > 0) {
                validTo = new Date(validToMilliseconds);
            }
            counterActive = getArguments().getBoolean("counter_active");
            shopCampaignFilter = getArguments().getString("shopcampaign_filter");
            category = getArguments().getString("category");
            logEvent = getArguments().getString("logevent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleText(getTitle());

        rootView = inflater.inflate(LayoutIds.productFragmentLayout, container, false);

        headerContainer = rootView.findViewById(ViewIds.headerContainerId);
        gridView = rootView.findViewById(ViewIds.gridViewId);
        headerSpacer = rootView.findViewById(ViewIds.headerSpacerId);
        contentView = rootView.findViewById(ViewIds.contentViewId);
        filterContainer = rootView.findViewById(ViewIds.filterContainerId);

        headerImage = rootView.findViewById(ViewIds.headerImageId);
        // Stays hidden unless setupImageHeader shows it for a category.
        headerImage.setVisibility(View.GONE);

        filterFab = rootView.findViewById(ViewIds.filterFabId);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });

        // The top info is added as a grid header before the filter header, so it sits above it;
        // the bottom info becomes a grid footer.
        boolean showTopInfo = HeaderVisibility.INSTANCE.shouldShowTopInfo(topInfoText, counterActive);
        if (showTopInfo) {
            addInfoHeader(true, topInfoText, inflater);
        }
        boolean showBottomInfo = HeaderVisibility.INSTANCE.shouldShowBottomInfo(bottomInfoText, counterActive);
        if (showBottomInfo) {
            addInfoHeader(false, bottomInfoText, inflater);
        }

        addFilterHeader(inflater);

        // The countdown header and the category image header exclude each other, and the countdown
        // wins when both could apply.
        boolean showCountdown = HeaderVisibility.INSTANCE.shouldShowCountdown(counterActive, validTo);
        if (showCountdown) {
            addCountdownHeader(getTitle() != null ? getTitle().toString() : "", validTo,
                    removeEscapedNewlines(topInfoText), inflater);
        } else {
            if (category != null) {
                setupImageHeader(category);
            }
        }

        isTablet = getResources().getBoolean(BoolIds.isTablet);

        // The width starts from the display metrics. On API 17+ it is replaced by the real size
        // through reflection, and on older APIs by getRawWidth. Any reflection failure keeps the
        // earlier width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                //noinspection unused
                int rawH = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                // do nothing
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenWidth = realSize.x;
            } catch (Exception e) {
                // do nothing
            }
        }

        // Column count: 2 on phones, 3 on tablets in portrait and 5 on tablets in landscape.
        int columns = 3;

        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = 5;
            }
        } else {
            columns = 2;
        }

        // 3 dp is taken off each column for spacing. For example, at 1080 px width, 2 columns and
        // 3 dp = 9 px, each column is 540 - 9 = 531 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());

        gridView.setColumnWidth((screenWidth / columns) - (int) px);
        gridView.setNumColumns(columns);
        // onItemClick reads productAdapter, which onResume sets before any click can occur.
        gridView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * Creates and adds the countdown header view
     *
     * @param title        the header title
     * @param validTo      valid to date
     * @param countdownStr countdown string to display
     * @param inflater     the layout inflater
     */
    private void addCountdownHeader(String title, Date validTo, String countdownStr, LayoutInflater inflater) {

        // Inflated without a parent and added to headerContainer, which sits outside the grid's
        // own header list.
        final CountdownAktionView countdownAktionView =
                (CountdownAktionView) inflater.inflate(LayoutIds.countdownAktionLayout, null);
        countdownAktionView.setTargetDate(validTo);
        countdownAktionView.setTitle(title);
        countdownAktionView.setInfoText(countdownStr);
        countdownAktionView.setInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyCountdownHeader(countdownAktionView);
            }
        });
        // Called after all setters so the view shows the target date, title and text together.
        countdownAktionView.refresh();

        // 180 dp equals the default headerHeightDp, which updateHeaderOffset uses to compute the
        // spacer margin while scrolling.
        final int headerHeightNormal = 180;

        final int headerHeightNormalPx = DimensionUtils.dpUtils.toPixels(getContext(), headerHeightNormal);

        // The spacer margin and the grid's top padding both get the header height, so the first
        // grid row starts below the countdown header.
        setHeaderTopMargin(headerHeightNormalPx);

        gridView.setDpFromTop(headerHeightNormal);
        gridView.setPadding(0, headerHeightNormalPx, 0, 0);
        gridView.setDispatchView(headerContainer);
        headerContainer.addView(countdownAktionView);
        // onResume later replaces this listener with its own ProductScrollListener, because a list
        // view holds one scroll listener at a time.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A normal height of 0 makes the header's top margin exactly one sixth of the
                // scroll offset.
                updateHeaderPosition(headerContainer, 0);

            }
        });
    }

    private void addFilterHeader(LayoutInflater inflater) {
        // Added as a non-selectable grid header after the optional top info header.
        filterView = (ProductFilterView) inflater.inflate(LayoutIds.productFilterLayout, null);
        filterView.setRemoveFilterListener(this);
        if (searchResult != null) {
            int resultCount = (int) searchResult.getResultCount();
        }
        gridView.addHeaderView(filterView, null, false);

    }

    /**
     * Creates and adds the product info header view
     *
     * @param isTop    true to add the top header, false for the bottom header
     * @param infoText the text to display
     * @param inflater the fragment layout inflater
     */
    private void addInfoHeader(final boolean isTop, String infoText, LayoutInflater inflater) {
        // The view shows only the plain text before the first line break, and a click opens the
        // full text.
        GeneralInfoView infoView = (GeneralInfoView) inflater.inflate(LayoutIds.generalInfoLayout, null);
        infoView.setInfoText(toPlainInfoText(infoText));
        if (isTop) {
            // Both placements are non-selectable, so the grid does not treat them as product
            // items.
            gridView.addHeaderView(infoView, null, false);
        } else {
            gridView.addFooterView(infoView, null, false);
        }

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTop) {
                    showTopInfo();
                } else {
                    showBottomInfo();
                }
            }
        });
    }

    /**
     * Updates the header below all other header views
     *
     * @param offset the offset in pixels
     */
    private void setHeaderTopMargin(int offset) {
        // Assumes the spacer's parent is a FrameLayout, since its layout params are cast to that
        // type.
        FrameLayout.LayoutParams imgHLp = (FrameLayout.LayoutParams) headerSpacer.getLayoutParams();
        imgHLp.topMargin = offset;
        headerSpacer.setLayoutParams(imgHLp);
    }

    /**
     * Update FilterItems
     */
    public void refreshFilterItems() {
        // Rebuilds the filter header's items and result count from the current searchResult;
        // onResume and a successful filter search call it.
        FilterEvent event = new FilterEvent("unused");
        event.metaFilters = FactFinderMetaItemGenerator.Companion.createMetaItems(searchResult, factFinderApi);
        filterView.updateFilterItems(event);
        filterView.showResultCount(searchResult);
    }

    @Override
    public void onDestroyView() {
        // Clears view references; onCreateView and onResume rebuild them, and isTablet is read
        // again in onCreateView.
        rootView = null;
        childFragmentManager = null;
        isTablet = false;
        gridView = null;
        productAdapter = null;

        super.onDestroyView();
    }

    /**
     * Setzt die Filter für die Hintergrunddaten und lädt im Anschluss neue Ergebnisse. Der Vorgang ist zweiteilig: im
     * Hintergrund werden Inhalt und Anzahl der Items ermittelt, anschliessend werden die Filter Optionen (Kategorien,
     * Preise, etc.) aktualisiert.
     *
     * @param ev the filter event
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onFilter(final FilterEvent ev) {
        // On large tablets any filter event hides the docked filter panel and shows the FAB again.
        if (DeviceUtils.isTablet(getContext()) && DeviceUtils.hasLargeScreen(getContext())) {
            showFilterFab();
        }

        // There are two paths: an event that carries a result is applied directly, and otherwise
        // its meta filters become a query string for a new search.
        if (ev.getSearchResult() != null) {
            applySearchResult(ev.getSearchResult());
        } else {
            String queryString = MetaFilterUtils.INSTANCE.toQueryString(ev.metaFilters);
            // The campaign filter takes priority over the category path. For example, filters
            // giving "price=10" with campaign "shopkampagne=abc" search
            // "price=10&shopkampagne=abc".
            if (shopCampaignFilter != null) {
                queryString += "&" + shopCampaignFilter;
            } else {
                queryString += "&" + extractCategoryPath(searchResult);
            }
            factFinderApi.searchWithHost(queryString, new FactFinderCallback<FactFinderRootNode>(
                            FactFinderRootNode.class) {
                        @Override
                        public void onSuccess(FactFinderRootNode object) {
                            // The callback can arrive after the fragment is detached; in that case
                            // the result is dropped and no views are touched.
                            if (!isAdded()) {
                                return;
                            }
                            searchResult = object.getSearchResult();

                            applySearchResult(object.getSearchResult());
                            // On large tablets the docked filter fragment gets meta filters
                            // rebuilt from the new result, so its options match the results.
                            if (DeviceUtils.isTablet(getContext()) && DeviceUtils.hasLargeScreen(getContext())) {
                                if (filterFragment != null) {
                                    List<MetaFilter> metaFilters = FactFinderMetaItemGenerator.Companion
                                            .createMetaItems(
                                            searchResult, factFinderApi);
                                    filterFragment.setMetaFilters(metaFilters);
                                }
                            }

                            // Runs last so the filter header reflects the result just stored.
                            refreshFilterItems();
                        }

                        @Override
                        public void onFailure(int httpStatusCode, Headers headers, String rawError, Throwable e) {
                            // On failure the grid keeps its previous results.
                            Log.e("TVD", "Could not load fact finder search results. Http Code: " + httpStatusCode);
                        }
                    }
            );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the detail screen through a bus event built from the record's item id and name.
        Record record = productAdapter.getItem(position);


        bus.post(new ShowFragmentEvent(ProductDetailFragment.newAuctionInstance(record.getItem().getId(),
                record.getItem().getBezeichnung(), false), true, true));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Kept so onResume can restore the scroll position and onSaveInstanceState can store it.
        gridPosition = gridView.getFirstVisiblePosition();
        // Clears the listener of a child fragment tagged "filterFragment", so the child does not
        // call back into this fragment while it is paused.
        FilterFragment linkedFilterFragment =
                (FilterFragment) childFragmentManager.findFragmentByTag(
                "filterFragment");

        if (linkedFilterFragment != null) {
            linkedFilterFragment.setFilterListener(null);
        }

        // Pairs with the register call in onResume, so onFilter is only delivered while the
        // fragment is resumed.
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        bus.register(this);

        filterView.setBus(bus);
        refreshFilterItems();

        // applySearchResult, onPause and onItemClick depend on these two fields, so bus events
        // must not be handled before this point.
        childFragmentManager = getChildFragmentManager();
        productAdapter = new ProductAdapter(this, api, bus);

        gridView.setAdapter(productAdapter);

        // The analytics event is sent on every resume, not only on the first.
        if (logEvent != null) {
            Analytics.INSTANCE.trackEvent(logEvent);
        }

        loadCategoryHeader();

        // This replaces any scroll listener set in onCreateView; the same listener both pages the
        // results and moves the header.
        gridView.setOnScrollListener(new ProductScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // A next page is requested only when the current result has a page with a next
                // link.
                if (searchResult != null && searchResult.getPage() != null &&
                        searchResult.getPage().getNextLink() != null) {
                    factFinderApi.searchWithPath(searchResult.getPage().getNextLink().getSearchParams(),
                            new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
                                @Override
                                public void onSuccess(FactFinderRootNode object) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // Failures leave the list as it is, and a later scroll may
                                    // request the page again.
                                    appendMoreResults(object.getSearchResult());

                                }

                                @Override
                                public void onFailure(int httpStatusCode, Headers headers, String rawError,
                                                      Throwable e) {
                                }
                            }
                    );

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

                // The category image uses a 25 dp normal margin, matching setupImageHeader; the
                // other header container uses 0.
                View headerView = category != null ? headerImage : headerContainer;
                int headerMargin = category != null ? 25 : 0;
                updateHeaderPosition(headerView, headerMargin);

            }
        });

        // Fills the new adapter from the result restored in onCreate or replaced by a filter
        // search.
        if (searchResult != null) {
            productAdapter.updateSearchResult(searchResult);

        }

        gridView.setSelection(gridPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys mirror the ones onCreate reads back.
        outState.putInt("gridpos", gridPosition);
        outState.putString("info_text_top", topInfoText);
        outState.putString("info_text_bottom", bottomInfoText);
        if (validTo != null) {
            outState.putLong("valid_to", validTo.getTime());
        }
        outState.putBoolean("counter_active", counterActive);
        outState.putString("shopcampaign_filter", shopCampaignFilter);
        outState.putString("category", category);
        outState.putString("logevent", logEvent);
        // The result goes to a cache file rather than the bundle. The name, such as
        // "search_results_cache_<uuid>.json", is made once per instance, so later saves overwrite
        // the same file.
        if (searchResult != null) {
            if (cacheFileName == null) {
                cacheFileName = "search_results_cache_" + UUID.randomUUID() + ".json";
            }
            SearchResultCache.INSTANCE.save(getContext(), searchResult, cacheFileName);
            outState.putString("search_results_cache_file", cacheFileName);
        }
    }

    /**
     * Appends more results to the search result
     *
     * @param searchResult to append to the adapter
     */
    private void appendMoreResults(SearchResult searchResult) {

        // Derived again from the new page's params; it becomes null if that page lacks a campaign
        // part.
        shopCampaignFilter = extractShopCampaign(searchResult.getSearchParams());
        // Needs this.searchResult to be non-null; the onLoadMore check ensures that before the
        // request is sent.
        List<Record> oldRecords = this.searchResult.getRecords();

        this.searchResult = searchResult;

        // Old records come first, then the new ones, and the merged list is set on the newest
        // result so its page and next link drive further loading. For example, 20 old records plus
        // 20 new ones give 40.
        List<Record> newRecords = new LinkedList<>();
        newRecords.addAll(oldRecords);
        newRecords.addAll(searchResult.getRecords());

        this.searchResult.setRecords(newRecords);
        productAdapter.updateSearchResult(searchResult);
    }

    /**
     * Cuts the text at the first "<br/>" or "<br>" in any letter case, turns the HTML into text
     * and strips literal escape sequences. For example, "Sale<BR>details" gives "Sale".
     */
    private String toPlainInfoText(String infoText) {
        if (infoText == null) {
            return null;
        }

        int brPos = infoText.toLowerCase().indexOf("<br/>");
        int brPos2 = infoText.toLowerCase().indexOf("<br>");
        // When both tags occur, the earlier one is used; when only "<br>" occurs, its position is
        // used; when only "<br/>" occurs, brPos already holds it.
        if (brPos != -1 && brPos2 != -1) {
            brPos = Math.min(brPos, brPos2);
        } else if (brPos == -1) {
            brPos = brPos2;
        }
        // A break at index 0 would leave nothing, so in that case the whole text is converted.
        if (brPos > 0) {
            return removeEscapedNewlines(htmlToText(infoText.substring(0, brPos)));
        }
        return removeEscapedNewlines(htmlToText(infoText));
    }

    @Override
    public void onFilterClosed() {
        showFilterFab();
    }

    /**
     * The FAB and the docked panel alternate: showFilterFab hides the panel and showFilterPanel
     * hides the FAB.
     */
    private void showFilterFab() {
        filterContainer.setVisibility(View.GONE);
        filterFab.setVisibility(View.VISIBLE);
    }

    private void loadCategoryHeader() {
        // Without a category there is no image header to prepare.
        if (category == null) {
            return;
        }

        AssortmentImages.INSTANCE.getDrawable(requireContext(), category);
    }

    /**
     * The header height drives the scroll offset at 150 dp, while the grid padding and spacer use
     * 125 dp. The 25 dp margin passed on scroll equals 150 minus 125.
     */
    private void setupImageHeader(String drawableStr) {
        final int headerHeightDpNormal = 150;
        final int headerDpFromTop = 125;

        headerHeightDp = headerHeightDpNormal;

        final int headerHeightNormalPx = DimensionUtils.dpUtils.toPixels(requireContext(), headerDpFromTop);

        setHeaderTopMargin(headerHeightNormalPx);

        gridView.setDpFromTop(headerDpFromTop);
        gridView.setPadding(0, headerHeightNormalPx, 0, 0);
        gridView.setDispatchView(headerImage);
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageDrawable(AssortmentImages.INSTANCE.getDrawable(requireContext(), drawableStr));

        // onResume replaces this listener with one that does the same header update for a
        // category.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeaderPosition(headerImage, 25);


            }
        });

    }

    /**
     * On large tablets the filter fragment is created once in the child container and shown as a
     * side panel. Elsewhere, a new dialog is shown on every opening.
     */
    private void openFilter() {
        if (DeviceUtils.isTablet(getContext()) && DeviceUtils.hasLargeScreen(getContext())) {
            if (filterFragment == null) {
                // Built from the result at first opening; later searches refresh it through
                // setMetaFilters in onFilter.
                filterFragment = ProductFilterFragment.Companion.newInstanceWithDialogFlag(searchResult, false);
                filterFragment.setFilterCloseListener(this);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(ViewIds.filterContainerId, filterFragment);
                transaction.commit();
            }

            showFilterPanel();
        } else {
            ProductFilterFragment f1 = ProductFilterFragment.Companion.newInstance(searchResult);
            f1.show(getChildFragmentManager(), "product_filter_fragment");
        }
    }

    /**
     * Does nothing until openFilter has created the filter fragment.
     */
    private void showFilterPanel() {
        if (filterFragment != null) {
            filterContainer.setVisibility(View.VISIBLE);
            filterFab.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the info text for the info bar
     *
     * @param bottomInfoText the custom text or null
     * @return the text up to the first line break as plain text, or null
     */
    public String getInfoText(String bottomInfoText) {
        // Gives the shortened plain text that is used as the dialog or screen title in
        // showInfoDialog.
        return toPlainInfoText(bottomInfoText);
    }

    private void showBottomInfo() {
        showInfoDialog(bottomInfoText);
    }

    private void showTopInfo() {
        showInfoDialog(topInfoText);
    }

    /**
     * Tablets get a dialog, and phones get a full screen through a bus event. In both cases the
     * title is the shortened plain text and the body is the full text without escape sequences.
     */
    private void showInfoDialog(String text) {
        if (isTablet) {
            FragmentManager fm = getChildFragmentManager();
            HtmlDialogFragment htmlDialog =
                    HtmlDialogFragment.newInstance(getInfoText(text), removeEscapedNewlines(text));
            htmlDialog.show(fm, "info");
        } else {
            bus.post(new ShowFragmentEvent(HtmlFragment.newInstance(getInfoText(text),
                    removeEscapedNewlines(text)), true,
                    true));
        }
    }

    private String htmlToText(String html) {
        return Html.fromHtml(html).toString();
    }

    // Es gibt auch text mit Steuerzeichen, diese z.Z. entfernen
    private String removeEscapedNewlines(String str) {
        // Removes the two-character sequences backslash-r and backslash-n, not real control
        // characters; for example, "A\\nB" as written in the text becomes "AB".
        if (str == null) {
            return null;
        }
        str = str.replace("\\r", "");
        str = str.replace("\\n", "");

        return str;
    }

    /**
     * On an info click, the header grows to 250 dp. headerHeightDp is updated so later scroll
     * offsets use the new height, and the padding grows with it. The posted scroll runs after
     * layout, and scrollListBy exists only from API 19.
     */
    private void applyCountdownHeader(CountdownAktionView countdownAktionView) {
        final Context context = getContext();
        if (context == null) return;
        final int headerHeight = 250;
        headerHeightDp = headerHeight;
        final int headerHeightPx = DimensionUtils.dpUtils.toPixels(context, headerHeight);

        gridView.setDpFromTop(headerHeight);
        gridView.setPadding(0, headerHeightPx, 0, 0);
        gridView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 19) {
                            int scrollY = gridView.getScrollY();
                            gridView.scrollListBy(-1000);
                        }
                    }
                }
        );

    }

    /**
     * Replaces the stored result, refills the adapter, updates a child filter fragment tagged
     * "filterFragment" if present and scrolls back to the top.
     */
    private void applySearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
        productAdapter.updateSearchResult(searchResult);

        FilterFragment linkedFilterFragment =
                (FilterFragment) childFragmentManager.findFragmentByTag(
                        "filterFragment");
        if (linkedFilterFragment != null) {
            linkedFilterFragment.updateFilters(searchResult);
        }

        gridView.smoothScrollToPositionFromTop(0, 0);
    }

    /**
     * Rebuilds the active filters from the current result and drops the first one whose key
     * matches. It then posts a FilterEvent, which this fragment receives in onFilter while
     * resumed, so a new search runs without that filter.
     */
    @Override
    public void onFilterRemoved(MetaFilter metaFilter) {
        List<MetaFilter> metaFilters = FactFinderMetaItemGenerator.Companion.createMetaItems(
                searchResult,
                factFinderApi);

        int idx = -1;

        for (int i = 0; i < metaFilters.size(); i++) {
            if (metaFilters.get(i).getKey().equals(metaFilter.getKey())) {
                idx = i;
                break;
            }
        }

        if (idx > -1) {
            metaFilters.remove(idx);
        }

        FilterEvent event = new FilterEvent("unused");
        event.metaFilters = metaFilters;
        bus.post(event);

    }
}
