/*
 * Adapts a WinnerDataResponse to a list view. setData copies the winners into the adapter's own
 * list and notifies the view, and the view then asks getCount, getItem and getView for each row.
 * Rows use the platform two-line layout, with the name on top and the price below.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WinnerDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bidder list: each winner's name and the price (in cents) they bid.
 */
public class BidderAdapter extends BaseAdapter {

    /**
     * The adapter's own copy, so later changes to the response's list do not reach the rows until
     * setData runs again.
     */
    private final List<WinnerDataResponse.Winner> winners = new ArrayList<>();

    public BidderAdapter() {
    }

    public void setData(WinnerDataResponse winnerData) {
        winners.clear();
        // A null response or a null winner list leaves the rows empty instead of failing.
        if (winnerData != null && winnerData.getWinners() != null) {
            winners.addAll(winnerData.getWinners());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public WinnerDataResponse.Winner getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow a winner across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a row only when the list view offers no recycled row.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        WinnerDataResponse.Winner winner = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(winner.getDisplayName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(PriceFormatter.formatPrice((double) winner.getPrice() / 100.d, false));
        return view;
    }
}
