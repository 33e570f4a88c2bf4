/*
 * Shows a screen of parallel auctions fed by Otto bus events. While resumed, the fragment is
 * registered on the bus and, with the feature flag on, connects the ParallelAuctionDataProvider
 * and loads the live show that supplies the title, teaser image and moderator picture. An auction
 * update event either routes each auction's data to the responsible AuctionCoordinator objects or,
 * when none is active, replaces the list with one new coordinator per auction, each bound to a
 * scene root by its position. Private updates and product image clicks go to the first coordinator
 * that claims them. onPause disconnects, drops all coordinators and saves the scroll offset that
 * onResume restores.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.websocket.ParallelAuctionUpdateEvent;
import de.oblatix.business.onetwothreetv.base.apis.websocket.ParallelPrivateAuctionUpdateEvent;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionData;
import de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages;
import de.oblatix.business.onetwothreetv.base.parallel_auctions.logic.AuctionCoordinator;
import de.oblatix.business.onetwothreetv.base.utils.AssortmentImages;
import de.oblatix.business.onetwothreetv.base.utils.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import events.ImageClickEvent;

import callbacks.ApiCallback;

public final class ParallelAuctionFragment extends TVFragment {

	public final static Factory FACTORY = new Factory();

	public static final class Factory {

		private Factory() {
		}

		public ParallelAuctionFragment create() {
			return new ParallelAuctionFragment();
		}

	}

	// -----------------------------------------------------------------------------------------
	// Variables, etc.
	// -----------------------------------------------------------------------------------------

	@Inject
	public Bus bus;

	@Inject
	public OneTwoThreeApi oneTwoThreeApi;

	@Inject
	public ParallelAuctionDataProvider parallelAuctionProvider;

	private ConstraintLayout rootLayout;
	private ScrollView scrollView;
	/**
	 * Holds one coordinator per auction of the latest full update; it is emptied on pause, on
	 * reset and whenever a new set is built, and an empty list counts as zero active.
	 */
	private List<AuctionCoordinator> coordinators = new ArrayList<>();
	private AppCompatImageView teaserImageView;
	private TextView titleTextView;
	private TextView arrowSloganTextView;
	/**
	 * Set once the live shows load and then handed to the how-to-bid view; until then showHowToBid
	 * passes null.
	 */
	private Drawable moderatorDrawable;
	private HowToBidView howToBidView;

	/**
	 * Vertical scroll offset saved in onPause; 0 means onResume restores nothing.
	 */
	private int scrollPosition;

	private View sceneRootView;


	// -----------------------------------------------------------------------------------------
	// Lifecycle
	// -----------------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragment_parallel_auction, container, false);
		rootLayout = view.findViewById(ViewIds.root_layout);
		scrollView = view.findViewById(ViewIds.root_scrollview);
		teaserImageView = view.findViewById(ViewIds.teaser_imageview);
		titleTextView = view.findViewById(ViewIds.title_textview);
		arrowSloganTextView = view.findViewById(ViewIds.arrow_slogan_textview);
		howToBidView = view.findViewById(ViewIds.how_to_bid_view);
		howToBidView.setParentViewGroup(rootLayout);
		sceneRootView = view.findViewById(ViewIds.scene_root_2);

		arrowSloganTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHowToBid();
			}
		});


		Analytics.INSTANCE.reportView("page_auction_parallel");

		return view;
	}

	/**
	 * Counts the coordinators whose isActive is true; an empty list gives 0, which sends the next
	 * auction update down the rebuild path.
	 */
	private int countActiveCoordinators() {
		int nActiveCoordinators = 0;
		for(AuctionCoordinator coordinator : coordinators) {
			if (coordinator.isActive()) {
				nActiveCoordinators++;
			}
		}
		return nActiveCoordinators;
	}

	// Scene root view id for the coordinator at the given position
	private int getSceneRootId(int position) {
		// Position 0 and any position past 2 map to scene_root_1, so with four auctions the first
		// and fourth coordinators share it.
		switch (position) {
			case 1:
				return ViewIds.scene_root_2;
			case 2:
				return ViewIds.scene_root_3;
			default:
				return ViewIds.scene_root_1;
		}
	}

	private void showHowToBid() {

		Analytics.INSTANCE.report("page_parallel_help");

		howToBidView.setModeratorDrawable(moderatorDrawable);
		howToBidView.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with register in onResume, so the @Subscribe methods receive events only while
		// the fragment is resumed.
		bus.unregister(this);

		if (parallelAuctionProvider != null) {
			parallelAuctionProvider.disconnect();
		}

		coordinators.clear();

		scrollPosition = scrollView == null ? 0 : scrollView.getScrollY();
	}

	@Override
	public void onResume() {
		super.onResume();

		bus.register(this);

		// With the flag off, no connection is made and no shows load, so no coordinators are built
		// from this resume.
		if (FeatureFlags.INSTANCE.isEnabled()) {
			refreshProvider();
			loadShows();
		}

		if (scrollPosition != 0) {

			// Only a nonzero offset is restored; the scroll runs 500 ms later on the main thread
			// and re-checks scrollView first.
			new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (scrollView != null) {
					scrollView.scrollTo(0, scrollPosition);
				}
			}, 500);
		}
	}

	@Subscribe
	public void auctionDataInitialAndChannelA(ParallelAuctionUpdateEvent updates) {
		// With at least one active coordinator the event updates the existing set; otherwise the
		// event rebuilds the set.
		if (countActiveCoordinators() > 0) {

			for (WebsocketParallelAuctionData websocketParallelAuctionData : updates.getAuctions()) {
				Log.d("ably", "Looping updates from websocket for auctionId: " + websocketParallelAuctionData.getId());

				// There is no break here, so every coordinator that claims the auction gets the
				// data.
				for (AuctionCoordinator coordinator : coordinators) {
					if (coordinator.isResponsibleForAuction(websocketParallelAuctionData)) {
						Log.d("ably", "Found responsible coordinator for auctionId: " + websocketParallelAuctionData.getId());
						coordinator.updateAuction(websocketParallelAuctionData);
					}
				}
			}

			// If these updates left every coordinator inactive, the connection is dropped and
			// retried after a delay.
			if (countActiveCoordinators() == 0) {
				resetAndRetry();
			}

		} else {

			// Only inactive coordinators are left; they make way for the fresh set.
			coordinators.clear();

			int nSlotsInProgress = 0;
			for (WebsocketParallelAuctionData auction:  updates.getAuctions()){
				if (auction.getAuctionState() == Auction.Status.IN_PROGRESS) {
					nSlotsInProgress++;
				}
			}
			// Fewer than three auctions in progress schedules a reconnect two seconds later; for
			// example, the states IN_PROGRESS, IN_PROGRESS and any other status count 2 and
			// trigger it.
			if (nSlotsInProgress < 3) {
				new android.os.Handler().postDelayed(this::delayedRefresh, 2 * 1000);
			}

			// The list index selects the scene root through getSceneRootId.
			int i = 0;
			for (WebsocketParallelAuctionData websocketParallelAuctionData : updates.getAuctions()) {

				AuctionCoordinator coordinator = new AuctionCoordinator(
					getOneTwoThreeApi(),
					getBus(),
					requireActivity(),
					this,
					requireView()
				);

				// The coordinator joins the list even when setup below is skipped because the
				// provider or its auction id is null.
				coordinators.add(coordinator);

				if (parallelAuctionProvider != null) {
					String auctionId = parallelAuctionProvider.getAuctionId();
					if(auctionId != null) {
						coordinator.setup(
							websocketParallelAuctionData,
							auctionId,
							getSceneRootId(i)
						);
					}
				}
				i++;
			}
		}
	}

	/**
	 * Disconnects and empties the list at once, then reconnects through retryRefresh five seconds
	 * later.
	 */
	private void resetAndRetry() {
		if (parallelAuctionProvider != null) {
			parallelAuctionProvider.disconnect();
		}
		coordinators.clear();
		new android.os.Handler(Looper.getMainLooper()).postDelayed(this::retryRefresh, 5 * 1000);
	}

	// A retry that comes due after onPause is dropped; onResume connects again.
	private void retryRefresh() {
		if (isResumed()) refreshProvider();
	}

	/**
	 * Scheduled by the rebuild path when fewer than three auctions are in progress; it does
	 * nothing unless the fragment is still resumed.
	 */
	private void delayedRefresh() {
		if (isResumed()) refreshProvider();
	}

	@Subscribe
	public void auctionDataChannelB(ParallelPrivateAuctionUpdateEvent event) {
		// Unlike the channel A handler, this loop stops at the first coordinator that claims the
		// event.
		for(AuctionCoordinator coordinator : coordinators) {
			Log.d("TVD","Checking isResponsibleFor");
			if (coordinator.isResponsibleFor(event)) {
				Log.d("TVD","Checking isResponsibleFor found Coordinator");
				coordinator.handlePrivateUpdate(event);
				break;
			}
		}
	}

	@Subscribe
	public void onProductMediaClick(ImageClickEvent event) {
		if (event.productId == null) { // Has to have productId
			return;
		}

		for(AuctionCoordinator coordinator : coordinators) {
			// Only the first coordinator that claims the product id handles the click.
			if(coordinator.isResponsibleForProductId(event.productId)) {
				coordinator.handleMediaClick(event);
				return;
			}
		}
	}



	private void refreshProvider() {
		if (parallelAuctionProvider != null) {
			parallelAuctionProvider.connect();
		}
	}


	// -----------------------------------------------------------------------------------------
	// Model Logic
	// -----------------------------------------------------------------------------------------

	private void loadShows() {

		// The callback fills the header from the first show returned and leaves it unchanged for a
		// null response or an empty list.
		oneTwoThreeApi.fetchLiveShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
			@Override
			public void onSuccess(ShowsResponse response) {

				// The response can arrive after the fragment is detached, when requireContext
				// throws, so it is ignored then.
				if(!isAdded()) {
					return;
				}

				if(response != null) {

					if (!response.getShows().isEmpty()) {

						// Set title (slogan is left empty)
						Show show = response.getShows().get(0);
						String assortment = show.getAssortment();

						titleTextView.setText(getString(StringIds.auction_sheet_assortment_title, assortment));

						Drawable moderatorDrawable;
						// Tablets in landscape get the large moderator image, and every other
						// device gets the small one.
						if(DeviceUtils.isTablet(requireContext()) && DeviceUtils.isLandscape(requireContext())) {
							moderatorDrawable = ModeratorImages.INSTANCE.getLargeDrawable(show.getModeratorId(), requireContext());
						} else {
							moderatorDrawable = ModeratorImages.INSTANCE.getSmallDrawable(show.getModeratorId(), requireContext());
						}

						// The local variable shadows the field, so the qualified name is needed to
						// store it for showHowToBid.
						ParallelAuctionFragment.this.moderatorDrawable = moderatorDrawable;

						teaserImageView.setImageDrawable(AssortmentImages.INSTANCE.getDrawable(requireContext(), assortment));
					}
				}
			}
		});
	}


	// -----------------------------------------------------------------------------------------
	// Getter / Setter, etc.
	// -----------------------------------------------------------------------------------------

	public Bus getBus() {
		return bus;
	}

	public OneTwoThreeApi getOneTwoThreeApi() {
		return oneTwoThreeApi;
	}
}
