/*
 * Builds the sale overview screen: on every resume it registers with the Otto bus, resets the
 * ViewSwitcher and advances it, then fires three FactFinder campaign searches and one
 * campaign-list request that complete in no fixed order. Each success callback fills one section
 * (item count and categories, fresh arrivals, max and biggest savings, favorites, campaign
 * banner), but only while the fragment is added and its views are still bound. The callbacks also
 * keep each raw SearchResult so that a later tap can open a full ProductFragment through a
 * ShowFragmentEvent on the bus. Views are bound in onCreateView and unbound in onDestroyView, and
 * FilterEvents arrive only between onResume and onPause.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageButton;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Record;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaignsResponse;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;
import de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterFragment;

import db.MetaFilterUtils;

import events.FilterEvent;
import events.ShowFragmentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import kotlin.UninitializedPropertyAccessException;

import okhttp3.Headers;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Fragment which shows the most important information about the sale, such as categories, offers
 * and featured products.
 */
public final class SaleOverviewFragment extends TVFragment
{
    public static final Factory factory = new Factory();



    /**
     * The private constructor leaves the static factory field as the only Factory instance.
     */
    public static final class Factory {
        private Factory() {
        }

        public final SaleOverviewFragment newInstance() {
            return new SaleOverviewFragment();
        }
    }

    /**
     * The load callbacks test this field directly to learn whether views are still bound, because
     * ButterKnife's unbind sets bound fields back to null.
     */
    @BindView(ViewIds.sale_overview_viewswitcher)
    public ViewSwitcher viewSwitcher;

    @BindView(ViewIds.shop_sale_item_count_textview)
    public TextView saleItemCountTextview;

    @BindView(ViewIds.fresh_arrival_textview)
    public TextView freshArrivalsTextView;

    @BindView(ViewIds.fresh_arrival_arrow_imagebutton)
    public AppCompatImageButton freshArrivalsArrowImagebutton;

    @BindView(ViewIds.fresh_arrival_products_view)
    public HorizontalProductListView freshArrivalsProductsView;

    @BindView(ViewIds.shop_sale_categories_filter_button)
    public FloatingActionButton saleCategoriesFilterButton;

    @BindView(ViewIds.shop_sale_categories_view)
    public SaleCategoriesView saleCategoriesView;

    @BindView(ViewIds.sale_categories_button)
    public Button saleCategoriesButton;

    @BindView(ViewIds.user_favorites_textview)
    public TextView favoriteProductsTextView;

    @BindView(ViewIds.user_favorites_arrow_imagebutton)
    public AppCompatImageButton favoriteProductsArrowImagebutton;

    @BindView(ViewIds.user_favorites_view)
    public HorizontalProductListView favoriteProductsView;

    /**
     * Hidden with GONE when the campaign list contains no sale campaign.
     */
    @BindView(ViewIds.shop_combination_view)
    public SaleCampaignView saleCampaignView;

    /**
     * Set to INVISIBLE rather than GONE when no discounted item arrives, so it keeps its place in
     * the layout.
     */
    @BindView(ViewIds.max_savings_layout)
    public View maxSavingsLayout;

    @BindView(ViewIds.max_savings_textview)
    public TextView maxSavingsTextView;

    @BindView(ViewIds.biggest_savings_textview)
    public TextView biggestSavingsTextView;

    @BindView(ViewIds.biggest_savings_arrow_imagebutton)
    public AppCompatImageButton biggestSavingsArrowImagebutton;

    @BindView(ViewIds.biggest_savings_products_view)
    public HorizontalProductListView biggestSavingsProductsView;

    /**
     * Read through getApi, getFactFinderApi and getBus, which throw while these fields are still
     * null.
     */
    @Inject
    public FactFinderApi factFinderApi;

    @Inject
    public OneTwoThreeApi api;

    @Inject
    public Bus bus;
    /**
     * Stored by the load callbacks and null until the matching request succeeds; while null,
     * openTarget opens nothing for that section.
     */
    private SearchResult biggestSavingsResult;
    private SearchResult favoriteProductsResult;
    private SearchResult freshArrivalsResult;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder unbinder;

