/*
 * Fills the fragment's recommendations slider with only those shows whose numeric name id is in a
 * recommended id list. RecommendationsTemplateCallback creates it with that list once show formats
 * are requested. When the formats arrive, onSuccess stores them on the fragment and filters the
 * shows response against the ids. Only if something matched does it make the title and list
 * visible and build a ShowSliderAdapter with the fragment as selection listener. It then attaches
 * that adapter, a horizontal layout manager and a spacing decoration to the recommendations
 * RecyclerView.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ApiCallback;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;

import decorations.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class RecommendationsCallback
        extends ApiCallback<ShowFormatsResponse> {

    /**
     * Fragment that owns the recommendations views; every write in onSuccess goes through its
     * package-private setters and getters.
     */
    @NotNull final ShowsOverviewFragment fragment;
    @NotNull final ShowsResponse showResponse;
    /**
     * Recommended ids as ints; membership is tested with List.contains, so their order and any
     * duplicates make no difference.
     */
    @NotNull final List<Integer> ids;

    @Override
    public void onSuccess(@NotNull final ShowFormatsResponse showFormatsResponse) {
        // The response can come back after the fragment was detached; requireContext would then
        // throw, so nothing is touched.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.setShowFormats(showFormatsResponse.getShowFormats());

        final Bus bus = fragment.getBus();
        final ShowsResponse response = showResponse;
        final ShowsOverviewFragment fragment = this.fragment;
        final List<Integer> ids = this.ids;

        Iterable<Show> shows = response.getShows();
        List<Show> recommendedShows = new ArrayList<>();


        // keep only the shows whose numeric id is among the recommended ids
        for (Show it : shows) {
            String showNameId = it.getShowNameId();

            Number aNumber = StringsKt.toIntOrNull(showNameId);
            // A name id that is not a whole number, e.g. "abc", becomes -1 and so matches only if
            // -1 is among the ids.
            aNumber = aNumber == null ? -1 : aNumber.intValue();
            if (ids.contains(aNumber.intValue())) {
                recommendedShows.add(it);
            }
        }

        // With no match, the title and list keep the GONE visibility loadShows gave them, and the
        // adapter stays null.
        if (!recommendedShows.isEmpty()) {
            fragment.getRecommendationTitleTextView().setVisibility(View.VISIBLE);
            fragment.getRecommendationsRecyclerView().setVisibility(View.VISIBLE);
            fragment.setRecommendationsAdapter(new ShowSliderAdapter(fragment.requireContext(), bus, showFormatsResponse.getShowFormats(), recommendedShows, "page_show_recommendations_slider", true, 0));
            ShowSliderAdapter recommendationsAdapter = fragment.getRecommendationsAdapter();
            if (recommendationsAdapter != null) {
                recommendationsAdapter.setShowSelectionListener(fragment);
            }
            ShowSliderAdapter recommendationsAdapter1 = fragment.getRecommendationsAdapter();
            if (recommendationsAdapter1 != null) {
                recommendationsAdapter1.setItemWidth(208);
            }
            // Stored through setHighlightsLayoutManager, the same field ShowFormatsCallback
            // writes; the getter two lines down reads this new instance back.
            fragment.setHighlightsLayoutManager(new LinearLayoutManager(fragment.requireContext(), RecyclerView.HORIZONTAL, false));

            fragment.getRecommendationsRecyclerView().setLayoutManager(fragment.getHighlightsLayoutManager());
            fragment.getRecommendationsRecyclerView().setAdapter(fragment.getRecommendationsAdapter());
            RecyclerView recyclerView = fragment.getRecommendationsRecyclerView();
            Context requireContext = fragment.requireContext();
            // Each call adds one more decoration to the list, here with spacing arguments 0, 0, 2,
            // 0.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(requireContext, 0, 0, 2, 0));

        }
    }

    RecommendationsCallback(ShowsOverviewFragment fragment, ShowsResponse response, List<Integer> ids, Class<ShowFormatsResponse> clazz) {
        super(clazz);
        this.fragment = fragment;
        this.showResponse = response;
        this.ids = ids;
    }
}
