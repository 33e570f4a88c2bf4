/*
 * Shows a horizontal, scrollable row of day offers inside a constraint layout. The constructors
 * inflate the layout and keep its list view. setOffers then builds a fresh adapter and a
 * horizontal layout manager, adds item spacing, and hands the offers, API, event bus and the two
 * flags to the adapter.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign.specialOffers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.DayOffer;

import java.util.List;

import decorations.ItemSpacingDecoration;

import offers.OfferAdapter;

public final class AuctionSpecialOfferView extends ConstraintLayout {
    private RecyclerView recyclerView;

    /**
     * This two-argument form is the one used when the view is inflated from XML; it passes 0, so
     * no default style attribute is applied.
     */
    public AuctionSpecialOfferView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Call this only after construction has found the list. Each call installs a new adapter and
     * layout manager, so offers from an earlier call are no longer shown.
     */
    public final void setOffers(Fragment owningFragment, OneTwoThreeApi api, Bus bus, List<? extends DayOffer> dayOffers, boolean freeMonthOffer, boolean mainPageOffer) {
        OfferAdapter offerAdapter = new OfferAdapter(owningFragment);
        Context context = getContext();
        // false keeps items in normal, not reversed, order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setAdapter(offerAdapter);
        this.recyclerView.setLayoutManager(layoutManager);
        // ItemSpacingDecoration receives the four numbers in this order, and their meaning is
        // defined there.
        this.recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext(), 0, 0, 11, 0));
        offerAdapter.setOffers(api, bus, dayOffers, freeMonthOffer, mainPageOffer);
    }

    public AuctionSpecialOfferView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as root puts the layout's children directly in this view, so
        // findViewById below can find the list; the assignment throws if that id is not a RecyclerView.
        ViewGroup.inflate(context, LayoutIds.view_auction_special_offer, this);
        this.recyclerView = findViewById(ViewIds.offer_recyclerview);
    }
}
