/*
 * Shows the active MetaFilters as RecyclerView items inflated from selected_filter_item, each with
 * a name and a remove button. Removal is not done here. A click only hands the filter to the
 * RemoveFilterListener, which has to update the filters and pass a new list through setFilters.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filters.MetaFilter;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/** The selected filters above the product list, each with a button that removes it. */
public class SelectedFilterAdapter extends RecyclerView.Adapter<SelectedFilterAdapter.ViewHolder> {

    /** Told when the user removes a selected filter */
    public interface RemoveFilterListener {
        void onFilterRemoved(MetaFilter metaFilter);
    }

    private final Context context;
    private List<MetaFilter> filters = new ArrayList<>();
    private RemoveFilterListener removeFilterListener;

    public SelectedFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null becomes an empty list. Only the reference changes; the RecyclerView redraws once
     * notifyDataSetChanged or another notify call is made on this adapter.
     */
    public void setFilters(List<MetaFilter> filters) {
        this.filters = filters != null ? filters : new ArrayList<MetaFilter>();
    }

    public void setRemoveFilterListener(RemoveFilterListener removeFilterListener) {
        this.removeFilterListener = removeFilterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(LayoutIds.selected_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures the filter of this binding. A new listener is
        // set on every bind, so a recycled holder never removes the filter it showed before.
        final MetaFilter metaFilter = filters.get(position);
        holder.nameTextView.setText(metaFilter.displayName());
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so one set after binding still
                // receives clicks; with none set, clicks do nothing.
                if (removeFilterListener != null) {
                    removeFilterListener.onFilterRemoved(metaFilter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final ImageButton removeButton;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(ViewIds.filter_name_textview);
            removeButton = itemView.findViewById(ViewIds.filter_selected_imagebutton);
        }
    }
}
