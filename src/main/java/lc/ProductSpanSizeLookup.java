/*
 * Tells GridLayoutManager how many columns each preview row spans, reading row types from the view
 * model's current list.
 */
package lc;

import androidx.recyclerview.widget.GridLayoutManager;

import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

import jc.PreviewViewModel;

/**
 * Product rows take one column of the preview grid; show headers, empty rows and tablet show
 * rows take the whole width.
 */
public class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final PreviewViewModel viewModel;
    private final int columnCount;
    private final boolean tablet;

    public ProductSpanSizeLookup(PreviewViewModel viewModel, int columnCount, boolean tablet) {
        this.viewModel = viewModel;
        this.columnCount = columnCount;
        this.tablet = tablet;
    }

    @Override
    public int getSpanSize(int position) {
        // On tablets every row spans the full width. A position outside the list also gets the
        // full width instead of throwing.
        if (tablet || position < 0 || position >= viewModel.getItems().size()) {
            return columnCount;
        }
        ShowInformation.Type type = viewModel.getItems().get(position).getType();
        // With columnCount 3, product cards take one column each so three sit side by side, while
        // a header takes all 3.
        return type == ShowInformation.Type.Product || type == ShowInformation.Type.LiveProduct ? 1 : columnCount;
    }
}
