/*
 * Shop landing screen that, each time it resumes, shows the switcher's loading child and starts
 * two independent requests. A default search fills the categories view from its category group,
 * and a campaign fetch passes the first active campaign to the campaign view. Only the search
 * callbacks flip the switcher back; the campaign fetch never touches it. ButterKnife binds the
 * three views in onCreateView and clears them in onDestroyView, which is why both callbacks check
 * viewSwitcher before touching views, and the event bus is registered from onResume until onPause.
 */
package de.oblatix.business.onetwothreetv.base.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.Analytics;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaignsResponse;
import de.oblatix.business.onetwothreetv.base.sale.SaleCampaignView;
import de.oblatix.business.onetwothreetv.base.sale.SaleCategoriesView;

import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.Headers;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShopLandingPageFragment extends TVFragment {
    /**
     * Shared instance built through the synthetic constructor, since Factory's no-argument
     * constructor is private.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields; it keeps its
     * reference after unbinding until the next onCreateView replaces it.
     */
    private Unbinder unbinder;
    @BindView(ViewIds.ef)
    public ViewSwitcher viewSwitcher;
    @BindView(ViewIds.ia)
    public SaleCategoriesView saleCategoriesView;
    @BindView(ViewIds.ga)
    public SaleCampaignView saleCampaignView;
    @Inject
    public Bus bus;
    @Inject
    public FactFinderApi factFinderApi;
    @Inject
    public OneTwoThreeApi api;

    /**
     * Neither request waits for the other, and each callback checks the fragment and view state on
     * its own before touching views.
     */
    private final void loadShopData() {
        getFactFinderApi().loadDefaultSearch(new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String body, Throwable throwable) {
                Intrinsics.checkNotNullParameter(headers, "headers");
                Intrinsics.checkNotNullParameter(body, "body");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                super.onFailure(statusCode, headers, body, throwable);
                // The switcher also flips back on failure, so the loading child never stays up
                // after an error. It is skipped once the view bindings have been cleared.
                if (ShopLandingPageFragment.this.viewSwitcher != null) {
                    ShopLandingPageFragment.this.getViewSwitcher().showPrevious();
                }
            }

            @Override
            public void onSuccess(FactFinderRootNode result) {
                // Results that arrive after the fragment is detached or its view bindings have
                // been cleared, or that are null, are dropped. The switcher then stays on the
                // loading child until the next onResume resets it.
                if (ShopLandingPageFragment.this.isAdded() && ShopLandingPageFragment.this.viewSwitcher != null && result != null) {
                    Iterable groups = result.getSearchResult().getGroups();
                    Intrinsics.checkNotNullExpressionValue(groups, "result.searchResult.groups");
                    // The category group carries the elements shown in the categories view
                    Group categoryGroup = null;
                    for (Object item : groups) {
                        // Only a group named exactly Kategorie counts, and the first such group
                        // wins. When there is none, setup is skipped but the steps below still
                        // run, so the switcher flips back with the categories view left as it was.
                        if (Intrinsics.areEqual(((Group) item).getName(), "Kategorie")) {
                            categoryGroup = (Group) item;
                            break;
                        }
                    }
                    if (categoryGroup != null) {
                        SaleCategoriesView categoriesView = ShopLandingPageFragment.this.getSaleCategoriesView();
                        Element[] elements = categoryGroup.getElements();
                        Intrinsics.checkNotNullExpressionValue(elements, "it.elements");
                        categoriesView.setup(kotlin.collections.ArraysKt.toList(elements));
                    }
                    ShopLandingPageFragment.this.getSaleCategoriesView().setLogEvents(false);
                    ShopLandingPageFragment.this.getSaleCategoriesView().setOwningFragment(ShopLandingPageFragment.this);
                    ShopLandingPageFragment.this.getViewSwitcher().showPrevious();
                }
            }
        });
        // There is no failure override here, so a failed campaign fetch gets only what ApiCallback
        // does by default and leaves the campaign view untouched.
        getApi().fetchFactFinderCampaigns(new ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse.class) {
            @Override
            public void onSuccess(FactFinderCampaignsResponse result) {
                if (ShopLandingPageFragment.this.isAdded() && ShopLandingPageFragment.this.viewSwitcher != null && result != null) {
                    Iterable campaigns = result.getCampaigns();
                    Intrinsics.checkNotNullExpressionValue(campaigns, "result.campaigns");
                    // Only active campaigns count. The one handed on comes from
                    // kotlin.collections.CollectionsKt.firstOrNull over this list, which may be empty when no campaign
                    // is active.
                    ArrayList activeCampaigns = new ArrayList<>();
                    for (Object campaign : campaigns) {
                        if (((FactFinderCampaign) campaign).isActive()) {
                            activeCampaigns.add(campaign);
                        }
                    }
                    // Example: campaigns [A inactive, B active, C active] give [B, C] and B is
                    // passed; when all are inactive the list is empty and null is passed.
                    ShopLandingPageFragment.this.getSaleCampaignView().setCampaignWithDefaults(
                            (FactFinderCampaign) kotlin.collections.CollectionsKt.firstOrNull(activeCampaigns));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false, so the fragment framework attaches the returned view
        // to the container.
        View view = inflater.inflate(LayoutIds.L0, container, false);
        // Binding must follow inflation because the generated binding looks the three views up
        // inside this view; a missing id makes the bind throw.
        this.unbinder = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls viewSwitcher, saleCategoriesView and saleCampaignView, which the request
        // callbacks rely on to drop late results.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so the fragment receives bus events only
        // while resumed.
        this.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getBus().register(this);
        // reset followed by showNext puts the loading child up before loadShopData starts, so the
        // showPrevious in either search callback flips back from it.
        getViewSwitcher().reset();
        getViewSwitcher().showNext();
        this.loadShopData();
        setTitleText(getString(StringIds.X3));
        // The page is tracked on every resume, not only on first creation.
        Analytics.instance.trackPage("page_shop");
        setTitleWithIcon(getString(StringIds.X3), ContextCompat.getDrawable(requireContext(), DrawableIds.Gd));
    }

    /**
     * Each getter throws UninitializedPropertyAccessException when its field is null, so the
     * return null after the throw is never reached. The request callbacks read viewSwitcher
     * directly instead, because after onDestroyView this getter would throw.
     */
    public final FactFinderApi getFactFinderApi() {
        FactFinderApi factFinderApi = this.factFinderApi;
        if (factFinderApi != null) {
            return factFinderApi;
        }
        Intrinsics.throwUninitializedPropertyAccessException("factFinderApi");
        return null;
    }

    public final OneTwoThreeApi getApi() {
        OneTwoThreeApi oneTwoThreeApi = this.api;
        if (oneTwoThreeApi != null) {
            return oneTwoThreeApi;
        }
        Intrinsics.throwUninitializedPropertyAccessException("api");
        return null;
    }

    public final ViewSwitcher getViewSwitcher() {
        ViewSwitcher viewSwitcher = this.viewSwitcher;
        if (viewSwitcher != null) {
            return viewSwitcher;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewSwitcher");
        return null;
    }

    public final SaleCategoriesView getSaleCategoriesView() {
        SaleCategoriesView saleCategoriesView = this.saleCategoriesView;
        if (saleCategoriesView != null) {
            return saleCategoriesView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("saleCategoriesView");
        return null;
    }

    public final SaleCampaignView getSaleCampaignView() {
        SaleCampaignView saleCampaignView = this.saleCampaignView;
        if (saleCampaignView != null) {
            return saleCampaignView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("saleCampaignView");
        return null;
    }

    public final Bus getBus() {
        Bus bus = this.bus;
        if (bus != null) {
            return bus;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bus");
        return null;
    }

    /**
     * Creates fragments with no arguments set; the synthetic constructor exists so the static
     * factory field can be built.
     */
    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final ShopLandingPageFragment create() {
            return new ShopLandingPageFragment();
        }
    }
}