    // Collects the discounted items of the result; a limit of 0 or less means no limit
    private final List<Item> getFilteredItems(FactFinderRootNode factFinderRootNode, int limit) {
        // Records with a rounded discount of 0 are skipped and do not count toward the limit; with
        // limit 30 and discounts 0, 20, 15, … the first record is dropped and collecting stops
        // once 30 discounted items are held, so fewer come back when the records run out first.
        List<Record> records = factFinderRootNode.getSearchResult().getRecords();
        List<Item> items = new ArrayList<>();
        for (Record record : records) {
            Item item = record.getItem();
            if (item.getRabattNeuRounded() == 0) {
                continue;
            }
            items.add(item);
            // The test follows the add so the list stops at exactly limit items; with limit 0 or
            // below the size test is never evaluated.
            if (limit > 0 && items.size() >= limit) {
                break;
            }

        }
        return items;
    }

    /**
     * A section's title text and its arrow open the same target; each lambda captures the fragment
     * through the local variable. The getters throw if called before ButterKnife has bound the
     * views.
     */
    private final void setupClickListeners() {
        SaleOverviewFragment fragment = this;
        getFreshArrivalsTextView().setOnClickListener(view -> onFreshArrivalsTextClick(fragment, view));
        getFreshArrivalsArrowImagebutton().setOnClickListener(view -> onFreshArrivalsArrowClick(fragment, view));
        getFavoriteProductsTextView().setOnClickListener(view -> onFavoriteProductsTextClick(fragment, view));
        getFavoriteProductsArrowImagebutton().setOnClickListener(view -> onFavoriteProductsArrowClick(fragment, view));
        getBiggestSavingsTextView().setOnClickListener(view -> onBiggestSavingsTextClick(fragment, view));
        getBiggestSavingsArrowImagebutton().setOnClickListener(view -> onBiggestSavingsArrowClick(fragment, view));
        getSaleCategoriesButton().setOnClickListener(view -> onSaleCategoriesButtonClick(fragment, view));
    }

    private static final void onFreshArrivalsTextClick(SaleOverviewFragment fragment, View view) {
        fragment.openTarget(FragmentTarget.FreshArrivals);
    }

    private static final void onFreshArrivalsArrowClick(SaleOverviewFragment fragment, View view) {
        fragment.openTarget(FragmentTarget.FreshArrivals);
    }

    private static final void onFavoriteProductsTextClick(SaleOverviewFragment fragment, View view) {
        fragment.openTarget(FragmentTarget.FavoriteProducts);
    }

    private static final void onFavoriteProductsArrowClick(SaleOverviewFragment fragment, View view) {
        fragment.openTarget(FragmentTarget.FavoriteProducts);
    }

    private static final void onBiggestSavingsTextClick(SaleOverviewFragment fragment, View view) {
        // The BiggestSavings branch of openTarget logs no event, so every handler that opens it
        // logs its own event first.
        Analytics.INSTANCE.logEvent("page_sale_ersparnis");

        fragment.openTarget(FragmentTarget.BiggestSavings);
    }

    private static final void onBiggestSavingsArrowClick(SaleOverviewFragment fragment, View view) {
        Analytics.INSTANCE.logEvent("page_sale_ersparnis");

        fragment.openTarget(FragmentTarget.BiggestSavings);
    }

    /**
     * Opens the same BiggestSavings target as the savings row but records a different analytics
     * event.
     */
    private static final void onSaleCategoriesButtonClick(SaleOverviewFragment fragment, View view) {
        Analytics.INSTANCE.logEvent("page_sale_reduziert");

        fragment.openTarget(FragmentTarget.BiggestSavings);
    }

    /**
     * Hands this fragment to each horizontal list; like setupClickListeners, it needs the views
     * already bound.
     */
    private final void setupProductViews() {
        getFreshArrivalsProductsView().setFragment(this);
        getFavoriteProductsView().setFragment(this);
        getBiggestSavingsProductsView().setFragment(this);
    }

