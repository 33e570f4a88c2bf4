/*
 * Shows the screen after a finished checkout: a greeting with the user's name, images of the
 * bought items, the order number, a share action with shop links for the bought products,
 * recommendations from a loaded template and show highlights. The order id, product ids and image
 * urls come from the arguments bundle built by Factory.newInstance, or from saved state after
 * recreation, and each restore step fills only a value that is still empty. onCreateView binds
 * views and reads saved state, then onResume fills values from the arguments and populates every
 * section. Async callbacks return early once the fragment is detached or its view is gone.
 * Navigation away works by posting NavigationSectionSelectedEvent on the bus.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsAdapter;

import templates.TemplateLoader;

import highlights.ShowHighlightsRenderer;

import decorations.ItemSpacingDecoration;

import orders.BoughtItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.text.StringsKt;

import okhttp3.Headers;

import callbacks.ApiCallback;

import callbacks.TemplateCallback;

public final class CartCheckoutFinishedFragment extends TVFragment {
    /**
     * These keys are shared by the arguments bundle and the saved-state bundle.
     */
    private static final String ORDER_ID_KEY = "orderId";
    private static final String IMAGE_URLS_KEY = "imageUrls";
    private static final String PRODUCT_IDS_KEY = "productIds";

    /**
     * The Factory constructor is private, so this shared instance is the only way to reach
     * newInstance and copyList.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * These start empty so the restore methods can tell that a value is not filled yet.
     */
    private String orderId = "";
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> productIds = new ArrayList<>();

    @Inject
    public OneTwoThreeApi api;

    @Inject
    public Bus bus;

    @BindView(ViewIds.usernameTitle)
    public TextView usernameTitleTextView;

    @BindView(ViewIds.shareArticles)
    public TextView shareArticlesTextView;

    @BindView(ViewIds.boughtItems)
    public RecyclerView boughtItemsRecyclerView;

    @BindView(ViewIds.orderDetails)
    public TextView orderDetailsTextView;

    @BindView(ViewIds.accountLink)
    public TextView accountLinkTextView;

    @BindView(ViewIds.recommendations)
    public ViewPager recommendationsViewPager;

    @BindView(ViewIds.showHighlights)
    public RecyclerView showHighlightsRecyclerView;

    /**
     * Holds the template box for recommendations. It stays null until the template loads, and once
     * it is set loadRecommendations reuses it instead of loading the template again.
     */
    private Box box;
    private RecommendationsAdapter recommendationAdapter;
    /**
     * Recommendation columns per page. updateColumnCount sets it on each resume, before any
     * adapter is built with it.
     */
    private int columnCount;
    /**
     * The pager page saved in onPause, restored by loadRecommendations when product ids exist.
     */
    private int pagerPosition;
    private String service = "";
    /**
     * Set in onCreateView and released in onDestroyView. After that release the bound view fields
     * are null.
     */
    public Unbinder unbinder;

    private void enableMainNavigation() {
        // Assumes the host is MainActivity; any other activity makes this cast throw.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.getNavigationDrawerFragment().getDrawerToggle().setDrawerIndicatorEnabled(true);
    }

    private void restoreImageUrls(Bundle bundle) {
        // A list that is already filled is kept, so the later call with the arguments never
        // overwrites values from saved state. A null bundle leaves the list as it is, and a
        // missing key gives an empty list.
        if (imageUrls.isEmpty() && bundle != null) {
            ArrayList<String> imageUrls = bundle.getStringArrayList(IMAGE_URLS_KEY);
            this.imageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
        }
    }

    private void restoreOrderId(Bundle bundle) {
        if (StringsKt.isBlank(orderId) && bundle != null) {
            // A missing or null entry gives the default text, so a non-null bundle without the key
            // still replaces a blank id.
            orderId = bundle.getString(ORDER_ID_KEY, "Unbekannt");
        }
    }

    private void restoreProductIds(Bundle bundle) {
        if (productIds.isEmpty() && bundle != null) {
            ArrayList<String> productIds = bundle.getStringArrayList(PRODUCT_IDS_KEY);
            this.productIds = productIds == null ? new ArrayList<>() : productIds;
        }
    }

    /**
     * Chains two requests. The shows request runs first and, on success, the formats request; the
     * highlights are then rendered from both responses. A failed shows request hides the list.
     */
    private void loadShows() {
        api.fetchVisibleShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onFailure(int statusCode,
                                       Headers headers, String body, Throwable throwable) {
                // The base handler runs even when the fragment is gone; only the UI change is
                // skipped.
                super.onFailure(statusCode, headers, body, throwable);

                // The response can arrive after the fragment was removed or its view destroyed,
                // when the bound views are already null.
                if (!isAdded() || getView() == null) {
                    return;
                }

                onShowsLoadFailed();
            }

            @Override
            public void onSuccess(ShowsResponse showResponse) {
                if (!isAdded() || getView() == null) {
                    return;
                }

                // The list is made visible before the second request, so a list hidden by an
                // earlier failure shows again.
                showHighlightsFor();

                api.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                    @Override
                    public void onSuccess(ShowFormatsResponse showFormatsResponse) {
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        // Combines the formats from this response with the shows captured from the
                        // outer response.
                        ShowHighlightsRenderer.RENDERER.render(requireContext(), bus, showHighlightsRecyclerView, showFormatsResponse.getShowFormats(), showResponse.getShows(), true);
                    }
                });
            }
        });
    }

    /**
     * The annotation has no id; the view binding class attaches this method to the friend referral
     * view.
     */
    @OnClick
    public final void gotoFriendReferral() {
        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.FRIEND_REFERRAL);
        bus.post(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.cartCheckoutFinished, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // Only saved state is read here, so a recreated fragment gets its values back. The
        // arguments are applied later, in onResume.
        restoreOrderId(savedInstanceState);
        restoreProductIds(savedInstanceState);
        restoreImageUrls(savedInstanceState);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must run before loadRecommendations, which passes columnCount to the adapter.
        updateColumnCount();

        enableMainNavigation();

        // The arguments are read after the saved-state pass and fill only values that are still
        // empty, so restored values win.
        restoreOrderId(getArguments());
        restoreProductIds(getArguments());
        restoreImageUrls(getArguments());
        // Every section is set up again on each resume. Template and shows requests are skipped
        // when a box or a highlights adapter already exists.
        showUsername();
        setupBoughtItems();
        bindShareClick();
        showOrderDetails();
        bindAccountLinkClick();
        loadRecommendations();
        ensureShowHighlights();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers the page so that loadRecommendations can return to it on the next resume.
        pagerPosition = recommendationsViewPager.getCurrentItem();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(ORDER_ID_KEY, orderId);
        // Product ids are not written here; after recreation they come back from the arguments in
        // onResume.
        outState.putStringArrayList(IMAGE_URLS_KEY, FACTORY.copyList(imageUrls));
    }

    /**
     * Den Account aufrufen
     */
    private void bindAccountLinkClick() {
        accountLinkTextView.setOnClickListener(v -> onMyOrdersClicked());
    }

    /**
     * Opens the my-orders subsection of settings through the bus.
     */
    private void onMyOrdersClicked() {
        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.SETTINGS, NavigationSubSection.SETTINGS_MY_ORDERS);
        bus.post(event);
    }

    private void setupBoughtItems() {
        boughtItemsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // onResume calls this method every time, so the decoration is added only once; without the
        // check the spacing would add up.
        if (boughtItemsRecyclerView.getItemDecorationCount() == 0) {
            boughtItemsRecyclerView.addItemDecoration(new ItemSpacingDecoration(requireContext(), 20, 0, 20, 0));
        }
        // A new adapter is created on each resume from the current imageUrls list.
        boughtItemsRecyclerView.setAdapter(new BoughtItemsAdapter(imageUrls, api, requireContext()));
    }

    /**
     * Builds one link per product id that parses as a long, each after a line break. For ids "12"
     * and "x", the text becomes a line break followed by the shop base, the formatted 12 and
     * ".html", and "x" is skipped. With no valid ids the shared text is empty.
     */
    private void shareOrderLinks() {
        String urlSuffix = ".html";
        String productUrl = "https://www.shop.example/";
        String shareLinksText = "";
        for (String ele : productIds) {
            Number number = StringsKt.toLongOrNull(ele);
            if (number == null) {
                continue;
            }
            long sku = number.longValue();
            String productIdUrl = productUrl + PriceFormatter.formatNumber(sku) + urlSuffix;
            shareLinksText = shareLinksText + "\n" + productIdUrl;
        }

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLinksText);

        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, "Teilen"));
    }

    private void showOrderDetails() {
        orderDetailsTextView.setText(requireContext().getString(StringIds.orderDetails, orderId));
    }

    private void showUsername() {
        String username;
        try {
            username = api.requireLoginResponse().getUsername();
        } catch (NotLoggedInException e) {
            username = "";
        }

        usernameTitleTextView.setText(requireContext().getString(StringIds.usernameTitle, username));
    }

    private void bindShareClick() {
        shareArticlesTextView.setOnClickListener(v -> onShareClicked());
    }

    private void onShareClicked() {
        shareOrderLinks();
    }

    private void showHighlightsFor() {
        showHighlightsView();
    }

    private void loadRecommendations() {
        // The template is loaded only while no box is known; after that the stored box and service
        // are reused.
        if (box == null) {
            TemplateLoader.load(api, new TemplateCallback() {
                @Override
                public void onTemplateLoaded(TemplateResponse result) {
                    if (!isAdded() || getView() == null) {
                        return;
                    }

                    // The service and box are stored even when the box is not shown, so the next
                    // resume skips loading.
                    service = result.getGlobal().getService();
                    box = result.getBox1();
                    // Eine Box ohne Artikel wird nicht angezeigt
                    if (box != null && (box.getItems() == null || !box.getItems().isEmpty())) {
                        // This branch is also reached when the item list is null; only an empty
                        // list is left out.
                        FragmentManager fragmentManager = getChildFragmentManager();
                        recommendationAdapter = new RecommendationsAdapter(fragmentManager, api, recommendationsViewPager, columnCount, service, box);
                        recommendationAdapter.load();
                    }
                }

                // Errors are ignored. box stays null, so the next resume tries again.
                @Override
                public void onTemplateError(Throwable error, String message) {
                }
            });
        } else {
            // Without product ids the adapter is rebuilt on every resume. With product ids an
            // existing adapter is kept and only the saved page is restored.
            if (productIds.isEmpty()) {
                if (box != null) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    recommendationAdapter = new RecommendationsAdapter(fragmentManager, api, recommendationsViewPager, columnCount, service, box);
                    recommendationAdapter.load();
                }
            } else {
                if (recommendationsViewPager.getAdapter() == null && box != null) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    recommendationAdapter = new RecommendationsAdapter(fragmentManager, api, recommendationsViewPager, columnCount, service, box);
                    recommendationAdapter.load();
                }
                // false jumps to the page without a scroll animation.
                recommendationsViewPager.setCurrentItem(pagerPosition, false);
            }
        }
    }

    private void updateColumnCount() {
        // Four columns is the default, kept for landscape tablets and for devices that are neither
        // phone nor tablet; phones and portrait tablets get two.
        columnCount = 4;

        if (DeviceUtils.isPhone(getContext())) {
            columnCount = 2;
        } else if (DeviceUtils.isTablet(getContext()) && !DeviceUtils.isLandscape(getContext())) {
            columnCount = 2;
        }
    }

    private void ensureShowHighlights() {
        // Shows are requested only while the list has no adapter yet.
        if (showHighlightsRecyclerView.getAdapter() == null) {
            loadShows();
        }
    }

    private void onShowsLoadFailed() {
        hideHighlightsView();
    }


    private void hideHighlightsView() {
        showHighlightsRecyclerView.setVisibility(View.GONE);
    }

    private void showHighlightsView() {
        showHighlightsRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean shouldShowNavigation() {
        return true;
    }

    public static final class Factory {
        private Factory() {}

        /**
         * The lists are copied into ArrayLists because a Bundle stores string lists as ArrayList;
         * the caller's list objects are not kept.
         */
        public final CartCheckoutFinishedFragment newInstance(String orderId, List<String> productIds, List<String> imageUrls) {
            Bundle bundle = new Bundle();

            bundle.putString(ORDER_ID_KEY, orderId);
            bundle.putStringArrayList(PRODUCT_IDS_KEY, copyList(productIds));
            bundle.putStringArrayList(IMAGE_URLS_KEY, copyList(imageUrls));

            CartCheckoutFinishedFragment fragment = new CartCheckoutFinishedFragment();
            fragment.setArguments(bundle);

            return fragment;
        }

        /**
         * Copies element by element. A null list throws, and null elements are kept.
         */
        private ArrayList<String> copyList(List<String> productList) {
            ArrayList<String> bundleList = new ArrayList<>();

            for (String productId : productList) {
                bundleList.add(productId);
            }

            return bundleList;
        }
    }
}
