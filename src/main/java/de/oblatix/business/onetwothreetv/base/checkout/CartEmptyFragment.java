/*
 * Shows the empty-cart screen: a search box, show highlights, recommendation pages, and either
 * shortcuts to orders and prebids or login and register buttons. onCreate picks a column count and
 * restores the recommendation box and template name. onCreateView binds the views and wires each
 * click target to a handler that posts an event on the injected bus. Each onResume refreshes the
 * counts, the login-dependent visibility and the recommendations. The network callbacks return
 * early once the fragment is no longer added, so late answers leave the views alone. Only the box
 * and the template name are kept across recreation, through onSaveInstanceState.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.prebid.PrebidsFragment;
import de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsAdapter;
import de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationAndLoginFragment;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import kotlin.text.Regex;

import okhttp3.Headers;

import callback.OrderCountCallback;
import callback.PrebidCountCallback;

import events.ShowFragmentEvent;
import callbacks.ApiCallback;
import template.TemplateCallback;

import templates.TemplateLoader;
import hd.ClickFeedback;
import highlights.ShowHighlightsRenderer;

/**
 * Content shown while the cart is empty.
 */
public final class CartEmptyFragment extends TVFragment {

    /**
     * Filled by the injection adapter's injectMembers, not by the view binding; used to post
     * navigation and fragment events.
     */
    @Inject
    public Bus bus;

    @Inject
    public OneTwoThreeApi oneTwoThreeApi;

    /**
     * Bound views are set by ButterKnife.bind in onCreateView; before that call, and after unbind,
     * these fields are null.
     */
    @BindView(ViewIds.recommendationsViewPager) public ViewPager recommendationsViewPager;
    @BindView(ViewIds.searchButton) public AppCompatButton searchButton;
    @BindView(ViewIds.searchText) public AppCompatEditText searchText;
    @BindView(ViewIds.showHighlightsRecyclerView) public RecyclerView showHighlightsRecyclerView;
    @BindView(ViewIds.myOrdersLayout) public View myOrdersLayout;
    @BindView(ViewIds.myPrebidsLayout) public View myPrebidsLayout;
    @BindView(ViewIds.notLoggedInCTALayout) public View notLoggedInCTALayout;
    @BindView(ViewIds.loginButton) public Button loginButton;
    @BindView(ViewIds.registerButton) public Button registerButton;
    @BindView(ViewIds.keepShoppingButton) public Button keepShoppingButton;
    @BindView(ViewIds.myOrdersTextView) public TextView myOrdersTextView;
    @BindView(ViewIds.myPrebidsTextView) public TextView myPrebidsTextView;

    private Unbinder unbinder;
    /**
     * Built once a Box is known; whether it exists decides if loadRecommendations rebuilds the
     * adapter or only moves the pager.
     */
    private RecommendationsAdapter recommendationsAdapter;
    /**
     * columnCount is fixed in onCreate and passed to each new RecommendationsAdapter; currentPage
     * is the page the pager returns to when the adapter is kept.
     */
    private int columnCount, currentPage;
    /**
     * Recommendation box taken from the template; it is restored in onCreate and saved in
     * onSaveInstanceState, and a non-null value skips the template request.
     */
    private Box box;
    /**
     * Service name from the template's global section; it is passed with the box to the adapter
     * and kept across recreation.
     */
    private String templateName = "";
    private List<? extends ProductList.ProductItem> products;
    /**
     * The only Factory instance, since the Factory constructor is private; callers create
     * fragments through Companion.newInstance().
     */
    public static final Factory Companion = new Factory();

    public static final class Factory {

        private Factory() {
        }

