/*
 * Header that shows the product count and a horizontal list of the currently selected filters. It
 * listens on an Otto bus for FilterEvent. Each event is cut down to the MetaFilters whose
 * isSelected is true and handed to SelectedFilterAdapter, and the list is shown only when that
 * result is not empty. The count text is refreshed from the event's SearchResult. Bus registration
 * follows the view's attachment: setBus stores the first bus and registers, attach registers
 * again, detach unregisters, and the registered flag keeps these calls from registering twice.
 * onFinishInflate builds the list and adapter, so it has to run before an event arrives or
 * setRemoveFilterListener is called.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import filters.MetaFilter;

import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;
import de.oblatix.business.onetwothreetv.base.product.SelectedFilterAdapter;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import events.FilterEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProductFilterView extends RelativeLayout {
    private RecyclerView selectedFilterRecyclerView;

    private SelectedFilterAdapter selectedFilterAdapter;
    private Bus bus;
    /**
     * True while this view is registered on bus; only register sets it, and detaching clears it.
     */
    private boolean registered;

    public TextView productCountTextView;

    private static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final Context context;

        public SpacingItemDecoration(Context context) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            DimensionUtils dimensionUtils = DimensionUtils.INSTANCE;
            // Example: each chip, the last included, gets a right gap of 6 dp converted to pixels
            // for the screen density; no other side gets space.
            outRect.set(0, 0, dimensionUtils.dpToPx(context, 6), 0);
        }
    }

    public ProductFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Applies Kotlin default arguments selected by the mask.
    public ProductFilterView(Context context, AttributeSet attrs, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public ProductFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The grid's setAdapter in the fragment's onResume detaches and re-adds this header, so it
        // registers again here.
        register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Without a bus, or when not registered, there is nothing to unregister; any exception
            // from unregister is ignored.
            if (this.bus != null && this.registered) {
                this.bus.unregister(this);
            }
        } catch (Exception unused) {
        }
        // Cleared even when unregister throws, so the next attach registers again.
        this.registered = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs both ids in the layout; if either is absent, the null check throws.
        View selectedFilterListView = findViewById(ViewIds.selected_filter_recyclerview);
        Intrinsics.checkNotNullExpressionValue(selectedFilterListView, "findViewById(R.id.selected_filter_recyclerview)");
        this.selectedFilterRecyclerView = (RecyclerView) selectedFilterListView;
        View productCountView = findViewById(ViewIds.product_count_textview);
        Intrinsics.checkNotNullExpressionValue(productCountView, "findViewById(R.id.product_count_textview)");
        setProductCountTextView((TextView) productCountView);
        // Horizontal, without reversed layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView2 = this.selectedFilterRecyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterRecyclerView");
            recyclerView2 = null;
        }
        recyclerView2.setLayoutManager(linearLayoutManager);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        // The adapter is created once here and reused for every event; only its filter list
        // changes.
        this.selectedFilterAdapter = new SelectedFilterAdapter(context2);
        RecyclerView recyclerView3 = this.selectedFilterRecyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterRecyclerView");
            recyclerView3 = null;
        }
        SelectedFilterAdapter selectedFilterAdapter = this.selectedFilterAdapter;
        if (selectedFilterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterAdapter");
            selectedFilterAdapter = null;
        }
        recyclerView3.setAdapter(selectedFilterAdapter);
        RecyclerView recyclerView4 = this.selectedFilterRecyclerView;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterRecyclerView");
            recyclerView4 = null;
        }
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        recyclerView4.addItemDecoration(new SpacingItemDecoration(context3));
        RecyclerView recyclerView5 = this.selectedFilterRecyclerView;
        if (recyclerView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterRecyclerView");
            recyclerView5 = null;
        }
        // Hidden until an event brings at least one selected filter.
        recyclerView5.setVisibility(GONE);
    }

    public final void setBus(Bus bus) {
        Intrinsics.checkNotNullParameter(bus, "bus");
        // Only the first bus is kept; a later call with a different bus is ignored. The flag keeps
        // the view from being registered twice.
        if (this.bus == null) {
            this.bus = bus;
        }
        // Also runs when a bus was already kept; register does nothing while the flag is set. If
        // called before attach, it registers at once and the later attach adds nothing.
        register();
    }

    private void register() {
        // With no bus yet, an attach registers nothing; a later setBus does it.
        if (this.bus != null && !this.registered) {
            this.bus.register(this);
            this.registered = true;
        }
    }

    @Subscribe
    public final void updateFilterItems(FilterEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");

        Iterable metaFilters = event.metaFilters;
        Intrinsics.checkNotNullExpressionValue(metaFilters, "event.metaFilters");

        ArrayList selectedFilters = new ArrayList();
        // Each element is cast to MetaFilter, and the selected ones keep their order.
        for (Object metaFilter : metaFilters) {
            if (((MetaFilter) metaFilter).isSelected()) {
                selectedFilters.add(metaFilter);
            }
        }

        List<MetaFilter> filteredValues = CollectionsKt.toMutableList(selectedFilters);

        SelectedFilterAdapter selectedFilterAdapter = this.selectedFilterAdapter;
        RecyclerView.Adapter adapter = null;
        if (selectedFilterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterAdapter");
            selectedFilterAdapter = null;
        }
        selectedFilterAdapter.setFilters(filteredValues);

        RecyclerView.Adapter adapter2 = this.selectedFilterAdapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterAdapter");
        } else {
            adapter = adapter2;
        }
        // Redraws the whole selected-filter list after each event.
        adapter.notifyDataSetChanged();
        // A null SearchResult keeps the previous count text.
        showResultCount(event.searchResult);
        RecyclerView recyclerView = this.selectedFilterRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterRecyclerView");
            recyclerView = null;
        }
        recyclerView.setVisibility(!filteredValues.isEmpty() ? VISIBLE : GONE);
    }

    public final void showResultCount(SearchResult searchResult) {
        if (searchResult != null) {
            // The result count fills the format argument of the product_count string resource.
            getProductCountTextView().setText(getContext().getString(StringIds.product_count, searchResult.getResultCount()));
        }
    }

    public final TextView getProductCountTextView() {
        TextView textView = this.productCountTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("productCountTextView");
        return null;
    }

    public final void setProductCountTextView(TextView productCountTextView) {
        Intrinsics.checkNotNullParameter(productCountTextView, "<set-?>");
        this.productCountTextView = productCountTextView;
    }

    /**
     * Forwards to the adapter, so it throws UninitializedPropertyAccessException if called before
     * onFinishInflate.
     */
    public final void setRemoveFilterListener(SelectedFilterAdapter.RemoveFilterListener removeListener) {
        Intrinsics.checkNotNullParameter(removeListener, "removeListener");
        SelectedFilterAdapter selectedFilterAdapter = this.selectedFilterAdapter;
        if (selectedFilterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedFilterAdapter");
            selectedFilterAdapter = null;
        }
        selectedFilterAdapter.setRemoveFilterListener(removeListener);
    }
}
