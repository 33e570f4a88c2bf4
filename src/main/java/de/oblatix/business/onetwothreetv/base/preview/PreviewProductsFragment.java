/*
 * Shows one day's TV shows and their products in a grid RecyclerView, and keeps that grid in step
 * with the live auction and with show selection. onResume registers on the event bus and starts
 * the auction provider; while no adapter exists, it fetches show formats and then calls
 * loadWholeDay. loadWholeDay fetches the day's shows, rebuilds the activity-wide PreviewViewModel
 * and installs a tablet or phone adapter, whose update callback selects and scrolls to a show.
 * User scrolling reports the first visible show to the selection listener, while onAuctionUpdate
 * refreshes the live product row in place. onPause undoes the bus registration and stops the
 * provider, and actShowDate survives recreation through the saved-state bundle.
 */
package de.oblatix.business.onetwothreetv.base.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.BoolIds;
import app.DateComparator;
import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WholeDayShowsResponse;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;
import de.oblatix.business.onetwothreetv.base.preview.ui.CustomScrollingGridLayoutManager;
import de.oblatix.business.onetwothreetv.base.product.ProductSelectionHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import jc.PreviewViewModel;
import jc.ShowsListener;

import kc.ShowHeaderInfo;
import kc.ShowInfo;
import kc.ShowProductInfo;

import decorations.ItemSpacingDecoration;
import lc.PreviewAdapter;
import lc.PreviewProductAdapter;
import lc.PreviewSearchAdapter;
import lc.ProductItemsAdapter;
import lc.ProductSpanSizeLookup;
import lc.ProductsViewHolder;
import lc.ShowItemHolder;

import okhttp3.Headers;

import events.AuctionUpdateEvent;
import events.LoadingEvent;

import callbacks.ApiCallback;

public class PreviewProductsFragment extends TVFragment {

    public PreviewProductsFragment() {
    }

    /**
     * Argument key for the date whose show is preselected; newInstance stores it only when
     * singleDate is true.
     */
    private static final String INITIAL_DATE = "initial_date";
    /**
     * Key for the displayed day, used both in the arguments and in the saved-state bundle.
     */
    private static final String ACT_SHOW_DATE = "actShowDate";

    /**
     * When non-null at the end of a load, the show at this date is selected instead of the active
     * show; the update callback clears it after each load.
     */
    private Date initialDate = null;
    private boolean userVisible = false;

    private PreviewViewModel viewModel;

    private RecyclerView recyclerView;

    private PreviewAdapter adapter;

    /**
     * Shows of the currently loaded day, replaced on each successful load; empty until then, so
     * findActiveShow and findShowByDate return null.
     */
    public List<Show> shows;

    private View rootView;

    private Context context;

    private boolean isTablet;

    volatile boolean isLoading;

    /**
     * A single instance is handed to every phone adapter built, so the same holder is reused when
     * the adapter is rebuilt.
     */
    private ProductSelectionHolder productSelectionHolder = new ProductSelectionHolder();

    /**
     * Starts empty and is replaced by the fetched formats, which are passed to each new adapter
     * and to the shows listener.
     */
    private List<ShowFormat> formats = new LinkedList<ShowFormat>();

    @Inject
    AuctionDataProvider auctionDataProvider;

    @Inject
    FactFinderApi factFinderApi;

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    @Inject
    Bus bus;

    private GridLayoutManager layoutManager;
    /**
     * Gates scroll-driven show reports: it becomes true when scrolling comes to rest and false for
     * direct jumps, so a jump made by code is not reported back as a user selection.
     */
    private boolean scrollSelectionEnabled = false;
    /**
     * Last show sent to the selection listener; a show is reported again only after a different
     * one has been reported.
     */
    private Show lastReportedShow = null;
    private Show selectedShow;

    private Date actShowDate;

    private boolean restoredFromBundle;

    private ShowSelectionListener selectionListener;
    private ShowsListener listener;

    /**
     * Kept across adapter rebuilds and shared with every tablet adapter.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Latest auction event, passed to updateShows so a freshly loaded list already carries the
     * current auction state.
     */
    private AuctionUpdateEvent lastAuctionUpdate;

    private boolean hasPendingSelection = false;
    private ShowInformation pendingInformation = null;
    private boolean pendingReload = false;

