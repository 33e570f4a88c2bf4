/*
 * Fills the highlights slider once show formats have been fetched for the visible shows.
 * loadHighlights creates it with the shows response. onSuccess stores the formats on the fragment
 * and picks the item layout and height by device class. It then builds a ShowSliderAdapter over
 * every show with those settings and the fragment as selection listener. Finally it attaches the
 * adapter with a horizontal layout manager and spacing to the highlights RecyclerView.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ApiCallback;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;

import decorations.ItemSpacingDecoration;

import org.jetbrains.annotations.NotNull;

import res.LayoutIds;

public final class ShowFormatsCallback
        extends ApiCallback<ShowFormatsResponse> {

    @NotNull final ShowsOverviewFragment fragment;
    @NotNull final ShowsResponse response;

    @Override
    public void onSuccess(@NotNull final ShowFormatsResponse showFormatsResponse) {
        // Skips all work when the fragment was detached before the response came back, since
        // requireContext would throw.
        if (!this.fragment.isAdded()) {
            return;
        }

        fragment.setShowFormats(showFormatsResponse.getShowFormats());

        int rowHeightPixels = 320;
        int layoutResource = LayoutIds.item_show_slider;
        boolean isSmallDevice = DeviceUtils.isHandset(fragment.requireContext()) && !DeviceUtils.isLandscape(fragment.requireContext());
        boolean isTablet = DeviceUtils.isTablet(fragment.requireContext());
        // A handset in portrait and any tablet both get the large layout with height 648. Anything
        // else, e.g. a handset in landscape, keeps the regular layout and 320.
        if (isSmallDevice || isTablet) {
            rowHeightPixels = 648;
            layoutResource = LayoutIds.item_show_slider_large;
        }

        // Stops before the adapter is built when the fragment has no context at this point.
        if (fragment.getContext() == null) {
            return;
        }


        // Every show from the response is passed unfiltered, unlike the recommendations slider,
        // which keeps only matching ids.
        fragment.setHighlightsAdapter(new ShowSliderAdapter(fragment.requireContext(), fragment.getBus(), showFormatsResponse.getShowFormats(), response.getShows(), "page_show_highlights_slider", true, 0));
        ShowSliderAdapter highlightsAdapter = fragment.getHighlightsAdapter();
        if (highlightsAdapter != null) {
            // Each setter is guarded by a null check on the getter, so these steps are skipped if
            // the adapter field is unset.
            highlightsAdapter.setItemLayout(layoutResource);
        }
        ShowSliderAdapter highlightsAdapter1 = fragment.getHighlightsAdapter();
        if (highlightsAdapter1 != null) {
            highlightsAdapter1.setItemHeight(rowHeightPixels);
        }
        ShowSliderAdapter highlightsAdapter2 = fragment.getHighlightsAdapter();
        if (highlightsAdapter2 != null) {
            highlightsAdapter2.setItemWidth(424);
        }
        ShowSliderAdapter highlightsAdapter3 = fragment.getHighlightsAdapter();
        if (highlightsAdapter3 != null) {
            highlightsAdapter3.setShowSelectionListener(fragment);
        }

        // Stored in the same fragment field RecommendationsCallback writes, then read back on the
        // next line for this list.
        fragment.setHighlightsLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.HORIZONTAL, false));
        fragment.getHighlightsRecyclerView().setLayoutManager(fragment.getHighlightsLayoutManager());
        fragment.getHighlightsRecyclerView().setAdapter(fragment.getHighlightsAdapter());
        RecyclerView recyclerView = fragment.getHighlightsRecyclerView();
        Context requireContext = fragment.requireContext();
        // Each call adds one more decoration, here with spacing arguments 0, 0, 11, 0.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(requireContext, 0, 0, 11, 0));

    }

    ShowFormatsCallback(ShowsOverviewFragment fragment, ShowsResponse response, Class<ShowFormatsResponse> clazz) {
        super(clazz);
        this.fragment = fragment;
        this.response = response;
    }
}
