/*
 * Shows a horizontally scrolling row of product items in a RecyclerView inflated from the view's
 * own layout. The constructor inflates the layout and, when the hosting activity is a TVActivity,
 * injects the API and bus; onFinishInflate then looks up the RecyclerView. setup builds a
 * ProductAdapter from the items and from whatever api, bus and fragment are set at that moment, so
 * all of these must be in place before it is called.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.product.ProductAdapter;
import de.oblatix.business.onetwothreetv.base.utils.ContextUtils;

import java.util.List;

import javax.inject.Inject;

import decorations.ItemSpacingDecoration;

public final class HorizontalProductListView extends ConstraintLayout {
    private RecyclerView recyclerView;

    @Inject public OneTwoThreeApi api;
    @Inject public Bus bus;

    /**
     * setup hands this to each new ProductAdapter, so setting it later does not reach an adapter
     * that has already been built.
     */
    public Fragment fragment;

    public HorizontalProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(LayoutIds.horizontal_product_list_view, this, true);

        final Activity activity = ContextUtils.Companion.findActivity(context);
        // Outside a TVActivity nothing is injected, and api and bus stay null unless the setters
        // are used.
        if (activity instanceof TVActivity) ((TVActivity) activity).inject(this);
    }

    public HorizontalProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recyclerView = findViewById(ViewIds.recycler_view);
    }

    public void setup(List<? extends Item> items) {
        // Each call creates a fresh adapter that replaces any previous one, rather than updating
        // the old adapter's items.
        ProductAdapter productAdapter = new ProductAdapter();
        productAdapter.setItems(items);
        productAdapter.setApi(getApi());
        productAdapter.setBus(getBus());
        productAdapter.setFragment(getFragment());
        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // setup may run several times, and this count check stops the spacing decoration from
        // being added again, so two calls still leave exactly one decoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext(), 11, 0, 0, 0));
        }
    }



    public Fragment getFragment() {
        return fragment;
    }

    public OneTwoThreeApi getApi() {
        return api;
    }

    public Bus getBus() {
        return bus;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setApi(OneTwoThreeApi api) {
        this.api = api;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }
}