    private final void loadData() {
        // Only this request's callbacks call showPrevious, so the switcher steps back only when
        // this request finishes, whether it succeeds or fails.
        getFactFinderApi().loadSortedCampaign("Neu_Flg", false, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String body, Throwable throwable) {
                // The super call keeps the callback's default failure handling; afterwards the
                // switcher is stepped back unless the fragment is detached or unbound.
                super.onFailure(statusCode, headers, body, throwable);
                if (isAdded() && viewSwitcher != null) {
                    getViewSwitcher().showPrevious();
                }
            }

            @Override
            public void onSuccess(FactFinderRootNode factFinderRootNode) {
                // isAdded guards against touching views or resources after the fragment was
                // detached while the request ran; the switcher check skips views already unbound.
                if (isAdded() && viewSwitcher != null && factFinderRootNode != null) {
                    // The result count is boxed to Long for the format arguments of the
                    // saleItemCount string.
                    getSaleItemCountTextview().setText(getString(StringIds.saleItemCount, Long.valueOf(factFinderRootNode.getSearchResult().getResultCount())));

                    // Takes the first facet group named "Kategorie"; if none matches, setup is
                    // skipped and the categories view keeps whatever it showed before.
                    Group group = null;
                    for (Group candidate : factFinderRootNode.getSearchResult().getGroups()) {
                        if ("Kategorie".equals(candidate.getName())) {
                            group = candidate;
                            break;
                        }
                    }
                    if (group != null) {
                        SaleCategoriesView saleCategoriesView = getSaleCategoriesView();
                        Element[] elements = group.getElements();
                        saleCategoriesView.setup(Arrays.asList(elements));
                    }
                    // Runs whether or not a category group was found.
                    getSaleCategoriesView().setOwningFragment(SaleOverviewFragment.this);
                    // At most 30 discounted items reach the row, while the full SearchResult is
                    // kept for the ProductFragment that the row opens.
                    showFreshArrivals(getFilteredItems(factFinderRootNode, 30));
                    setFreshArrivalsResult(factFinderRootNode.getSearchResult());
                    getViewSwitcher().showPrevious();

                }
            }
        });
        getFactFinderApi().loadSortedCampaign("Preisreduzierung", false, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            // Filters the same way as getFilteredItems with a limit of 30: zero-discount items are
            // skipped and collecting stops at 30 kept items.
            private final List<Item> collectItems(FactFinderRootNode node) {
                List<Record> records = node.getSearchResult().getRecords();
                List<Item> items = new ArrayList<>();
                for (Record record : records) {
                    Item item = record.getItem();
                    if (item.getRabattNeuRounded() == 0) {
                        continue;
                    }
                    items.add(item);
                    if (items.size() >= 30) {
                        break;
                    }
                }
                return items;
            }

            @Override
            public void onSuccess(FactFinderRootNode factFinderRootNode) {
                if (isAdded() && viewSwitcher != null && factFinderRootNode != null) {
                    // One filtered list feeds two places: showMaxSavings reads only its first
                    // item, and the biggest-savings row shows all of them.
                    List<Item> filteredItems = collectItems(factFinderRootNode);
                    showMaxSavings(filteredItems);
                    showBiggestSavings(filteredItems);
                    setBiggestSavingsResult(factFinderRootNode.getSearchResult());
                }
            }
        });
        // Fills the favorites row and keeps its result for the FavoriteProducts target; this
        // callback leaves the ViewSwitcher alone.
        getFactFinderApi().loadSortedCampaign("Verkaufsrang", true, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onSuccess(FactFinderRootNode factFinderRootNode) {
                if (isAdded() && viewSwitcher != null && factFinderRootNode != null) {
                    showFavoriteProducts(getFilteredItems(factFinderRootNode, 30));
                    setFavoriteProductsResult(factFinderRootNode.getSearchResult());
                }
            }
        });

        // Only this request goes through OneTwoThreeApi; it chooses the campaign banner rather
        // than a product row.
        getApi().fetchFactFinderCampaigns(new ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse.class) {
            @Override
            public void onSuccess(FactFinderCampaignsResponse factFinderCampaignsResponse) {
                if (isAdded() && viewSwitcher != null && factFinderCampaignsResponse != null) {

                    List<FactFinderCampaign> campaigns = factFinderCampaignsResponse.getCampaigns();
                    List<FactFinderCampaign> saleCampaigns = new ArrayList<>();
                    for (FactFinderCampaign campaign : campaigns) {
                        if (campaign.isSale()) {
                            saleCampaigns.add(campaign);
                        }
                    }
                    // The first sale campaign in list order wins: for campaigns A (not sale), B
                    // (sale), C (sale) the banner shows B; with no sale campaign the view is
                    // hidden.
                    FactFinderCampaign factFinderCampaign = saleCampaigns.isEmpty() ? null : saleCampaigns.get(0);
                    if (factFinderCampaign != null) {
                        getSaleCampaignView().setCampaign(factFinderCampaign, true);
                    } else {
                        getSaleCampaignView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows the rounded discount of the list's first item; if the first item is at 45, the chosen
     * string is formatted with 45. Devices for which isAlternativeDevice is true get the
     * maxSavingsAlternative string instead.
     */
    private final void showMaxSavings(List<? extends Item> list) {
        if (list.isEmpty()) {
            getMaxSavingsLayout().setVisibility(View.INVISIBLE);
        } else {

            int rabattNeuRounded = list.get(0).getRabattNeuRounded();
            if (DeviceUtils.isAlternativeDevice(getContext())) {
                getMaxSavingsTextView().setText(getString(StringIds.maxSavingsAlternative, Integer.valueOf(rabattNeuRounded)));
            } else {
                getMaxSavingsTextView().setText(getString(StringIds.maxSavings, Integer.valueOf(rabattNeuRounded)));
            }
        }
    }

    /**
     * Each case opens its target only when the matching SearchResult has been loaded. The
     * FreshArrivals and FavoriteProducts cases log their event before the null test, so the event
     * is logged even when nothing opens.
     */
    private final void openTarget(FragmentTarget fragmentTarget) {
        switch (fragmentTarget) {
            case FreshArrivals: {
                Analytics.INSTANCE.logEvent("page_sale_neu");


                SearchResult searchResult = this.freshArrivalsResult;
                if (searchResult == null) {
                    break;
                }
                ProductFragment fragmentNewInstance = ProductFragment.newInstance(searchResult, null, null, null, false);
                getBus().post(new ShowFragmentEvent(fragmentNewInstance, true, true));
                break;
            }
            case FavoriteProducts: {
                Analytics.INSTANCE.logEvent("page_sale_beliebt");


                SearchResult searchResult2 = this.favoriteProductsResult;
                if (searchResult2 == null) {
                    break;
                }
                ProductFragment fragmentNewInstance2 = ProductFragment.newInstance(searchResult2, null, null, null, false);
                getBus().post(new ShowFragmentEvent(fragmentNewInstance2, true, true));
                break;
            }
            case BiggestSavings: {


                SearchResult searchResult3 = this.biggestSavingsResult;
                if (searchResult3 == null) {
                    break;
                }
                // Unlike the other targets, this passes "page_reduziert" to the product fragment
                // as its log event.
                ProductFragment fragmentNewInstanceWithLogEvent = ProductFragment.newInstanceWithLogEvent(searchResult3, null, null, null, false, null, "page_reduziert");
                getBus().post(new ShowFragmentEvent(fragmentNewInstanceWithLogEvent, true, true));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View viewInflate = inflater.inflate(LayoutIds.fragmentSaleOverview, container, false);
        // Binding has to come before the setup calls below, since every view getter throws while
        // its field is still null.
        unbinder = ButterKnife.bind(this, viewInflate);

        setupProductViews();
        setupClickListeners();
        setupFilterButton();
        return viewInflate;
    }

    @Override
    public void onDestroyView() {
        // After unbind the view fields are null again, so callbacks from requests still running
        // skip their work through the viewSwitcher check.
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Delivered only while the fragment is registered on the bus, between onResume and onPause.
     */
    @Subscribe
    public final void onFilter(FilterEvent event) {
        MetaFilterUtils.Companion metaFilterUtils = MetaFilterUtils.Companion;
        List metaFilters = event.metaFilters;

        // The fixed shopkampagne=reduziert parameter is appended to whatever query buildQuery
        // makes from the event's meta filters, keeping the search within that campaign.
        getFactFinderApi().searchWithHost(metaFilterUtils.buildQuery(metaFilters) + "&shopkampagne=reduziert", new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onSuccess(FactFinderRootNode result) {
                // Only isAdded is checked because this callback touches no views, only the bus.
                if (!isAdded()) {
                    return;
                }
                getBus().post(new ShowFragmentEvent(ProductFragment.newInstance(result.getSearchResult(), null, null, null, false)));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so FilterEvents reach this fragment only while it
        // is resumed.
        getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switcher is advanced before loadData, because the fresh-arrivals callbacks step it
        // back with showPrevious when their request ends. Data is reloaded on every resume,
        // replacing the stored results.
        getBus().register(this);
        getViewSwitcher().reset();
        getViewSwitcher().showNext();
        loadData();
        Analytics.INSTANCE.logScreenView("page_sale");
    }

    public final void openProductFilter() {
        Analytics.INSTANCE.logEvent("page_sale_filter");
        // freshArrivalsResult is null until the Neu_Flg request has succeeded, and the dialog
        // receives it either way.
        ProductFilterFragment newInstance = ProductFilterFragment.Companion.newInstance(this.freshArrivalsResult);
        newInstance.show(getChildFragmentManager(), "product_filter_fragment");
    }

    private final void setupFilterButton() {
        SaleOverviewFragment fragment = this;
        // The floating filter button opens the product filter dialog instead of navigating through
        // openTarget.
        getSaleCategoriesFilterButton().setOnClickListener(view -> onFilterButtonClick(fragment, view));
    }

    private static final void onFilterButtonClick(SaleOverviewFragment fragment, View view) {
        fragment.openProductFilter();
    }

    private final void showBiggestSavings(List<? extends Item> list) {
        // Gets the discounted items of the Preisreduzierung request, at most 30.
        getBiggestSavingsProductsView().setup(list);
    }

    private final void showFavoriteProducts(List<? extends Item> list) {
        getFavoriteProductsView().setup(list);
    }

    private final void showFreshArrivals(List<? extends Item> list) {
        getFreshArrivalsProductsView().setup(list);
    }

    /**
     * Chosen by the click handlers to pick which stored SearchResult openTarget opens.
     */
    private enum FragmentTarget {
        FreshArrivals,
        FavoriteProducts,
        BiggestSavings;
    }

    /**
     * Each getter in this block returns its field or throws UninitializedPropertyAccessException
     * while the field is null, that is, before injection or binding and, for views, after unbind.
     */
    public final OneTwoThreeApi getApi() {
        OneTwoThreeApi oneTwoThreeApi = this.api;
        if (oneTwoThreeApi != null) {
            return oneTwoThreeApi;
        }
        throw new UninitializedPropertyAccessException("lateinit property api has not been initialized");
    }

    public final AppCompatImageButton getBiggestSavingsArrowImagebutton() {
        AppCompatImageButton appCompatImageButton = this.biggestSavingsArrowImagebutton;
        if (appCompatImageButton != null) {
            return appCompatImageButton;
        }
        throw new UninitializedPropertyAccessException("lateinit property biggestSavingsArrowImagebutton has not been initialized");
    }

    public final HorizontalProductListView getBiggestSavingsProductsView() {
        HorizontalProductListView horizontalProductListView = this.biggestSavingsProductsView;
        if (horizontalProductListView != null) {
            return horizontalProductListView;
        }
        throw new UninitializedPropertyAccessException("lateinit property biggestSavingsProductsView has not been initialized");
    }

    public final TextView getBiggestSavingsTextView() {
        TextView textView = this.biggestSavingsTextView;
        if (textView != null) {
            return textView;
        }
        throw new UninitializedPropertyAccessException("lateinit property biggestSavingsTextView has not been initialized");
    }

    public final Bus getBus() {
        Bus bus = this.bus;
        if (bus != null) {
            return bus;
        }
        throw new UninitializedPropertyAccessException("lateinit property bus has not been initialized");
    }

    public final FactFinderApi getFactFinderApi() {
        FactFinderApi factFinderApi = this.factFinderApi;
        if (factFinderApi != null) {
            return factFinderApi;
        }
        throw new UninitializedPropertyAccessException("lateinit property factFinderApi has not been initialized");
    }

    public final AppCompatImageButton getFavoriteProductsArrowImagebutton() {
        AppCompatImageButton appCompatImageButton = this.favoriteProductsArrowImagebutton;
        if (appCompatImageButton != null) {
            return appCompatImageButton;
        }
        throw new UninitializedPropertyAccessException("lateinit property favoriteProductsArrowImagebutton has not been initialized");
    }

    public final TextView getFavoriteProductsTextView() {
        TextView textView = this.favoriteProductsTextView;
        if (textView != null) {
            return textView;
        }
        throw new UninitializedPropertyAccessException("lateinit property favoriteProductsTextView has not been initialized");
    }

    public final HorizontalProductListView getFavoriteProductsView() {
        HorizontalProductListView horizontalProductListView = this.favoriteProductsView;
        if (horizontalProductListView != null) {
            return horizontalProductListView;
        }
        throw new UninitializedPropertyAccessException("lateinit property favoriteProductsView has not been initialized");
    }

    public final AppCompatImageButton getFreshArrivalsArrowImagebutton() {
        AppCompatImageButton appCompatImageButton = this.freshArrivalsArrowImagebutton;
        if (appCompatImageButton != null) {
            return appCompatImageButton;
        }
        throw new UninitializedPropertyAccessException("lateinit property freshArrivalsArrowImagebutton has not been initialized");
    }

    public final HorizontalProductListView getFreshArrivalsProductsView() {
        HorizontalProductListView horizontalProductListView = this.freshArrivalsProductsView;
        if (horizontalProductListView != null) {
            return horizontalProductListView;
        }
        throw new UninitializedPropertyAccessException("lateinit property freshArrivalsProductsView has not been initialized");
    }

    public final TextView getFreshArrivalsTextView() {
        TextView textView = this.freshArrivalsTextView;
        if (textView != null) {
            return textView;
        }
        throw new UninitializedPropertyAccessException("lateinit property freshArrivalsTextView has not been initialized");
    }

    public final View getMaxSavingsLayout() {
        View view = this.maxSavingsLayout;
        if (view != null) {
            return view;
        }
        throw new UninitializedPropertyAccessException("lateinit property maxSavingsLayout has not been initialized");
    }

    public final TextView getMaxSavingsTextView() {
        TextView textView = this.maxSavingsTextView;
        if (textView != null) {
            return textView;
        }
        throw new UninitializedPropertyAccessException("lateinit property maxSavingsTextView has not been initialized");
    }

    public final SaleCampaignView getSaleCampaignView() {
        SaleCampaignView saleCampaignView = this.saleCampaignView;
        if (saleCampaignView != null) {
            return saleCampaignView;
        }
        throw new UninitializedPropertyAccessException("lateinit property saleCampaignView has not been initialized");
    }

    public final Button getSaleCategoriesButton() {
        Button button = this.saleCategoriesButton;
        if (button != null) {
            return button;
        }
        throw new UninitializedPropertyAccessException("lateinit property saleCategoriesButton has not been initialized");
    }

    public final FloatingActionButton getSaleCategoriesFilterButton() {
        FloatingActionButton floatingActionButton = this.saleCategoriesFilterButton;
        if (floatingActionButton != null) {
            return floatingActionButton;
        }
        throw new UninitializedPropertyAccessException("lateinit property saleCategoriesFilterButton has not been initialized");
    }

    public final SaleCategoriesView getSaleCategoriesView() {
        SaleCategoriesView saleCategoriesView = this.saleCategoriesView;
        if (saleCategoriesView != null) {
            return saleCategoriesView;
        }
        throw new UninitializedPropertyAccessException("lateinit property saleCategoriesView has not been initialized");
    }

    public final TextView getSaleItemCountTextview() {
        TextView textView = this.saleItemCountTextview;
        if (textView != null) {
            return textView;
        }
        throw new UninitializedPropertyAccessException("lateinit property saleItemCountTextview has not been initialized");
    }

    /**
     * The callbacks test the viewSwitcher field itself before calling this getter, since the
     * getter throws once the views are unbound.
     */
    public final ViewSwitcher getViewSwitcher() {
        ViewSwitcher viewSwitcher = this.viewSwitcher;
        if (viewSwitcher != null) {
            return viewSwitcher;
        }
        throw new UninitializedPropertyAccessException("lateinit property viewSwitcher has not been initialized");
    }

    /**
     * The three setters are called only from the load callbacks; openTarget and openProductFilter
     * read the stored results.
     */
    public final void setBiggestSavingsResult(SearchResult searchResult) {
        this.biggestSavingsResult = searchResult;
    }

    public final void setFavoriteProductsResult(SearchResult searchResult) {
        this.favoriteProductsResult = searchResult;
    }

    public final void setFreshArrivalsResult(SearchResult searchResult) {
        this.freshArrivalsResult = searchResult;
    }
}
