/*
 * RecyclerView adapter. setModerators swaps the list and redraws everything, and onBindViewHolder
 * fills a tile and gives it its click handler. selectedIndex is shared by all tiles and decides
 * which one is marked. A click moves the selection by redrawing the old and the new tile, and then
 * passes the moderator to fragment.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Moderator;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Tiles of the moderators with picture and name. The tapped tile becomes the selected one and
 * the fragment is told; the selected tile is marked.
 */
public class ModeratorAdapter extends RecyclerView.Adapter<ModeratorAdapter.ViewHolder> {

    /**
     * Package-visible and set by the owner; while it is null, a click only moves the selection.
     */
    SearchListener fragment;
    /**
     * -1 means that no tile is selected; setModerators leaves this value as it is.
     */
    int selectedIndex = -1;

    private List<Moderator> moderators = new ArrayList<>();
    private OneTwoThreeApi api;
    private Bus bus;

    public void setApi(OneTwoThreeApi api) {
        this.api = api;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public void setModerators(List<Moderator> moderators) {
        // The given list is kept, not copied; null becomes an empty list.
        this.moderators = moderators != null ? moderators : new ArrayList<Moderator>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return moderators.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_moderator, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Moderator moderator = moderators.get(position);
        holder.nameText.setText(holder.itemView.getContext().getString(StringIds.moderator_full_name, moderator.getName(), moderator.getSurname()));
        // Without an id the image is cleared, so a recycled tile never keeps another moderator's
        // picture.
        if (moderator.getId() != null) {
            holder.imageView.setImageDrawable(ModeratorImages.loadImage(moderator.getId(), holder.itemView.getContext()));
        } else {
            holder.imageView.setImageDrawable(null);
        }
        // Set on every bind, because a recycled view may still carry an old selected state.
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previous = selectedIndex;
                // getAdapterPosition is used, not the bound position, because items may have moved
                // since binding. Example: with tile 2 selected and tile 5 tapped, tiles 2 and 5
                // are redrawn, so 2 loses the mark and 5 gets it.
                selectedIndex = holder.getAdapterPosition();
                // On the first click there is no earlier tile to redraw.
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(selectedIndex);
                if (fragment != null) {
                    fragment.onModeratorClicked(moderator);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per holder, not on every bind.
         */
        final ImageView imageView;
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.moderator_item_image);
            nameText = itemView.findViewById(ViewIds.moderator_item_name);
        }
    }
}
