/*
 * Supplies Dagger with field injection for ParallelAuctionTeaserView. attach looks up bindings for
 * the OneTwoThreeApi, the Otto Bus and the ConstraintLayout member binding. injectMembers fills
 * the view's api and bus fields, then passes the view to the supertype binding. attach must run
 * before injectMembers, since the binding fields start null.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A {@link dagger.internal.Binding} implementation which injects required dependencies into
 * {@link ParallelAuctionTeaserView}
 */
public final class ParallelAuctionTeaserView$$InjectAdapter extends Binding<ParallelAuctionTeaserView> {

	private Binding<OneTwoThreeApi> api;
	private Binding<Bus> bus;
	private Binding<ConstraintLayout> supertype;

	public ParallelAuctionTeaserView$$InjectAdapter() {
		// The null provide key makes this a members-only binding: it never constructs a view and
		// only injects into one that already exists.
		super(null, "members/de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionTeaserView", false, ParallelAuctionTeaserView.class);
	}

	// --------------------------------------------------------------------------------------------
	// Link bindings
	// --------------------------------------------------------------------------------------------

	@Override
	public void attach(Linker linker) {
		api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ParallelAuctionTeaserView.class, ParallelAuctionTeaserView$$InjectAdapter.class.getClassLoader());
		bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ParallelAuctionTeaserView.class, ParallelAuctionTeaserView$$InjectAdapter.class.getClassLoader());
		supertype = (Binding<ConstraintLayout>) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", ParallelAuctionTeaserView.class, ParallelAuctionTeaserView$$InjectAdapter.class.getClassLoader(), false, true);
	}

	// --------------------------------------------------------------------------------------------
	// Member injections
	// --------------------------------------------------------------------------------------------

	@Override
	public void injectMembers(ParallelAuctionTeaserView object) {
		object.api = api.get();
		object.bus = bus.get();
		// The view's own fields are set first, then the ConstraintLayout member binding runs.
		supertype.injectMembers(object);
	}
}
