/*
 * Keeps the upcoming shows from the API in a list and builds one clickable text entry per show in
 * bindShows. Visibility depends only on whether an auction runs and whether shows are loaded, and
 * it is recomputed after each change to either. Every loadShows call replaces the listener.
 * Setting the banner product list gives it a weak back-reference to this view. showPreview(null)
 * clears the product list and tells the listener that the preview is hidden.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign.showBanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Bus;

import banner.ShowBannerListener;
import bannerproducts.BannerProductList;
import callbacks.ApiCallback;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Banner with the next shows. A tap on a show tells the listener and fills the banner product
 * list with that show's products. While an auction runs the banner stays hidden.
 */
public class ShowPreviewBannerView extends LinearLayout {

    /**
     * The number of shows asked of fetchUpcomingShows; the banner shows every show the response
     * holds.
     */
    private static final int SHOW_COUNT = 3;

    private final List<Show> shows = new ArrayList<>();
    private ShowBannerListener listener;
    private BannerProductList bannerProductList;
    private boolean showsFor123Plus;
    private boolean auctionRunning;
    private Date previewDate;

    public ShowPreviewBannerView(Context context) {
        this(context, null);
    }

    public ShowPreviewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(ShowBannerListener listener) {
        this.listener = listener;
    }

    public void setBannerProductList(BannerProductList bannerProductList) {
        this.bannerProductList = bannerProductList;
        // The weak reference lets the product list reach this view without keeping it alive once
        // its screen is gone.
        bannerProductList.setBannerViewReference(new WeakReference<>(this));
    }

    public void setShowsFor123Plus(boolean showsFor123Plus) {
        this.showsFor123Plus = showsFor123Plus;
    }

    public void setAuctionRunning(boolean auctionRunning) {
        this.auctionRunning = auctionRunning;
        // Takes effect at once: a running auction hides the banner, and when the auction ends the
        // banner comes back if shows are loaded.
        updateVisibility();
    }

    public boolean hasShows() {
        return !shows.isEmpty();
    }

    /**
     * Shows the banner for the shows from the given date on; null hides the preview.
     */
    public void showPreview(Date date) {
        previewDate = date;
        // Only a null date triggers anything here; any other date is just stored, and the
        // visibility computed next does not depend on it.
        if (date == null) {
            if (bannerProductList != null) {
                bannerProductList.showProducts(null);
            }
            if (listener != null) {
                listener.onPreviewHidden();
            }
        }
        updateVisibility();
    }

    public void loadShows(OneTwoThreeApi api, final Bus bus, ShowBannerListener listener, boolean force) {
        this.listener = listener;
        // Without force, already loaded shows are bound again instead of fetched; an empty list is
        // always fetched.
        if (!force && hasShows()) {
            bindShows();
            return;
        }
        api.fetchUpcomingShows(SHOW_COUNT, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                // The new result replaces the old one, and a null response or a null show list
                // leaves the list empty.
                shows.clear();
                if (response != null && response.getShows() != null) {
                    shows.addAll(response.getShows());
                }
                bindShows();
            }
        });
    }

    public void refreshBanner(OneTwoThreeApi api, Bus bus, ShowBannerListener listener) {
        // Always fetches again, unlike loadShows called without force.
        loadShows(api, bus, listener, true);
    }

    private void bindShows() {
        removeAllViews();
        // Each click listener keeps the show of its own entry, so a tap reports that entry's show.
        for (final Show show : shows) {
            TextView item = new TextView(getContext());
            item.setText(show.getShowName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerProductList != null) {
                        bannerProductList.showProducts(show);
                    }
                    if (listener != null) {
                        listener.onShowSelected(show);
                    }
                }
            });
            addView(item);
        }
        // The listener hears about every rebuild, including one with no shows.
        if (listener != null) {
            listener.onShowPreviewUpdated();
        }
        updateVisibility();
    }

    private void updateVisibility() {
        // Example: shows loaded and no auction running gives VISIBLE; no shows, or a running
        // auction, gives GONE.
        setVisibility(!auctionRunning && hasShows() ? VISIBLE : GONE);
    }
}
