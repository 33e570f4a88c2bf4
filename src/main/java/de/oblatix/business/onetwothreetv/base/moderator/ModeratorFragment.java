/*
 * Screen that lists moderators in a grid and opens a moderator's details when one is clicked. Each
 * onResume builds a fresh ModeratorAdapter, gives it the selected index remembered from onPause or
 * the saved state, and fetches the moderator list, dropping the entry with id 39 before handing
 * the list to the adapter. On a tablet, clicks show the detail in a child container inside this
 * fragment, and the same child fragment is reused for later clicks. On a phone, clicks post a
 * ShowFragmentEvent on the bus instead.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.BoolIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Moderator;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ModeratorList;

import java.util.Locale;

import javax.inject.Inject;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

public class ModeratorFragment extends TVFragment implements SearchListener {

    static final String TAG = ModeratorFragment.class.getName();

    /**
     * Both fields are set by ModeratorFragment$$InjectAdapter and must be present before onResume,
     * which uses them directly.
     */
    @Inject Bus bus;
    @Inject OneTwoThreeApi oneTwoThreeApi;

    private View rootView;
    private RecyclerView recyclerView;
    private ModeratorAdapter adapter;
    private boolean isTablet = false;
    private ModeratorDetailFragment detailFragment;
    private String selectedIndexKey = "selected_moderator_index";
    /**
     * A value of -1 means no moderator is selected; it is carried across onPause, onResume and
     * saved state.
     */
    private int selectedIndex = -1;


    public static TVFragment newInstance() {
        return new ModeratorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.moderator_fragment, container, false);
        recyclerView = rootView.findViewById(ViewIds.moderator_list);

        // The tablet flag picks both the span count and the scroll direction: a tablet gets 1
        // horizontal row, and a phone gets 2 vertical columns.
        int spanCount = getResources().getBoolean(BoolIds.tablet) ? 1 : 2;
        isTablet = getResources().getBoolean(BoolIds.tablet);
        int orientation = isTablet  ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, orientation, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        setTitleRes(StringIds.moderatoren);

        // On a fresh start there is no bundle and the index stays -1; a missing key also gives -1.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(selectedIndexKey, -1);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        isTablet = false;
        recyclerView = null;
        // Drops the adapter's back-reference so the adapter no longer points at this fragment once
        // its views are gone.
        adapter.fragment = null;
        super.onDestroyView();
    }

    /* Lifecycle */

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        // The adapter is replaced on every resume, so its selection is copied here for onResume to
        // hand to the next one.
        selectedIndex = adapter.selectedIndex;
    }

    @Override
    public void onResume() {
        super.onResume();

        analytics.Analytics.tracker.trackPage("page_moderatoren");

        /* Setup adapter */

        adapter = new ModeratorAdapter();
        adapter.fragment = this;
        // The previous selection is restored into the new adapter before it is attached.
        adapter.selectedIndex = selectedIndex;
        recyclerView.setAdapter(adapter);

        // Redraws only the remembered row so it shows as selected; with -1 nothing is redrawn.
        if (selectedIndex != -1) {
            adapter.notifyItemChanged(selectedIndex);
        }

        adapter.setApi(oneTwoThreeApi);
        adapter.setBus(bus);

        /* Load Moderator list */

        oneTwoThreeApi.fetchModeratorList(new ApiCallback<ModeratorList>(ModeratorList.class) {
            @Override public void onSuccess(ModeratorList moderatorList) {

                // The response can arrive after the fragment is detached; in that case it is
                // dropped.
                if (!isAdded()) return;

                // The list from the response is changed in place before the adapter receives it.
                removeHiddenModerator(moderatorList);

                if (getAdapter() != null) {
                    getAdapter().setModerators(moderatorList.getMods());
                }
            }
        });
    }

    /* Private */

    /**
     * Removes the hidden moderator (id 39) from the list
     * @param moderatorList which will be checked and cleared
     */
    private void removeHiddenModerator(final ModeratorList moderatorList) {

        // get the moderator objekt with the announced id
        Moderator filterModerator = null;
        // The scan stops at the first moderator with id 39, so at most one entry is removed; if
        // there is none, the list is left unchanged.
        for (Moderator moderator: moderatorList.getMods()) {
            if (moderator.getId() == 39) {
                filterModerator = moderator;
                break;
            }
        }

        // remove thes hidden moderator
        if (filterModerator != null) {
            // The removal works on the list returned by getMods, so that list must allow removal.
            moderatorList.getMods().remove(filterModerator);
        }

    }

    private void trackModerator(Moderator moderator) {

        // Example: name "Ab" and surname "Cd" give "page_moderatoren_ab_cd". Both parts are
        // lowercased with German locale rules.
        String pageTrackString =
                "page_moderatoren_"
                    + moderator.getName().toLowerCase(Locale.GERMAN)
                    + "_"
                    + moderator.getSurname().toLowerCase(Locale.GERMAN);

        analytics.Analytics.tracker.trackPage(pageTrackString);
    }

    private void showModeratorDetail(Moderator moderator) {

        // The first tablet click creates the detail fragment and puts it on the back stack under
        // "detail_" plus the id. Later clicks only call loadModerator on the existing one.
        if (detailFragment == null) {

            detailFragment = ModeratorDetailFragment.newInstance(moderator.getId(), false);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.showDetailContainer, detailFragment)
                    .addToBackStack("detail_" + moderator.getId())
                    .commit();

        } else {
            detailFragment.loadModerator(moderator.getId());
        }
    }

    /* Getter */

    ModeratorAdapter getAdapter() {
        return adapter;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the first onResume there is no adapter, so no index is saved.
        if (adapter != null) {
            outState.putInt(selectedIndexKey, adapter.selectedIndex);
        }
    }

    /* Interface SearchListener */

    @Override
    public void onModeratorClicked(Moderator mod) {

        // Clicks that arrive while the fragment is detached are ignored, including the tracking.
        if (!isAdded()) return;

        trackModerator(mod);

        if (isTablet) {
            showModeratorDetail(mod);
        } else {
            // On a phone the detail fragment is built with true as its second argument, while the
            // tablet path passes false. The event carries the new fragment for whichever listener
            // shows it.
            bus.post(new ShowFragmentEvent(ModeratorDetailFragment.newInstance(mod.getId(), true), true, true));
        }
    }
}
