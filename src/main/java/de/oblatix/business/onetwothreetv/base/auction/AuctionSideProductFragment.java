/*
 * Shows up to two side-product offers of the current auction, a fixed-price offer and an upsell
 * offer, and reacts to auction updates from the bus while resumed. Each update is stored in
 * lastEvent, but nothing is drawn until applyHighlights has loaded the shipping-free highlights.
 * applyHighlights then replays the stored event through onAuctionUpdate. An update sets the header
 * text and the root visibility, then rebinds the product views only when the product ids differ
 * from those last bound, restoring each checkbox from Flags.selectedSideProducts. The view getters
 * throw unless onCreateView has bound the views.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.model.FixedPriceOffer;
import de.oblatix.business.onetwothreetv.base.auction.model.UpsellOffer;
import de.oblatix.business.onetwothreetv.base.model.DayOffer;
import de.oblatix.business.onetwothreetv.base.model.DayOfferResponse;
import de.oblatix.business.onetwothreetv.base.utils.Flags;

import events.AuctionUpdateEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuctionSideProductFragment extends TVFragment {
	private final String TAG = "AuctionSideproductFragment";

	public static final Companion companion = new Companion((DefaultConstructorMarker) null);
	@Inject
	public OneTwoThreeApi api;
	@Inject
	public Bus bus;
	@BindView(ViewIds.headerText)
	public TextView headerText;
	@BindView(ViewIds.leftProductView)
	public AuctionSideProductSingleProductView leftProductView;
	@BindView(ViewIds.rightProductView)
	public AuctionSideProductSingleProductView rightProductView;

	/**
	 * Most recent non-ended update; it is kept even when not ready to show so it can be replayed.
	 */
	private AuctionUpdateEvent lastEvent;
	/**
	 * Product ids last bound into the views, where 0 means none; onPause resets both so the first
	 * update after resuming rebinds.
	 */
	private long lastLeftProductId;
	private long lastRightProductId;
	/**
	 * Maps a product id to its shipping-free flag; refilled by updateHighlights.
	 */
	private Map<Long, Boolean> highlights = new LinkedHashMap();
	private boolean highlightsLoaded;
	private View rootView;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = inflater.inflate(LayoutIds.auctionSideProducts, container, false);
		Intrinsics.checkNotNullExpressionValue(root, "inflater.inflate(R.layou…oducts, container, false)");
		this.rootView = root;

		View view = null;
		if (this.rootView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("rootView");
		}
		// Fills the three @BindView fields through AuctionSideProductFragment_ViewBinding; the
		// returned unbinder clears them in onDestroyView.
		this.unbinder = ButterKnife.bind(this, root);
		if (this.rootView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("rootView");
		}
		// The root starts hidden. onAuctionUpdate makes it visible once either offer has a
		// positive product id.
		root.setVisibility(View.GONE);

		if (this.rootView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("rootView");
		} else {
			view = this.rootView;
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			this.getArguments();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Unbinder unbinder = this.unbinder;
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Bus bus = this.bus;
		if (bus != null) {
			// Registration here and unregistration in onPause mean onAuctionUpdate is only
			// delivered while the fragment is resumed.
			bus.register(this);
		}

		// Checkboxes start cleared on every resume; the next bind restores the saved selections
		// from Flags.
		this.getLeftProductView().setCheckedSilently(false);
        this.getRightProductView().setCheckedSilently(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus bus = this.bus;
        if (bus != null) {
            bus.unregister(this);
        }

        // Resetting to 0 defeats the unchanged-ids early return once, so the views are rebound
        // after resume.
        this.lastLeftProductId = 0L;
        this.lastRightProductId = 0L;
    }

    @Subscribe
    public final void onAuctionUpdate(AuctionUpdateEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Events that arrive while the fragment is not attached are dropped.
        if (!this.isAdded()) {
            return;
        }

        // Ended auctions return before lastEvent is updated, so a later replay still uses the last
        // live state.
        boolean isEnded = PriceFormatter.isEnded(event.getState());
        if (isEnded) {
            return;
        }

        // A replay from reapplyLastEvent passes the stored event itself, so it never counts as a
        // new auction.
        boolean newAuction = this.isNewAuction(event);
        this.lastEvent = event;
        if (!this.isReadyToShow()) {
            return;
        }

        // This compares against the event held before this one was stored, so it is true when
        // the auction id changed.
        if (newAuction) {
            Flags.refresh();
            this.getLeftProductView().setCheckedSilently(false);
            this.getRightProductView().setCheckedSilently(false);
        }

        FixedPriceOffer fixedPrice = event.getState().getAuction().getFixedPriceOffer();
        UpsellOffer combi = event.getState().getAuction().getUpsellOffer();
        // A missing offer becomes id 0 and price 0, and every check below treats id 0 as no offer.
        long fixedPriceId = fixedPrice == null ? 0L : fixedPrice.getProductId();
        long combiId = combi == null ? 0L : combi.getProductId();
        Float fixedPriceValue = fixedPrice != null ? fixedPrice.getPrice() : Float.valueOf(0F);
        Float combiPriceValue = combi != null ? combi.getPrice() : Float.valueOf(0F);

        // areEqual against true treats a missing highlight entry (null) as not shipping-free.
        boolean fixedPriceShippingFree = Intrinsics.areEqual(this.highlights.get(fixedPriceId), true);
        boolean combiShippingFree = Intrinsics.areEqual(this.highlights.get(combiId), true);
        // Example: fixed id 5 with highlights {5: true} and combi id 0 gives the highlight header;
        // with both ids 0 the plain header is used even if the map holds an entry for 0.
        boolean highlightsAvailable = (fixedPriceId != 0L || combiId != 0L) && (fixedPriceShippingFree || combiShippingFree);
        if (highlightsAvailable) {
            this.getHeaderText().setText(this.getString(StringIds.sideProductsHighlightHeader));
        } else {
            this.getHeaderText().setText(this.getString(StringIds.sideProductsHeader));
        }

        // Only positive ids make the panel visible.
        if (fixedPriceId > 0L || combiId > 0L) {
            this.rootView.setVisibility(View.VISIBLE);
        } else {
            this.rootView.setVisibility(View.GONE);
        }

        // Header and visibility are refreshed above on every update, but the views are rebound
        // only when at least one id changed.
        if (fixedPriceId == lastLeftProductId && combiId == lastRightProductId) {
            return;
        }

        boolean productViewBound = false;
        // A fixed-price product always goes into the left view.
        if (fixedPriceId > 0L) {
            OneTwoThreeApi api = this.api;
            if (api != null) {
                Bus bus = this.bus;
                if (bus != null) {
                    AuctionSideProductSingleProductView leftView = this.getLeftProductView();
                    Float fixedPrice_ = fixedPriceValue;
                    Intrinsics.checkNotNullExpressionValue(fixedPrice_, "fixedPrice");
                    leftView.bind(api, bus, fixedPriceId, fixedPrice_, true, fixedPriceShippingFree);
                    this.lastLeftProductId = fixedPriceId;
                    // An entry in Flags restores that product's checked state; with no entry the
                    // view keeps its current state.
                    Boolean selected = Flags.selectedSideProducts.get(fixedPriceId);
                    if (selected != null) {
                        selected = (Boolean) selected.booleanValue();
                        this.getLeftProductView().setCheckedSilently(selected);
                    }
                }
            }

            // This flag is set whenever a fixed-price id exists, even if api or bus is null, and
            // decides whether the combi goes right or left.
            productViewBound = true;
        }

        if (combiId > 0L) {
            OneTwoThreeApi api = this.api;
            if (api != null) {
                Bus bus = this.bus;
                if (bus != null) {
                    // Example: fixed id 0 and combi id 7 put the combi in the left view; fixed 5
                    // and combi 7 put it in the right view.
                    if (productViewBound) {
                        AuctionSideProductSingleProductView rightView = this.getRightProductView();
                        Float combiPrice = combiPriceValue;
                        Intrinsics.checkNotNullExpressionValue(combiPrice, "combiPrice");
                        rightView.bind(api, bus, combiId, combiPrice, false, combiShippingFree);
                        Boolean rightSelected = Flags.selectedSideProducts.get(combiId);
                        if (rightSelected != null) {
                            rightSelected = (Boolean) rightSelected.booleanValue();
                            this.getRightProductView().setCheckedSilently(rightSelected);
                        }
                    } else {
                        AuctionSideProductSingleProductView leftView = this.getLeftProductView();
                        Float combiPrice = combiPriceValue;
                        Intrinsics.checkNotNullExpressionValue(combiPrice, "combiPrice");
                        leftView.bind(api, bus, combiId, combiPrice, false, combiShippingFree);
                        Boolean leftSelected = Flags.selectedSideProducts.get(combiId);
                        if (leftSelected != null) {
                            leftSelected = (Boolean) leftSelected.booleanValue();
                            this.getLeftProductView().setCheckedSilently(leftSelected);
                        }
                    }

                    // Recorded even when the combi was bound into the left view, so the
                    // early-return check still compares correctly.
                    this.lastRightProductId = combiId;
                }
            }
        } else {
            // With no combi, the right view is hidden (INVISIBLE, keeping its space) even
            // when a fixed-price product was bound.
            productViewBound = false;
        }

        // the right view is only shown when both a fixed price and a combi product exist
        this.getRightProductView().setVisibility(productViewBound ? View.VISIBLE : View.INVISIBLE);

        Flags.refresh();
    }

    /**
     * True for the first stored event or when the auction id differs from the stored one.
     */
    private final boolean isNewAuction(AuctionUpdateEvent event) {
        AuctionUpdateEvent previous = this.lastEvent;
        return previous == null || previous.state.getAuction().getId() != event.state.getAuction().getId();
    }

    /**
     * Both conditions are needed: the highlights to choose the header and an event to draw.
     */
    private final boolean isReadyToShow() {
        return this.highlightsLoaded && this.hasEvent();
    }

    private final boolean hasEvent() {
        return this.lastEvent != null;
    }

    /**
     * Clears before refilling so products missing from the new response lose their highlight; if a
     * product id appears twice, the later entry wins.
     */
    private final void updateHighlights(DayOfferResponse response) {
        this.highlights.clear();
        Iterable offers = response.getHighlights();
        Intrinsics.checkNotNullExpressionValue(offers, "response.highlights");

        for (Iterator iterator = offers.iterator(); iterator.hasNext(); ) {
            DayOffer offer = (DayOffer) iterator.next();
            this.highlights.put(Long.valueOf(offer.getProductId()), offer.isShippingFree());
        }

        this.highlightsLoaded = true;
    }

    private final void reapplyLastEvent() {
        AuctionUpdateEvent event = this.lastEvent;
        if (event != null) {
            this.onAuctionUpdate(event);
        }

    }

    /**
     * The event is stored before the highlights load so hasEvent is true; the replay goes through
     * onAuctionUpdate, so its attached and ended checks still apply.
     */
    public final void applyHighlights(DayOfferResponse response, AuctionUpdateEvent updateEvent) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(updateEvent, "updateEvent");
        this.lastEvent = updateEvent;
        this.updateHighlights(response);
        if (this.isReadyToShow()) {
            this.reapplyLastEvent();
        }

    }

    /**
     * The three getters throw if used before the views are bound or after unbind has set them to
     * null.
     */
    public final TextView getHeaderText() {
        TextView view = this.headerText;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerText");
        }
        return view;
    }

    public final AuctionSideProductSingleProductView getLeftProductView() {
        AuctionSideProductSingleProductView view = this.leftProductView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftProductView");
        }
        return view;
    }

    public final AuctionSideProductSingleProductView getRightProductView() {
        AuctionSideProductSingleProductView view = this.rightProductView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightProductView");
        }
        return view;
    }

    public static final class Companion {
        /**
         * Gives the fragment an empty arguments Bundle.
         */
        public final AuctionSideProductFragment newInstance() {
            AuctionSideProductFragment auctionSideProductFragment = new AuctionSideProductFragment();
            auctionSideProductFragment.setArguments(new Bundle());
            return auctionSideProductFragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