        public final CartEmptyFragment newInstance() {
            Bundle args = new Bundle();
            CartEmptyFragment cartEmptyFragment = new CartEmptyFragment();
            cartEmptyFragment.setArguments(args);
            return cartEmptyFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The keys are shared with CartWithItemsFragment; if no box was saved, box comes back
            // null and loadRecommendations requests the template again.
            this.box = (Box) savedInstanceState.getSerializable(CartWithItemsFragment.STATE_BOX_KEY);
            this.templateName = savedInstanceState.getString(CartWithItemsFragment.STATE_TEMPLATE_NAME_KEY, "");
        }
        // Four columns by default, two on phones and two on tablets in portrait. For example, a
        // tablet in landscape keeps 4, while a phone in landscape gets 2 because the phone check
        // comes first.
        this.columnCount = 4;
        if (DeviceUtils.isPhone(getContext())) {
            this.columnCount = 2;
        } else if (DeviceUtils.isTablet(getContext()) && !DeviceUtils.isLandscape(requireContext())) {
            this.columnCount = 2;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentCartEmpty, container, false);
        // Views must be bound before the listeners below are attached, because the getters return
        // the bound fields.
        this.unbinder = ButterKnife.bind(this, view);
        // Each lambda passes this fragment to a static handler that opens the matching screen.
        getMyOrdersLayout().setOnClickListener(v -> onMyOrdersClick(this, v));
        getLoginButton().setOnClickListener(v -> onLoginClick(this, v));
        getRegisterButton().setOnClickListener(v -> onRegisterClick(this, v));
        getMyPrebidsLayout().setOnClickListener(v -> onMyPrebidsClick(this, v));
        getKeepShoppingButton().setOnClickListener(v -> onKeepShoppingClick(this, v));
        getSearchButton().setOnClickListener(v -> onSearchClick(this, v));
        getSearchText().addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // line breaks are stripped from the search text
                        if (kotlin.text.StringsKt.contains(editable, '\n', false)) {
                            // Every line break is removed, so "ab\ncd" becomes "abcd". Clearing
                            // and inserting the text calls this watcher again; that nested pass
                            // finds no line break and only updates the button.
                            String withoutLineBreaks = Regex.Companion.fromLiteral("\n").replace(editable, "");
                            editable.clear();
                            editable.insert(0, withoutLineBreaks);
                        }
                        // Empty text disables the search button and gives it the disabled text
                        // colour; any other text enables it.
                        CartEmptyFragment.this.applySearchButtonState(editable.toString().length() == 0);
                    }
                });
        setTitleRes(StringIds.cartTitle);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights are fetched only while the list has no adapter yet. The four steps after this
        // run on every resume, so the counts and the login state stay current.
        if (getShowHighlightsRecyclerView().getAdapter() == null) {
            loadShows();
        }
        refreshOrdersCount();
        refreshPrebidsCount();
        updateCartVisibility();
        loadRecommendations();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that onCreate reads back.
        outState.putSerializable(CartWithItemsFragment.STATE_BOX_KEY, this.box);
        outState.putString(CartWithItemsFragment.STATE_TEMPLATE_NAME_KEY, this.templateName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Takes a disabled flag, so callers pass true for empty text; it sets both the enabled state
     * and the text colour from ColorIds.
     */
    private void applySearchButtonState(boolean disabled) {
        getSearchButton().setEnabled(!disabled);
        if (disabled) {
            getSearchButton().setTextColor(ContextCompat.getColor(requireContext(), ColorIds.buttonTextDisabled));
        } else {
            getSearchButton().setTextColor(ContextCompat.getColor(requireContext(), ColorIds.buttonTextEnabled));
        }
    }

    private void hideShowHighlights() {
        this.getShowHighlightsRecyclerView().setVisibility(View.GONE);
    }

    /**
     * Uses the stored box when there is one and otherwise requests a template. Either way a
     * RecommendationsAdapter is built from the box and loaded, except when an existing adapter is
     * kept and the pager is only moved.
     */
    private void loadRecommendations() {
        if (this.box == null) {
            TemplateLoader.load(getOneTwoThreeApi(), new TemplateCallback() {
                // Failures are ignored: box stays null, nothing is shown, and the next resume asks
                // again.
                @Override
                public void onFailure(Throwable error, String body) {
                }

                @Override
                public void onSuccess(TemplateResponse result) {
                    // The answer may arrive after the fragment was removed; returning here keeps
                    // it from using the child FragmentManager and the views.
                    if (!CartEmptyFragment.this.isAdded()) {
                        return;
                    }
                    // The name and the box are stored before the empty check, so
                    // onSaveInstanceState keeps them even when nothing is shown.
                    CartEmptyFragment.this.templateName = result.getGlobal().getService();
                    CartEmptyFragment.this.box = result.getBox1();
                    Box currentBox = CartEmptyFragment.this.box;
                    boolean hasEmptyItems = false;
                    Collection<?> items;
                    // hasEmptyItems is true only for a non-null box whose item list is non-null
                    // and empty. A null box or null items counts as not empty and falls through to
                    // the null check below.
                    if (currentBox == null || (items = currentBox.getItems()) == null || !items.isEmpty()) {
                        hasEmptyItems = false;
                    } else {
                        hasEmptyItems = true;
                    }
                    // An empty box shows nothing now. Since box is already set, the next resume
                    // takes the else branch and builds the adapter from that box without a new
                    // request.
                    if (hasEmptyItems) {
                        return;
                    }
                    Box loadedBox = CartEmptyFragment.this.box;
                    if (loadedBox != null) {
                        CartEmptyFragment currentFragment = CartEmptyFragment.this;
                        FragmentManager childFragmentManager = currentFragment.getChildFragmentManager();
                        OneTwoThreeApi api = currentFragment.getOneTwoThreeApi();
                        ViewPager pager = currentFragment.getRecommendationsViewPager();
                        int columnCount = currentFragment.columnCount;
                        String templateName = currentFragment.templateName;
                        // The new adapter replaces any previous one, and load is called right
                        // away.
                        currentFragment.recommendationsAdapter = new RecommendationsAdapter(childFragmentManager, api, pager, columnCount, templateName, loadedBox);
                        RecommendationsAdapter recommendationsAdapter = currentFragment.recommendationsAdapter;
                        if (recommendationsAdapter != null) {
                            recommendationsAdapter.load();
                        }
                    }
                }
            });
        } else {
            // Reached when the box was restored from saved state or loaded earlier. After
            // recreation the adapter is null, so it is rebuilt from the saved box without
            // requesting the template again.
            List<? extends ProductList.ProductItem> list = this.products;
            boolean rebuildAdapter = false;
            // A non-null, empty product list or a missing adapter rebuilds the adapter; otherwise
            // the pager is just moved back to the remembered page without animation.
            if ((list == null || !list.isEmpty()) && this.recommendationsAdapter != null) {
                rebuildAdapter = false;
            } else {
                rebuildAdapter = true;
            }
            if (rebuildAdapter) {
                Box loadedBox = this.box;
                if (loadedBox != null) {
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    OneTwoThreeApi api = getOneTwoThreeApi();
                    ViewPager pager = getRecommendationsViewPager();
                    int columnCount = this.columnCount;
                    String templateName = this.templateName;
                    this.recommendationsAdapter = new RecommendationsAdapter(childFragmentManager, api, pager, columnCount, templateName, loadedBox);
                    RecommendationsAdapter recommendationsAdapter = this.recommendationsAdapter;
                    if (recommendationsAdapter != null) {
                        recommendationsAdapter.load();
                    }
                }
            } else {
                getRecommendationsViewPager().setCurrentItem(this.currentPage, false);
            }
        }
    }

    /**
     * Performs a search.
     *
     * @param searchText text which gets to be searched for
     */
    private void performSearch(String searchText) {
        // Click feedback runs first; then a SEARCH navigation event carries the text to whatever
        // handles it on the bus.
        ClickFeedback.Companion.perform(requireContext(), requireView());
        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.SEARCH);
        event.searchText = searchText;
        this.getBus().post(event);
    }

    private void openStartPage() {
        // The keep-shopping button uses this to post a STARTPAGE navigation event.
        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE);
        this.getBus().post(event);
    }

    /**
     * Two chained requests: visible shows first, then show formats. Rendering needs both, so the
     * inner callback captures the outer shows response.
     */
    private void loadShows() {
        getOneTwoThreeApi().fetchVisibleShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onFailure(int status, Headers headers, String body, Throwable throwable) {
                // The base callback's failure handling runs first; the highlight list is hidden
                // only while the fragment is still added.
                super.onFailure(status, headers, body, throwable);
                if (!CartEmptyFragment.this.isAdded()) {
                    return;
                }
                CartEmptyFragment.this.hideShowHighlights();
            }

            @Override
            public void onSuccess(ShowsResponse showResponse) {
                if (!CartEmptyFragment.this.isAdded()) {
                    return;
                }
                // The list becomes visible as soon as the shows arrive, before the formats request
                // finishes.
                CartEmptyFragment.this.showShowHighlights();
                CartEmptyFragment.this.getOneTwoThreeApi().fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                    @Override
                    public void onSuccess(ShowFormatsResponse showFormatsResponse) {
                        if (!CartEmptyFragment.this.isAdded()) {
                            return;
                        }
                        if (CartEmptyFragment.this.getBus() != null) {
                            // Renders into the bound RecyclerView using the formats from this
                            // response and the shows from the outer one.
                            ShowHighlightsRenderer.Companion.render(CartEmptyFragment.this.requireContext(), CartEmptyFragment.this.getBus(), CartEmptyFragment.this.getShowHighlightsRecyclerView(), showFormatsResponse.getShowFormats(), showResponse.getShows(), true);
                        }
                    }
                });
            }
        });
    }

    private void showShowHighlights() {
        this.getShowHighlightsRecyclerView().setVisibility(View.VISIBLE);
    }

    private void refreshOrdersCount() {
        // Counts are requested only when there is a login response. Logged-out users keep the old
        // text, but updateCartVisibility hides these layouts in that case anyway.
        if (this.getOneTwoThreeApi().hasLoginResponse()) {
            this.getOneTwoThreeApi().countCustomerOrders(10, 1, new OrderCountCallback() {
                @Override
                public void onCount(int orders) {
                    if (!CartEmptyFragment.this.isAdded()) {
                        return;
                    }
                    // The count fills the countFormat string resource.
                    CartEmptyFragment.this.getMyOrdersTextView().setText(CartEmptyFragment.this.getString(StringIds.countFormat, orders));
                }
            });
        }
    }

    private void refreshPrebidsCount() {
        // The prebid text uses the same login check and the same format as the order count.
        if (this.getOneTwoThreeApi().hasLoginResponse()) {
            this.getOneTwoThreeApi().countPrebids(new PrebidCountCallback() {
                @Override
                public void onCount(int prebids) {
                    if (!CartEmptyFragment.this.isAdded()) {
                        return;
                    }
                    CartEmptyFragment.this.getMyPrebidsTextView().setText(CartEmptyFragment.this.getString(StringIds.countFormat, prebids));
                }
            });
        }
    }

    private void openLoginScreen() {
        // Login and registration use one fragment type; only the argument to newInstance differs,
        // 0 here and 1 in openRegistration.
        RegistrationAndLoginFragment fragment = RegistrationAndLoginFragment.Companion.newInstance(0);
        this.getBus().post(new ShowFragmentEvent(fragment, true, true));
    }

    private void openLatestOrders() {
        // Each open method wraps a new fragment in a ShowFragmentEvent with the same two flags and
        // posts it on the bus.
        ShowFragmentEvent showFragmentEvent = new ShowFragmentEvent(LatestOrdersFragment.newInstance(), true, true);
        this.getBus().post(showFragmentEvent);
    }

    private void openPrebids() {
        ShowFragmentEvent showFragmentEvent = new ShowFragmentEvent(PrebidsFragment.newInstance(), true, true);
        this.getBus().post(showFragmentEvent);
    }

    private void openRegistration() {
        RegistrationAndLoginFragment fragment = RegistrationAndLoginFragment.Companion.newInstance(1);
        this.getBus().post(new ShowFragmentEvent(fragment, true, true));
    }

    private void updateCartVisibility() {
        // Exactly one side is visible: with a login response the orders and prebids shortcuts
        // show; otherwise the login and register call to action shows.
        if (!getOneTwoThreeApi().hasLoginResponse()) {
            getMyOrdersLayout().setVisibility(View.GONE);
            getMyPrebidsLayout().setVisibility(View.GONE);
            getNotLoggedInCTALayout().setVisibility(View.VISIBLE);
        } else {
            getMyOrdersLayout().setVisibility(View.VISIBLE);
            getMyPrebidsLayout().setVisibility(View.VISIBLE);
            getNotLoggedInCTALayout().setVisibility(View.GONE);
        }
    }

    /**
     * The static handlers take the fragment explicitly and ignore the clicked view; each forwards
     * to one open or search method.
     */
    private static final void onMyOrdersClick(CartEmptyFragment this$0, View view) {
        this$0.openLatestOrders();
    }

    private static final void onLoginClick(CartEmptyFragment this$0, View view) {
        this$0.openLoginScreen();
    }

    private static final void onRegisterClick(CartEmptyFragment this$0, View view) {
        this$0.openRegistration();
    }

    private static final void onMyPrebidsClick(CartEmptyFragment this$0, View view) {
        this$0.openPrebids();
    }

    private static final void onKeepShoppingClick(CartEmptyFragment this$0, View view) {
        this$0.openStartPage();
    }

    private static final void onSearchClick(CartEmptyFragment this$0, View view) {
        // Reads the current search text at click time and passes it on as a String.
        this$0.performSearch(String.valueOf(this$0.getSearchText().getText()));
    }

    /**
     * Plain accessors over the injected and bound fields; the bound views read null before
     * onCreateView and after unbind.
     */
    public final Bus getBus() {
        return this.bus;
    }

    public final Button getKeepShoppingButton() {
        return this.keepShoppingButton;
    }

    public final Button getLoginButton() {
        return this.loginButton;
    }

    public final View getMyOrdersLayout() {
        return this.myOrdersLayout;
    }

    public final TextView getMyOrdersTextView() {
        return this.myOrdersTextView;
    }

    public final View getMyPrebidsLayout() {
        return this.myPrebidsLayout;
    }

    public final TextView getMyPrebidsTextView() {
        return this.myPrebidsTextView;
    }

    public final View getNotLoggedInCTALayout() {
        return this.notLoggedInCTALayout;
    }

    public final OneTwoThreeApi getOneTwoThreeApi() {
        return this.oneTwoThreeApi;
    }

    public final ViewPager getRecommendationsViewPager() {
        return this.recommendationsViewPager;
    }

    public final Button getRegisterButton() {
        return this.registerButton;
    }

    public final AppCompatButton getSearchButton() {
        return this.searchButton;
    }

    public final AppCompatEditText getSearchText() {
        return this.searchText;
    }

    public final RecyclerView getShowHighlightsRecyclerView() {
        return this.showHighlightsRecyclerView;
    }
}
