/*
 * One list of records backs two kinds of host: a RecyclerView through the RecyclerView.Adapter
 * side, and an AdapterView through the ListAdapter side, which keeps its own observer set.
 * setItems and updateSearchResult replace the whole list and then notify both sides together. Both
 * sides inflate the same cell layout and fill it in bind, with Glide loading the image. Only cells
 * bound for a RecyclerView react to taps, by posting a product page on the bus. Fragment, api and
 * bus come from the constructor or the setters and may be left null.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Record;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;
import events.ShowFragmentEvent;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import android.database.DataSetObserver;
import android.database.DataSetObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Product cells: the grid of a search result (as list adapter) and the horizontal product strips
 * (as recycler adapter). A tap in a strip opens the product page.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> implements ListAdapter {

    /**
     * Observers registered by AdapterViews through the ListAdapter methods; RecyclerView observers
     * are kept by the base class instead.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * Shared by both adapter roles and always replaced as a whole, never edited in place.
     */
    private final List<Record> records = new ArrayList<>();
    private Fragment fragment;
    private OneTwoThreeApi api;
    private Bus bus;

    public ProductAdapter() {
    }

    public ProductAdapter(Fragment fragment, OneTwoThreeApi api, Bus bus) {
        this.fragment = fragment;
        this.api = api;
        this.bus = bus;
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

    /**
     * Wraps each bare item in a new Record so both entry points store the same type; a null list
     * leaves the adapter empty.
     */
    public void setItems(List<? extends Item> items) {
        records.clear();
        if (items != null) {
            for (Item item : items) {
                Record record = new Record();
                record.setItem(item);
                records.add(record);
            }
        }
        notifyChanged();
    }

    /**
     * Takes the result's records as they are; a null result or a null record list empties the
     * adapter.
     */
    public void updateSearchResult(SearchResult searchResult) {
        records.clear();
        if (searchResult != null && searchResult.getRecords() != null) {
            records.addAll(searchResult.getRecords());
        }
        notifyChanged();
    }

    /**
     * Both calls are needed: skipping either one leaves that kind of host showing the old cells.
     */
    private void notifyChanged() {
        notifyDataSetChanged();
        dataSetObservable.notifyChanged();
    }

    private View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.li_grid_product_with_carousel_without_spec, parent, false);
    }

    /**
     * Prefers the fragment for Glide so loads follow the fragment's lifecycle; without one, the
     * cell view is used instead.
     */
    private void bind(View view, final Item item) {
        ((TextView) view.findViewById(ViewIds.tvName)).setText(PriceFormatter.formatText(item.getBezeichnung()));
        ((TextView) view.findViewById(ViewIds.tvPrice)).setText(item.formatPreisMitRabatt(false));
        ImageView imageView = view.findViewById(ViewIds.ivImage);
        if (fragment != null) {
            Glide.with(fragment).load(item.getImageUrl()).placeholder(DrawableIds.noimage).into(imageView);
        } else {
            Glide.with(view).load(item.getImageUrl()).placeholder(DrawableIds.noimage).into(imageView);
        }
    }

    // RecyclerView.Adapter

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured anew on each bind, so a recycled holder's listener is replaced by
        // one for the new item.
        final Item item = records.get(position).getItem();
        bind(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a bus a tap does nothing; the page opens as an auction product page with
                // firstOption false.
                if (bus != null) {
                    bus.post(new ShowFragmentEvent(ProductDetailFragment.newAuctionInstance(item.getId(),
                            item.getBezeichnung(), false), true, true));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    // ListAdapter

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Record getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the view the AdapterView offers when there is one; unlike the RecyclerView path,
        // no click listener is set here.
        View view = convertView != null ? convertView : createView(parent);
        bind(view, records.get(position).getItem());
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, matching the single layout that createView inflates.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return records.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is enabled, so taps reach the AdapterView's own item click handling.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Plain holder; the cell's views are looked up again on each bind instead of being cached
     * here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