    /**
     * Scans the view-model items in order and returns the index of the first header or show row
     * whose show date string and name id equal the target's. Other item types add to the index but
     * never match. Returns -1 for null or no match; a non-null target needs a non-null date and
     * name id, since equals is called on them.
     */
    private int findShowPosition(Show target) {
        if (target == null) {
            return -1;
        }

        int index = 0;
        for (ShowInformation info : viewModel.getItems()) {
            if (info instanceof ShowHeaderInfo) {
                Show currentShow = ((ShowHeaderInfo) info).getShow();

                if (target.getShowDate().equals(currentShow.getShowDate()) && target.getShowNameId().equals(currentShow.getShowNameId()))  {
                    return index;
                }
            } else if (info instanceof ShowInfo) {
                Show currentShow = ((ShowInfo) info).getShow();

                if (target.getShowDate().equals(currentShow.getShowDate()) && target.getShowNameId().equals(currentShow.getShowNameId()))  {
                    return index;
                }
            }

            index++;
        }

        return -1;
    }

    /**
     * Returns the first show flagged active, or null when none is active or nothing has loaded
     * yet.
     */
    private Show findActiveShow() {
        for(Show show : shows) {
            if(show.isActive()) {
                return show;
            }
        }

        return null;
    }

    /**
     * Tablets get 5 columns in landscape and 3 in portrait, phones always 2; isTablet must already
     * be read from resources, as onCreateView does.
     */
    private int columnCount() {
        if(isTablet) {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
        }

        return 2;
    }

