/*
 * Shows a highlights slider, a recommendations slider, a reminder teaser and a child show picker.
 * On each onResume it starts the highlights chain (visible shows, then formats, handled by
 * ShowFormatsCallback) only while that list has no adapter. The recommendations chain (today's
 * shows, template, formats) likewise starts only while its list has no adapter. It always
 * subscribes for available show formats to replace the picker. The callbacks write adapters,
 * formats and the layout manager back through the package-private setters. Selecting a show in
 * either slider posts a detail fragment on the Bus instead of navigating directly.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import callbacks.ApiCallback;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;
import de.oblatix.business.onetwothreetv.base.preview.ShowSelectionListener;
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment;

import events.ShowFragmentEvent;

import ed.ShowFormatsLoader;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import listeners.ShowFormatsListener;

import okhttp3.Headers;

import picker.ShowPickerDialog;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import templates.TemplateLoader;

/**
 * ShowsOverviewFragment contains the highlights and recommendations sliders and the list of available shows
 */
public final class ShowsOverviewFragment
        extends TVFragment
        implements ShowSelectionListener {

    /**
     * Filled by ShowsOverviewFragment$$InjectAdapter, not by a constructor, so it is only usable
     * after injection.
     */
    @Inject public OneTwoThreeApi api;

    @Inject public Bus bus;

    /**
     * The view fields are set by ShowsOverviewFragment_ViewBinding in onCreateView and set back to
     * null by unbind in onDestroyView.
     */
    @BindView(ViewIds.highlights_recycler_view) public RecyclerView highlightsRecyclerView;

    @BindView(ViewIds.recommendations_recycler_view) public RecyclerView recommendationsRecyclerView;

    @BindView(ViewIds.recommendation_title_text_view) public AppCompatTextView recommandationTitleTextView;

    @BindView(ViewIds.show_reminder_teaser_view) public ShowReminderTeaserView showReminderTeaserView;

    /**
     * Starts as an empty list, so it is not null before the first formats response replaces it.
     */
    private List<ShowFormat> showFormats = CollectionsKt.emptyList();

    private TemplateLoader formatHelper = TemplateLoader.getInstance();

    /**
     * Kept so onDestroyView can clear the view fields bound in onCreateView.
     */
    private Unbinder unbinder;

    /**
     * Written by the callbacks. onResume decides whether to reload by checking the RecyclerViews'
     * own adapters, not these fields.
     */
    private ShowSliderAdapter highlightsAdapter;
    private ShowSliderAdapter recommendationsAdapter;
    private RecyclerView.LayoutManager highlightsLayoutManager;

    private void loadShows() {
        // Both recommendation views start hidden; only RecommendationsCallback makes them visible,
        // and only when at least one show matched.
        getRecommendationTitleTextView().setVisibility(View.GONE);
        getRecommendationsRecyclerView().setVisibility(View.GONE);
        getApi().fetchTodayShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(final ShowsResponse showResponse) {
                // The fetch answers asynchronously, so the fragment may no longer be added when it
                // returns.
                if (!isAdded()) {
                    return;
                }
                TemplateLoader.loadTemplate(getApi(), new RecommendationsTemplateCallback(ShowsOverviewFragment.this, showResponse));


            }

            @Override
            public void onFailure(int errorCode, Headers headers, String response, Throwable t) {
                // ApiCallback handles the failure. The recommendations list keeps no adapter, so
                // the next onResume calls loadShows again.
                super.onFailure(errorCode, headers, response, t);

                if (!isAdded()) {
                    return;
                }
            }
        });
    }

    private void observeAvailableShows() {
        ShowFormatsLoader showFormatsLoader = ShowFormatsLoader.INSTANCE;
        showFormatsLoader.observe(new ShowFormatsListener() {
            @Override
            public boolean isActive() {
                // Lets the loader ask whether the fragment is still attached.
                return isAdded();
            }

            @Override
            public void onShowFormatsLoaded(@NonNull final Map<String, ? extends List<ShowFormat>> availableShows) {
                // On the back stack the container is gone, and after the state was saved no
                // commit is allowed; the next onResume loads the formats again.
                if (!isAdded() || getView() == null || isStateSaved()) {
                    return;
                }
                replaceShowsFragment(availableShows);
            }

            @Override
            public void onError(int errorCode) {
                // errors are ignored
            }
        }, getApi());
    }

    private void replaceShowsFragment(@NonNull Map<String, ? extends List<ShowFormat>> availableShows) {
        ShowPickerDialog showPickerDialog = ShowPickerDialog.Companion.newInstance(availableShows, null, getBus(), true);

        // replace removes whatever fragment was in shows_container before, so repeated loads leave
        // a single picker there.
        getChildFragmentManager().beginTransaction().replace(ViewIds.shows_container, showPickerDialog).commit();
    }

    @Override
    public void onShowSelected(final Object sender, @NonNull final Show show) {
        String showNameId = show.getShowNameId();
        Number aNumber = StringsKt.toIntOrNull(showNameId);
        // A name id that is not a whole number is ignored: no detail fragment is built and nothing
        // is posted.
        if (aNumber != null) {
            ShowFormatDetailFragment.Companion companion = ShowFormatDetailFragment.Companion;
            int showId = aNumber.intValue();
            String showNameId1 = show.getShowName();
            String assortment = show.getAssortment();
            // For name id "42" this opens the detail for show id 42, with the show's name and
            // assortment and false as the last argument.
            ShowFormatDetailFragment fragment = companion.newInstance(showId, showNameId1, assortment, false);

            // The fragment does not navigate itself; a subscriber to ShowFragmentEvent on the bus
            // has to act on it.
            ShowFragmentEvent event = new ShowFragmentEvent(fragment, true, true);
            getBus().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_shows_overview, container, false);

        // Binding has to happen here, because onResume and the callbacks read the bound view
        // fields through the getters.
        unbinder = ButterKnife.bind(this, view);

        Analytics analytics = Analytics.INSTANCE;
        // Tracked on every onCreateView, so a view recreated after coming back from the back stack
        // counts again.
        analytics.trackPage("page_show");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws when called twice, so the reference is dropped after the single call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitleRes(StringIds.shows_title);
        // A new view created after onDestroyView has no adapter, so both sliders load again; a
        // view that already holds an adapter is left as it is.
        if (getHighlightsRecyclerView().getAdapter() == null) {
            loadHighlights();
        }

        if (getRecommendationsRecyclerView().getAdapter() == null) {
            loadShows();
        }

        // always observe available shows to update the shows -fragment
        observeAvailableShows();

        // The teaser gets the bus again on each resume.
        getShowReminderTeaserView().setBus(getBus());
    }

    private void loadHighlights() {
        getApi().fetchVisibleShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(final ShowsResponse showResponse) {
                if (!isAdded()) {
                    return;
                }
                // The shows response is carried into the formats callback, which builds the
                // highlights adapter from both.
                getApi().fetchShowFormats(new ShowFormatsCallback(ShowsOverviewFragment.this, showResponse, ShowFormatsResponse.class));
            }

            @Override
            public void onFailure(int errorCode, Headers headers, String response, Throwable t) {
                super.onFailure(errorCode, headers, response, t);

                if (!isAdded()) {
                    return;
                }
            }
        });
    }

    /**
     * Single shared factory; the private constructor leaves this field as the only instance.
     */
    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        @NonNull
        public final ShowsOverviewFragment newInstance() {
            // An empty bundle is still set, so getArguments returns a non-null bundle.
            Bundle args = new Bundle();

            ShowsOverviewFragment fragment = new ShowsOverviewFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Factory() {
        }
    }

    /**
     * This setter and the ones below are package-private, for the callbacks in this package.
     */
    final void setShowFormats(List<ShowFormat> showFormats) {
        this.showFormats = showFormats;
    }

    final ShowSliderAdapter getHighlightsAdapter() {
        return highlightsAdapter;
    }

    final void setHighlightsAdapter(ShowSliderAdapter highlightsAdapter) {
        this.highlightsAdapter = highlightsAdapter;
    }

    final ShowSliderAdapter getRecommendationsAdapter() {
        return recommendationsAdapter;
    }

    final void setRecommendationsAdapter(ShowSliderAdapter recommendationsAdapter) {
        this.recommendationsAdapter = recommendationsAdapter;
    }

    final RecyclerView.LayoutManager getHighlightsLayoutManager() {
        return highlightsLayoutManager;
    }

    final void setHighlightsLayoutManager(RecyclerView.LayoutManager highlightsLayoutManager) {
        this.highlightsLayoutManager = highlightsLayoutManager;
    }

    public final ShowReminderTeaserView getShowReminderTeaserView() {
        ShowReminderTeaserView showReminderTeaserView = this.showReminderTeaserView;
        return showReminderTeaserView;
    }

    @NonNull
    public final OneTwoThreeApi getApi() {
        OneTwoThreeApi api = this.api;
        return api;
    }

    @NonNull
    public final Bus getBus() {
        Bus bus = this.bus;
        return bus;
    }

    /**
     * Returns the field directly; it is non-null only between onCreateView and onDestroyView.
     */
    @NonNull
    public final RecyclerView getHighlightsRecyclerView() {
        RecyclerView highlightsRecyclerView = this.highlightsRecyclerView;
        return highlightsRecyclerView;
    }

    @NonNull
    public final AppCompatTextView getRecommendationTitleTextView() {
        AppCompatTextView recommandationTitleTextView = this.recommandationTitleTextView;
        return recommandationTitleTextView;

    }

    @NonNull
    public final RecyclerView getRecommendationsRecyclerView() {
        RecyclerView recommendationsRecyclerView = this.recommendationsRecyclerView;
        return recommendationsRecyclerView;
    }
}
