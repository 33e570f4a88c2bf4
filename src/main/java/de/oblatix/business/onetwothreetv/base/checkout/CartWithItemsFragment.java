/*
 * Displays a cart that holds products: a list of cart items with subtotal, shipping and grand
 * total, a coupon entry, show highlights and a recommendations pager. Dependencies are injected,
 * and views are bound in onCreateView. onResume registers with the bus, attaches the coupon
 * listener and schedules a delayed cart refresh, whose CartListener callbacks build the item list
 * and refresh the totals. Bus cart-change events recompute totals, log analytics and switch to the
 * empty-cart fragment once no products remain. The recommendation box and template name are kept
 * in the saved instance state, so a recreated fragment skips the template request.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapters.CartItemsAdapter;

import analytics.Analytics;

import callbacks.ApiCallback;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.R;

import busevents.CartChangedEvent;
import events.ShowFragmentEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidationResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.product.ProductCart;
import de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

import requests.CartRefreshRequest;

import shop.CartListener;
import templates.TemplateLoader;

import highlights.ShowHighlightsRenderer;

import templates.TemplateCallback;

import decorations.ItemSpacingDecoration;

public final class CartWithItemsFragment extends TVFragment implements View.OnClickListener, CartListener, AdapterView.OnItemClickListener, CouponListener {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it when it is
     * set.
     */
    private Unbinder unbinder;

    @Inject
    public Bus bus;

    @Inject
    public OneTwoThreeApi oneTwoThreeApi;

    /**
     * Built in initCartList over the cart's product list once the cart reports ready.
     */
    private CartItemsAdapter cartAdapter;

    @BindView(R.id.cart_items_recycler_view)
    public RecyclerView cartItemsRecyclerView;

    @BindView(R.id.view_cart_zwischensummen)
    public TextView zwischensummenTextView;

    @BindView(R.id.view_cart_versandkosten)
    public TextView versandkostenTextView;

    @BindView(R.id.view_cart_gesamtsumme)
    public TextView gesamtsummenTextView;

    @BindView(R.id.view_cart_coupon_view)
    public CouponView couponView;

    @BindView(R.id.btnKeepShopping)
    public Button keepShoppingButton;

    @BindView(R.id.btnCheckoutContinue)
    public Button btnCheckoutContinue;

    @BindView(R.id.product_star_textview)
    public TextView productStarTextView;

    @BindView(R.id.view_cart_title)
    public TextView titleTextView;

    @BindView(R.id.show_highlights_recyclerview)
    public RecyclerView showHighlightsRecyclerView;

    @BindView(R.id.recommendations_list_viewpager)
    public ViewPager recommendationsViewPager;

    /**
     * Shows its first child until initCartList calls showNext after the item list is in place.
     */
    @BindView(R.id.fragment_cart_view_switcher)
    public ViewSwitcher viewSwitcher;

    /**
     * Reset to an empty list in each onCreateView; loadRecommendations checks whether it is empty
     * to decide between rebuilding the adapter and restoring the page.
     */
    private List<? extends ProductList.ProductItem> items;

    /**
     * Keys shared by onSaveInstanceState and onCreate; both sides must use the same key.
     */
    static final String STATE_BOX_KEY = "stateBox";
    static final String STATE_TEMPLATE_NAME_KEY = "stateTemplateName";

    /**
     * Recommendation box from the template, null until loaded or restored; a non-null value makes
     * loadRecommendations skip the template request.
     */
    private Box box;
    private RecommendationsAdapter recommendationsAdapter;
    private String templateName = "";
    /**
     * Number of columns handed to RecommendationsAdapter, computed once in onCreate.
     */
    private int spanCount;
    /**
     * Page that the recommendations pager returns to when an existing box is kept.
     */
    private int pageIndex;
    /**
     * Decides whether onDestroyView logs an abandoned cart; cleared in onCreateView and onResume,
     * so each return to the cart starts unmarked.
     */
    private boolean checkoutStarted;

    @NonNull
    public static CartWithItemsFragment newInstance() {
        Bundle args = new Bundle();
        CartWithItemsFragment fragment = new CartWithItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has state to restore; the template name falls back to an empty
        // string when its key is missing.
        if (savedInstanceState != null) {
            box = (Box) savedInstanceState.getSerializable(STATE_BOX_KEY);
            templateName = savedInstanceState.getString(STATE_TEMPLATE_NAME_KEY, "");
        }

        // Needs a context, which the fragment has by onCreate; nothing else recomputes the count
        // later.
        updateSpanCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cart, container, false);

        // Binding must come before any use of the @BindView fields, such as the button listeners
        // below.
        unbinder = ButterKnife.bind(this, view);

        btnCheckoutContinue.setOnClickListener(this);

        keepShoppingButton.setOnClickListener(v -> openStartPage());

        items = new ArrayList<>();

        setTitleRes(R.string.wr_Warenkorb);
        checkoutStarted = false;

        return view;
    }

    private void initCartList() {
        // The cart refresh callback can arrive after the fragment is detached, when requireContext
        // would throw.
        if (!isAdded()) {
            return;
        }

        // The adapter gets the cart's product list as it stands at this moment.
        cartAdapter = new CartItemsAdapter(oneTwoThreeApi, bus, oneTwoThreeApi.getCart().getProducts());

        cartItemsRecyclerView.setAdapter(cartAdapter);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        cartItemsRecyclerView.setLayoutManager(mLayoutManager);
        // Adds spacing of 20 through only the last of the four spacing arguments, the others being
        // 0.
        ItemSpacingDecoration lIDec = new ItemSpacingDecoration(requireContext(), 0, 0, 0, 20);
        cartItemsRecyclerView.addItemDecoration(lIDec);
        updateTotals();
        // Moves the switcher from its first child to the item list.
        viewSwitcher.showNext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) unbinder.unbind();

        // An abandoned cart is logged only when products remain and checkout was not started;
        // leaving with a quantity of 3 and no continue click logs cart_abandon.
        if (!checkoutStarted && oneTwoThreeApi.getCart().getTotalQuantity() > 0) {
            Analytics.INSTANCE.logEvent("cart_abandon");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Matches the register in onResume so events stop reaching a paused fragment.
        bus.unregister(this);

        couponView.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on every resume, so coming back from a later step counts as a fresh cart visit.
        checkoutStarted = false;

        Analytics.INSTANCE.logScreenView("cart_view");

        bus.register(this);

        couponView.setListener(this);

        // The cart list is not built here; it appears once the delayed refresh reports the cart
        // ready.
        scheduleCartLoad();

        updateTitle();

        loadShowsIfEmpty();

        // Hidden on each resume; onCartChangedEvent passes this view to
        // ProductCart.updateCartView.
        productStarTextView.setVisibility(View.GONE);

        loadRecommendations();
    }

    private void loadShowsIfEmpty() {
        // A view that already has an adapter keeps its highlights, so a resume does not fetch them
        // again.
        if (showHighlightsRecyclerView.getAdapter() == null) {
            loadShows();
        }
    }

    private void scheduleCartLoad() {
        // Posts the refresh 500 ms later on the main thread with this fragment as listener, so the
        // callbacks can arrive after the view is gone.
        new Handler(Looper.getMainLooper()).postDelayed(() -> oneTwoThreeApi.getCart().refresh(new CartRefreshRequest(), CartWithItemsFragment.this), 500);
    }

    private void updateTitle() {
        // Formats the title with the product count; a cart with 3 products passes 3.
        titleTextView.setText(getString(R.string.wr_joinAsTeam, oneTwoThreeApi.getCart().getProducts().size()));
    }

    private void updateSpanCount() {
        // A phone gets 2 columns, a tablet that is not a large tablet gets 2, and every other
        // device keeps 4.
        spanCount = 4;
        if (DeviceUtils.isPhone(getContext())) {
            spanCount = 2;
        } else if (DeviceUtils.isTablet(getContext()) && !DeviceUtils.isLargeTablet(getContext())) {
            spanCount = 2;
        }
    }

    private void loadShows() {
        // Shows are fetched first and formats only after shows succeed, as rendering needs both
        // responses; a failed show fetch hides the highlights.
        oneTwoThreeApi.fetchVisibleShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {

            @Override
            public void onFailure(int statusCode, @NonNull Headers headers, @NonNull String bodyText, @NonNull Throwable throwable) {
                super.onFailure(statusCode, headers, bodyText, throwable);

                // Each callback checks isAdded because a response can come back after the fragment
                // is removed.
                if (!CartWithItemsFragment.this.isAdded()) {
                    return;
                }

                hideShowHighlights();
            }

            @Override
            public void onSuccess(@NonNull final ShowsResponse showResponse) {
                if (!CartWithItemsFragment.this.isAdded()) {
                    return;
                }

                // Made visible before the formats arrive.
                showShowHighlights();

                oneTwoThreeApi.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                    @Override
                    public void onSuccess(@NonNull ShowFormatsResponse showFormatsResponse) {
                        if (!CartWithItemsFragment.this.isAdded()) {
                            return;
                        }

                        ShowHighlightsRenderer.Companion.setUpShowHighlights(requireContext(), bus, showHighlightsRecyclerView, showFormatsResponse.getShowFormats(), showResponse.getShows(), true);
                    }
                });
            }
        });
    }

    private void showShowHighlights() {
        showHighlightsRecyclerView.setVisibility(View.VISIBLE);
    }

    private void hideShowHighlights() {
        showHighlightsRecyclerView.setVisibility(View.GONE);
    }

    private void loadRecommendations() {
        if (box == null) {
            TemplateLoader.loadTemplate(oneTwoThreeApi, new TemplateCallback() {
                @Override
                public void onTemplateLoaded(@NonNull TemplateResponse templateResponse) {
                    if (!CartWithItemsFragment.this.isAdded()) {
                        return;
                    }

                    // Name and box are stored before the emptiness check, so onSaveInstanceState
                    // keeps them even when nothing is shown.
                    templateName = templateResponse.getGlobal().getService();

                    box = templateResponse.getBox1();

                    // Nothing to show without a box or with a box whose items are empty
                    if (box == null || (box.getItems() != null && box.getItems().isEmpty())) {
                        return;
                    }

                    recommendationsAdapter = new RecommendationsAdapter(getChildFragmentManager(), oneTwoThreeApi, recommendationsViewPager, spanCount, templateName, box);
                    recommendationsAdapter.load();
                }

                @Override
                public void onTemplateError(@NonNull Throwable e, @Nullable String errorBody) {
                    // Only delegates to the default handling; the pager is left untouched.
                    super.onTemplateError(e, errorBody);
                }
            });
        } else {
            // Takes the box kept in state and skips the template request.
            if (items != null && items.isEmpty()) {
                recommendationsAdapter = new RecommendationsAdapter(getChildFragmentManager(), oneTwoThreeApi, recommendationsViewPager, spanCount, templateName, box);
                recommendationsAdapter.load();
            } else {
                // With the box kept, the pager only returns to pageIndex without animation.
                recommendationsViewPager.setCurrentItem(pageIndex, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The box is stored as Serializable and cast back to Box in onCreate.
        outState.putSerializable(STATE_BOX_KEY, box);
        outState.putString(STATE_TEMPLATE_NAME_KEY, templateName);

        super.onSaveInstanceState(outState);
    }

    private void updateTotals() {
        // Recalculation must come before reading the rounded values, or the fields would show
        // stale totals.
        oneTwoThreeApi.getCart().recalculate();
        zwischensummenTextView.setText(PriceFormatter.formatPrice(oneTwoThreeApi.getCart().getRoundedSubtotal(), false));
        versandkostenTextView.setText(PriceFormatter.formatPrice(oneTwoThreeApi.getCart().getRoundedShippingCost(), false));
        gesamtsummenTextView.setText(PriceFormatter.formatPrice(oneTwoThreeApi.getCart().getRoundedGrandTotal(), false));
    }

    @Subscribe
    public void onCartChangedEvent(CartChangedEvent event) {
        updateTotals();

        ProductCart.Companion.updateCartView(oneTwoThreeApi.getCart().getProducts(), productStarTextView);

        // A null event counts as neither case; action code 3 is logged as a deleted product and 2
        // as an edited amount.
        boolean itemDeleted = (event != null) && (event.getAction() == 3);

        if (itemDeleted) {
            Analytics.INSTANCE.logEvent("cart_delete_product");
        }

        boolean itemChanged = (event != null) && (event.getAction() == 2);

        if (itemChanged) {
            Analytics.INSTANCE.logEvent("cart_edit_productamount");
        }

        // If all items have been removed, switch back to the empty cart
        if (oneTwoThreeApi.getCart().getProducts().isEmpty()) {
            // Replaces this screen with CartFragment, posted with both flags false.
            TVFragment f = CartFragment.newInstance();
            bus.post(new ShowFragmentEvent(f, false, false));
        }
    }

    private void openStartPage() {
        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE);
        bus.post(event);
    }

    @Override
    public void onClick(View v) {
        // Reacts only to a view with the id checkout_continue_button; checkoutStarted is set
        // before the login check, so the not-logged-in path also suppresses abandonment logging.
        if (v.getId() == R.id.checkout_continue_button) {
            checkoutStarted = true;
            // With a login response the address step opens; without one the not-logged-in dialog
            // is shown instead.
            if (oneTwoThreeApi.hasLoginResponse()) {
                CartAddressFragment f = CartAddressFragment.companion.newInstance();
                bus.post(new ShowFragmentEvent(f, true, true));
            } else {
                NotLoggedInDialogFragment dialog = new NotLoggedInDialogFragment();
                FragmentActivity fragmentActivity = getActivity();
                // getActivity returns null once the fragment is detached, in which case no dialog
                // is shown.
                if (fragmentActivity != null) {
                    FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                    if (fm != null) {
                        dialog.show(fm, "NOT_LOGGED_IN_DIALOG");
                    }
                }
            }
        }
    }

    @Override
    public void showNotLoggedInDialog() {
        // Shows the same dialog under the same tag as the not-logged-in branch of onClick.
        NotLoggedInDialogFragment fragment = new NotLoggedInDialogFragment();

        FragmentActivity fa = getActivity();
        if (fa != null) {
            FragmentManager fm = fa.getSupportFragmentManager();
            if (fm != null) {
                fragment.show(fm, "NOT_LOGGED_IN_DIALOG");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCouponValidated(CouponValidationResponse coupon) {
        // The coupon response itself is not read; totals are recomputed from the cart.
        updateTotals();
    }

    @Override
    public void onCartUpdated() {
        // The refresh callback may arrive after detachment, when updating the total views would be
        // pointless.
        if (!isAdded()) {
            return;
        }
        updateTotals();
    }

    @Override
    public void onCartReady() {
        // initCartList performs its own isAdded check before touching views.
        initCartList();
    }

    @Override
    public void onPlaceholder() {

    }

}