    /**
     * actShowDate is always the given date, while INITIAL_DATE is added only for a single-date
     * fragment.
     */
    public static PreviewProductsFragment newInstance(Date initialDate, boolean singleDate) {
        PreviewProductsFragment fragment = new PreviewProductsFragment();
        Bundle args = new Bundle();

        if(singleDate) {
            args.putSerializable(INITIAL_DATE, initialDate);
        }

        args.putSerializable(ACT_SHOW_DATE, initialDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The ViewModel is scoped to the activity, so every fragment of that activity asking for
        // PreviewViewModel gets the same instance and item list.
        viewModel = new ViewModelProvider(requireActivity()).get(PreviewViewModel.class);
        viewModel.setTablet(DeviceUtils.isTablet(getContext()));

        // After recreation only the displayed day is restored and initialDate stays null; on first
        // creation the arguments bundle must exist.
        if(savedInstanceState != null) {
            actShowDate = (Date) savedInstanceState.getSerializable(ACT_SHOW_DATE);
            restoredFromBundle = false;
        } else {
            actShowDate = (Date) bundle.getSerializable(ACT_SHOW_DATE);
            initialDate = (Date) bundle.getSerializable(INITIAL_DATE);
        }

        shows = new ArrayList<>();
        isLoading = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fr_preview_products, container, false);
        context = getContext();

        recyclerView = rootView.findViewById(ViewIds.preview_list_recycler);

        // Must run before columnCount, which reads isTablet.
        isTablet = getResources().getBoolean(BoolIds.tablet);
        int columnCount = columnCount();
        layoutManager = new CustomScrollingGridLayoutManager(getContext(), columnCount);
        // The span lookup gets the same column count as the layout manager so full-width rows span
        // the whole grid.
        layoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(viewModel, columnCount, DeviceUtils.isTablet(getContext())));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ItemSpacingDecoration(context, 4, 0, 4, 4));
        recyclerView.setItemAnimator(null /* no change animation */);
        addScrollListener();

        return rootView;
    }

    @Subscribe
    public void onAuctionUpdate(AuctionUpdateEvent updateEvent) {
        // Kept even when no show is active, so the next load can use it.
        lastAuctionUpdate = updateEvent;
        Show show = findActiveShow();
        if(show == null) {
            return;
        }

        Log.d("TVD", "Updating live show");
        // The product converted from the event is paired with the active show so the view model
        // can locate its row.
        ShowProducts.Product product = PreviewViewModel.ProductConverter.toProduct(updateEvent);
        ShowProductInfo info = new ShowProductInfo(show, product);

        if(DeviceUtils.isTablet(context)) {
            // 1. Get position
            // 2. get row in vertical recyclerview and notifyItemChanged() directly on horizontal recyclerview
            List<Integer> positions = viewModel.findPositions(info);
            // Element 0 is the adapter position of the outer row and element 1 the index inside
            // its horizontal product list; null means the product has no row.
            if(positions == null) {
                return;
            }

            int adapterPosition = positions.get(0);
            int position = positions.get(1);
            ProductsViewHolder holder = (ProductsViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
            // A row that is off screen has no holder and is left as is.
            if(holder != null) {
                ProductItemsAdapter productsAdapter = (ProductItemsAdapter) holder.recyclerView.getAdapter();
                if(productsAdapter != null) {
                    // The old item is replaced by the new info at the same index, so the rebind
                    // shows the updated product.
                    productsAdapter.getItems().remove(position); // horizontal ProductItemsAdapter
                    productsAdapter.getItems().add(position, info);
                    holder.recyclerView.getAdapter().notifyItemChanged(position);
                }
            }
        } else {
            // Find position, then call notifyItemChanged(position)
            Integer position = viewModel.findPosition(info);
            // Null means no row holds this product.
            if(position == null) {
                return;
            }

            if(adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so bus events are handled and auction data runs only while the
        // fragment is resumed.
        bus.unregister(this);
        auctionDataProvider.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        bus.register(this);
        auctionDataProvider.start2();

        // With no adapter, no day has been loaded by this fragment yet, so formats are fetched
        // first and the day is loaded with them. Otherwise the existing adapter is set again on
        // the recycler view, without fetching.
        if(adapter == null) {
            oneTwoThreeApi.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                @Override
                public void onSuccess(ShowFormatsResponse result) {
                    // The response can arrive after the fragment has been removed; then it is
                    // ignored.
                    if(!isAdded()) {
                        return;
                    }

                    formats = result.getShowFormats();
                    // Passing true sets initialDate to actShowDate, so the loaded day selects the
                    // show matching that date.
                    loadWholeDay(actShowDate, true);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } else { // reattach the existing adapter
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the displayed day is saved; onCreate reads it back on recreation.
        outState.putSerializable(ACT_SHOW_DATE, actShowDate);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void addScrollListener() {
        final PreviewProductsFragment fragment = this;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reporting switches back on once scrolling comes to rest, including after a
                // direct jump.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollSelectionEnabled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollSelectionEnabled) {
                    // The holder of the first visible item supplies the show to report; with no
                    // holder bound at that position nothing is reported.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    ShowItemHolder pHolder = (ShowItemHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if(pHolder == null) {
                        return;
                    }

                    Show show = pHolder.getShow();
                    if (show != null) {
                        // Reports only a change of show; lastReportedShow advances only when a
                        // listener received the report.
                        if (!show.equals(lastReportedShow)) {
                            if (selectionListener != null) {
                                selectionListener.onShowSelected(fragment, show);
                                lastReportedShow = show;
                            }
                        }
                    }
                }
            }
        });
    }

    public void selectShow(Show show, boolean userTabClicked) {
        selectShow(show, userTabClicked, false);
    }

    public void selectShow(Show show, boolean userTabClicked, boolean reselect) {
        // reselect true turns scroll reporting off until the next rest; false keeps it on, so
        // shows passed during a smooth scroll are reported.
        scrollSelectionEnabled = !reselect;
        // A null show leaves the previous selection, and scrollToShow then logs that no position
        // was found.
        if(show != null) {
            selectedShow = show;
        }
        scrollToShow(show, userTabClicked);
    }

    /**
     * Scrolls to a date (show)
     * @param userTabClicked if true, scrolls smoothly; otherwise jumps to the position directly
     */
    private void scrollToShow(Show show, boolean userTabClicked) {
        int position = findShowPosition(show);
        if(position == -1) {
            Log.e("TVD", "Preview screen: Could not scroll to position: " + position);
            return;
        }

        // A tab click scrolls smoothly; otherwise reporting is turned off and the list jumps, so
        // the jump is not reported back.
        if (userTabClicked) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            scrollSelectionEnabled = false;
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * When an adapter exists, the view model is cleared and the adapter notified before loading,
     * so the old day's items disappear while the new day loads.
     */
    public void showDate(Date actShowDate, boolean calledFromPager) {
        this.actShowDate = actShowDate;

        if(adapter != null) {
            viewModel.reset();
            adapter.notifyDataSetChanged();
        }

        loadWholeDay(actShowDate, calledFromPager);
    }

    /**
     * A pager call keeps the day as initialDate so the show at that date is selected; any other
     * call clears it and the active show is selected instead.
     */
    private void loadWholeDay(Date day, boolean calledFromPager) {
        if (calledFromPager) {
            initialDate = day;
        } else {
            initialDate = null;
        }

        // Show loading animation
        bus.post(new LoadingEvent(true));

        oneTwoThreeApi.fetchWholeDay(day, new ApiCallback<WholeDayShowsResponse>(WholeDayShowsResponse.class) {

            @Override
            public void onSuccess(WholeDayShowsResponse result) {
                WholeDayShowsResponse.WholeDayResultData data = result.getResultData();

                // An empty or failed result clears the loading indicator posted above and returns
                // early.
                if (data == null || data.getResultCount() <= 0) {
                    bus.post(new LoadingEvent(false));
                    return;
                }

                for (Show show : data.getShows()) {
                    // Hours are padded to two digits: hour 7 gives "07" and hour 14 gives "14", so
                    // the show date becomes the day followed by " 07:00:00".
                    String hour = (show.getHour() >= 10) ? "" + show.getHour() : "0" + show.getHour();
                    show.setShowDate(data.getDay() + " " + hour + ":00:00");
                }

                shows = data.getShows();
                // The model is cleared before being rebuilt, so items from an earlier day do not
                // remain.
                viewModel.reset();
                viewModel.updateShows(data.getShows(), lastAuctionUpdate);

                // context is set in onCreateView; without a view the model is updated but no
                // adapter is built.
                if(context == null) {
                    return; // view has not been created
                }

                // Tablets get the search adapter with the shared view pool; phones get the product
                // adapter with the selection holder.
                if(DeviceUtils.isTablet(context)) {
                    adapter = new PreviewSearchAdapter(context, viewPool, viewModel, PreviewProductsFragment.this, factFinderApi, oneTwoThreeApi, bus);
                }
                else {
                    adapter = new PreviewProductAdapter(context, viewModel, PreviewProductsFragment.this, factFinderApi, oneTwoThreeApi, bus, productSelectionHolder);
                }

                adapter.setShowFormats(formats);
                recyclerView.setAdapter(adapter);

                List<ShowInformation> items = viewModel.getItems();
                // Selection runs in the callback given to updateItems rather than straight after
                // it.
                adapter.updateItems(items, new Runnable() {
                    @Override
                    public void run() {
                        Show activeShow = findActiveShow();
                        // Example: the active show is selected when one is active and no initial
                        // date is set; with an initial date, the show at that date is selected
                        // even when another show is active.
                        if(activeShow != null && initialDate == null) // auto-select the active show only when no initial date is set
                        {
                            selectShow(activeShow, false, false);
                        }
                        else if(initialDate != null) {
                            // match may be null, in which case selectShow only logs that no
                            // position was found.
                            Show match = findShowByDate(initialDate);
                            selectShow(match, false, false);
                        }

                        // Cleared so the next load picks the active show unless it sets a date
                        // again.
                        initialDate = null;
                    }
                });

                // The listener hears of the new shows after the adapter has been installed.
                if(listener != null) {
                    listener.onShowsLoaded(shows, formats);
                }

                bus.post(new LoadingEvent(false));
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("TVD", "Could not load data: " + statusCode, throwable);
                // Clears the loading indicator after a failed request.
                bus.post(new LoadingEvent(false));
            }
        });
    }

    /**
     * Returns the first show whose date DateComparator reports as equal to the given date, or null
     * when none matches.
     */
    private Show findShowByDate(Date initialDate) {
        for(Show show : shows) {
            if(new DateComparator().compare(initialDate, show.getShowDateAsDate()) == 0) {
                return show;
            }
        }

        return null;
    }

    /**
     * May be null; checked before each use in loadWholeDay.
     */
    public void setShowsListener(ShowsListener onShowsChangedListener) {
        this.listener = onShowsChangedListener;
    }

    /**
     * May be null; the scroll listener reports nothing without it.
     */
    public void setSelectionListener(ShowSelectionListener listener) {
        this.selectionListener = listener;
    }
}
