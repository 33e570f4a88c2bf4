/*
 * Holder for the tablet show row. It finds the nested list and the title once at creation, so
 * rebinding doesn't look them up again.
 */
package lc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;

/**
 * Tablet row of a show: its name and time above a horizontal list of its products.
 */
public class ProductsViewHolder extends ShowItemHolder {

    public final RecyclerView recyclerView;
    public final TextView titleText;

    public ProductsViewHolder(View itemView) {
        super(itemView);
        // PreviewSearchAdapter uses this list without a null check, so the row layout must contain
        // it.
        recyclerView = itemView.findViewById(ViewIds.preview_show_products);
        titleText = itemView.findViewById(ViewIds.preview_show_title);
    }
}
