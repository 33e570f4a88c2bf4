/*
 * Tablet preview adapter. On top of the base binding, each show row fills its horizontal list with
 * a fresh ProductItemsAdapter built from the view model's products for that show. All of these
 * inner lists draw their product views from one RecycledViewPool shared by every row.
 */
package lc;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

import jc.PreviewViewModel;
import kc.ShowInfo;

/**
 * Tablet preview list: one row per show with its products side by side. The rows share one pool
 * of product views.
 */
public class PreviewSearchAdapter extends PreviewAdapter {

    private final RecyclerView.RecycledViewPool viewPool;
    private final PreviewViewModel viewModel;
    private final TVFragment fragment;
    private final FactFinderApi factFinderApi;
    private final OneTwoThreeApi oneTwoThreeApi;

    public PreviewSearchAdapter(Context context, RecyclerView.RecycledViewPool viewPool, PreviewViewModel viewModel, TVFragment fragment,
                                FactFinderApi factFinderApi, OneTwoThreeApi oneTwoThreeApi, Bus bus) {
        super(context, bus);
        this.viewPool = viewPool;
        this.viewModel = viewModel;
        // Takes the view model's current list at construction; updateItems can replace it later.
        this.items = viewModel.getItems();
        this.fragment = fragment;
        this.factFinderApi = factFinderApi;
        this.oneTwoThreeApi = oneTwoThreeApi;
    }

    @Override
    protected void bindItem(ShowItemHolder holder, ShowInformation item) {
        super.bindItem(holder, item);
        // Only ShowInfo rows in a ProductsViewHolder get a nested list. ShowDataTablet rows use
        // the same layout, but this step skips them.
        if (holder instanceof ProductsViewHolder && item instanceof ShowInfo) {
            RecyclerView row = ((ProductsViewHolder) holder).recyclerView;
            // The layout manager is null only on this holder's first bind. Setting it up once
            // keeps the manager and pool when the row is rebound after recycling.
            if (row.getLayoutManager() == null) {
                row.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                // Sharing the pool lets product views that scroll out of one show row be reused in
                // another.
                row.setRecycledViewPool(viewPool);
            }
            // A new inner adapter is built on every bind, with the products looked up per show,
            // and it receives the same format list reference.
            ProductItemsAdapter adapter = new ProductItemsAdapter(context, bus, viewModel.productsOf(((ShowInfo) item).getShow()));
            adapter.setShowFormats(formats);
            row.setAdapter(adapter);
        }
    }
}
