/*
 * Phone preview adapter that keeps the base binding unchanged and only supplies the row list,
 * either taken from the view model or passed in directly.
 */
package lc;

import android.content.Context;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;
import de.oblatix.business.onetwothreetv.base.product.ProductSelectionHolder;

import java.util.List;

import jc.PreviewViewModel;

/**
 * Phone preview list: show headers followed by their product cards. Built either on the rows of
 * the preview view model or on a fixed list of rows.
 */
public class PreviewProductAdapter extends PreviewAdapter {

    private final TVFragment fragment;
    private final FactFinderApi factFinderApi;
    private final OneTwoThreeApi oneTwoThreeApi;
    private final ProductSelectionHolder productSelectionHolder;

    public PreviewProductAdapter(Context context, PreviewViewModel viewModel, TVFragment fragment, FactFinderApi factFinderApi,
                                 OneTwoThreeApi oneTwoThreeApi, Bus bus, ProductSelectionHolder productSelectionHolder) {
        // The view model's list is read once here. Later rows arrive through updateItems, not from
        // the view model.
        this(context, viewModel.getItems(), fragment, factFinderApi, oneTwoThreeApi, bus, productSelectionHolder);
    }

    public PreviewProductAdapter(Context context, List<ShowInformation> items, TVFragment fragment, FactFinderApi factFinderApi,
                                 OneTwoThreeApi oneTwoThreeApi, Bus bus, ProductSelectionHolder productSelectionHolder) {
        super(context, bus);
        // Stored by reference, replacing the empty list the base class created.
        this.items = items;
        this.fragment = fragment;
        this.factFinderApi = factFinderApi;
        this.oneTwoThreeApi = oneTwoThreeApi;
        this.productSelectionHolder = productSelectionHolder;
    }
}
