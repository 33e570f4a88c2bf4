/*
 * Adapter for the products of one tablet show row. It keeps the base binding unchanged and takes
 * its rows at construction.
 */
package lc;

import android.content.Context;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

import java.util.List;

/**
 * Horizontal product list inside a tablet show row.
 */
public class ProductItemsAdapter extends PreviewAdapter {

    public ProductItemsAdapter(Context context, Bus bus, List<ShowInformation> items) {
        super(context, bus);
        this.items = items;
    }
}
