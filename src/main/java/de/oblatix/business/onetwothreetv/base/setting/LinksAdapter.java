/*
 * setLinks copies the given pairs into the adapter's own list and refreshes. getView inflates
 * list_item_link only for new rows, reuses recycled ones and sets each pair's value as the row
 * text.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;

/**
 * List of text links; each row shows the value of its pair, the items are the pairs themselves.
 */
public class LinksAdapter extends BaseAdapter {

    private final List<NameValuePair> links = new ArrayList<NameValuePair>();

    /**
     * The pairs are copied, so later changes to the caller's list do not show; a null list throws
     * from addAll.
     */
    public void setLinks(List<NameValuePair> links) {
        this.links.clear();
        this.links.addAll(links);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public NameValuePair getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The inflated root is cast to TextView below, so list_item_link must have a TextView
            // as its root view.
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_link, parent, false);
        }
        ((TextView) view).setText(getItem(position).getValue());
        return view;
    }
}
