/*
 * List adapter for shop highlight campaigns. setItems copies a new list in and tells the list view
 * to redraw, and getView binds each row's image through Glide. getItemId reuses each campaign's id
 * as the row id.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop highlight campaigns, each shown by its phone image.
 */
public class ShopHighlightsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter's own list; setItems clears and refills it, so changes to the caller's list
     * afterwards do not show.
     */
    private final List<FactFinderCampaign> items = new ArrayList<>();

    public ShopHighlightsAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setItems(List<FactFinderCampaign> campaigns) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (campaigns != null) {
            items.addAll(campaigns);
        }
        notifyDataSetChanged();
    }

    public List<FactFinderCampaign> getItems() {
        // Returns the live list, not a copy; any change made through it shows only after
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The campaign id is used as the row id.
        return items.get(position).getCampaignId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, and inflates a new row only otherwise.
        View view = convertView != null ? convertView : inflater.inflate(LayoutIds.shop_highlight_item, parent, false);
        ImageView image = view.findViewById(ViewIds.highlightImage);
        // Glide.with(view) ties the load to the view's lifecycle, and loading into a reused
        // ImageView replaces the request made for its earlier row.
        Glide.with(image).load(items.get(position).getPhoneImage()).into(image);
        return view;
    }
}
