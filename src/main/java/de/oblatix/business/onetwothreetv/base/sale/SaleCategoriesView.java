/*
 * A strip of sale categories. setup fills a RecyclerView with the given categories, and a tap
 * reaches onCategoryClick, which may record an analytics page. It then runs a FactFinder search
 * with the category's search parameters and, when the reply arrives, posts a ShowFragmentEvent
 * carrying a ProductFragment on the Bus. The Bus and FactFinderApi come from the hosting
 * TVActivity's injector during construction. Callers must set the owning fragment before any tap
 * and call setup only after inflation has finished.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;
import de.oblatix.business.onetwothreetv.base.utils.ContextUtils;

import java.util.List;

import javax.inject.Inject;

import analytics.Analytics;
import decorations.ItemSpacingDecoration;
import adapter.CategoryAdapter;
import listener.CategoryClickListener;
import events.ShowFragmentEvent;
import callbacks.FactFinderCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SaleCategoriesView extends ConstraintLayout implements CategoryClickListener {

    private RecyclerView recyclerView;
    /**
     * Must be set before the first category tap, because onCategoryClick throws without it; its
     * added state also decides whether a search result is shown.
     */
    private Fragment owningFragment = null;

    @Inject
    public Bus bus;

    @Inject
    public FactFinderApi factFinderApi;

    /**
     * When false, taps skip analytics page tracking but still search and navigate.
     */
    private boolean logEvents = true;

    public SaleCategoriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleCategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, which supplies the recycler_view child looked
        // up in onFinishInflate.
        LayoutInflater.from(context).inflate(LayoutIds.view_sale_categories, this, true);
        Activity activity = ContextUtils.ActivityLookup.getActivity(context);
        // Injection runs only when the context resolves to a TVActivity; in any other host bus and
        // factFinderApi stay null and their getters throw UninitializedPropertyAccessException on
        // first use.
        TVActivity tvActivity = activity instanceof TVActivity ? (TVActivity) activity : null;
        if (tvActivity != null)
            tvActivity.inject(this);
    }

    @Override
    public void onCategoryClick(final Element category) {
        // Fails at tap time, before any tracking or search starts.
        if (owningFragment == null)
            throw new IllegalArgumentException("SaleCategoriesView: owning fragment not set");
        String path = category.getSearchParams();

        if(logEvents) {
            String trackingPage = null;

            String name = category.getName();
            // Names are matched against localized strings, so the tracked page follows the
            // resource text; for example a name equal to the category_jewelry string yields
            // page_sale_schmuck.
            if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_fashion))) {
                trackingPage = "page_sale_mode";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_jewelry))) {
                trackingPage = "page_sale_schmuck";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_beauty))) {
                trackingPage = "page_sale_beauty";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_household))) {
                trackingPage = "page_sale_haushalt";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_watches))) {
                trackingPage = "page_sale_uhren";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_home_textiles))) {
                trackingPage = "page_sale_heimtex";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_diy))) {
                trackingPage = "page_sale_heimwerken";
            } else if (Intrinsics.areEqual(name, getContext().getString(StringIds.category_collecting))) {
                trackingPage = "page_sale_sammeln";
            } else {
                // Any other name is appended as is: Sport gives page_sale_unknown_category_Sport,
                // and a null name gives page_sale_unknown_category_null.
                trackingPage = "page_sale_unknown_category_" + category.getName();
            }

            Analytics.INSTANCE.trackPage(trackingPage);
        }

        // The result comes back through the callback rather than as a return value, so the owning
        // fragment's state is checked again there.
        getFactFinderApi().searchWithPath(path, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onSuccess(FactFinderRootNode response) {
                super.onSuccess(response);

                boolean doDisplayFragment = true;
                // If the owning fragment is no longer added when the reply arrives, nothing is
                // shown; if it was set to null after the tap, the product fragment is still shown.
                // A null response also shows nothing.
                if (owningFragment != null && !owningFragment.isAdded()) {
                    doDisplayFragment = false;
                }
                if (doDisplayFragment && response != null) {
                    ProductFragment productFragment = ProductFragment.newInstanceWithCategory(response.getSearchResult(), null, null, null, false, category.getName());
                    // Navigation is left to whatever handles ShowFragmentEvent on the Bus; this
                    // view only builds the ProductFragment.
                    getBus().post(new ShowFragmentEvent(productFragment, true, true));
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(ViewIds.recycler_view);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.recycler_view)");
        // recyclerView is assigned only here, so a setup call before inflation finishes throws
        // UninitializedPropertyAccessException.
        recyclerView = (RecyclerView) view;
    }

    /**
     * Builds a new CategoryAdapter on every call, with this view as its click listener, replacing
     * any earlier adapter.
     */
    public final void setup(List<? extends Element> categories) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.setCategories(categories);
        adapter.setListener(this);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView = null;
        }
        recyclerView.setAdapter(adapter);
        // Tablets get a single horizontal row, and other devices get a three-column grid with item
        // spacing.
        if (DeviceUtils.isTablet(getContext())) {
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                recyclerView2 = null;
            }
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            RecyclerView recyclerView3 = this.recyclerView;
            if (recyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                recyclerView3 = null;
            }
            recyclerView3.setLayoutManager(new GridLayoutManager(getContext(), 3));
            RecyclerView recyclerView4 = this.recyclerView;
            if (recyclerView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                recyclerView4 = null;
            }
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            // The decoration is added only on the first setup call, so repeated calls do not stack
            // the spacing on the grid.
            if (recyclerView4.getItemDecorationCount() == 0) {
                recyclerView4.addItemDecoration(new ItemSpacingDecoration(context2, 0, 0, 0, 20));
            }
        }
    }

    public final Fragment getOwningFragment() {
        return this.owningFragment;
    }

    /**
     * Changing owningFragment after a tap affects how that tap's pending reply is handled.
     */
    public final void setOwningFragment(Fragment fragment) {
        this.owningFragment = fragment;
    }

    public final boolean getLogEvents() {
        return this.logEvents;
    }

    public final void setLogEvents(boolean logEvents) {
        this.logEvents = logEvents;
    }

    /**
     * Returns the injected Bus, or throws UninitializedPropertyAccessException if it was never
     * injected or set; the null return is never reached.
     */
    public final Bus getBus() {
        Bus bus = this.bus;
        if (bus != null) {
            return bus;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bus");
        return null;
    }

    public final void setBus(Bus bus) {
        // Rejects null before storing, so a host without a TVActivity can supply the Bus by hand.
        Intrinsics.checkNotNullParameter(bus, "<set-?>");
        this.bus = bus;
    }

    /**
     * Has the same contract as getBus: throws if no FactFinderApi was injected or set.
     */
    public final FactFinderApi getFactFinderApi() {
        FactFinderApi factFinderApi = this.factFinderApi;
        if (factFinderApi != null) {
            return factFinderApi;
        }
        Intrinsics.throwUninitializedPropertyAccessException("factFinderApi");
        return null;
    }

    public final void setFactFinderApi(FactFinderApi factFinderApi) {
        Intrinsics.checkNotNullParameter(factFinderApi, "<set-?>");
        this.factFinderApi = factFinderApi;
    }
}
