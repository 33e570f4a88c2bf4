/*
 * Supplies Dagger with the wiring for ParallelAuctionFragment. attach looks up bindings for the
 * Otto Bus, the OneTwoThreeApi and the ParallelAuctionDataProvider, plus the TVFragment member
 * binding. injectMembers then copies one value from each into the fragment's public fields and
 * hands the same object to the supertype binding. get builds a fragment with the no-argument
 * constructor and runs that same injection. attach has to run first, because every binding field
 * is null until the linker fills it.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider;

/**
 * A {@link dagger.internal.Binding} implementation which injects required dependencies into
 * {@link ParallelAuctionFragment}
 */
public final class ParallelAuctionFragment$$InjectAdapter extends Binding<ParallelAuctionFragment> {

	private Binding<Bus> bus;
	private Binding<OneTwoThreeApi> oneTwoThreeApi;
	private Binding<ParallelAuctionDataProvider> parallelAuctionProvider;
	private Binding<TVFragment> supertype;

	public ParallelAuctionFragment$$InjectAdapter() {
		// The first key lets this binding provide ready fragments through get, and the members key
		// serves field injection into an existing instance; false means no single shared instance
		// is kept.
		super("de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionFragment", "members/de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionFragment", false, ParallelAuctionFragment.class);
	}

	// --------------------------------------------------------------------------------------------
	// Link bindings
	// --------------------------------------------------------------------------------------------

	@Override
	public void attach(Linker linker) {
		bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ParallelAuctionFragment.class, ParallelAuctionFragment$$InjectAdapter.class.getClassLoader());
		oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ParallelAuctionFragment.class, ParallelAuctionFragment$$InjectAdapter.class.getClassLoader());
		parallelAuctionProvider = (Binding<ParallelAuctionDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider", ParallelAuctionFragment.class, ParallelAuctionFragment$$InjectAdapter.class.getClassLoader());
		// The supertype is looked up by its members key, so only TVFragment's injected fields get
		// filled and no new TVFragment is built.
		supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ParallelAuctionFragment.class, ParallelAuctionFragment$$InjectAdapter.class.getClassLoader(), false, true);
	}

	// --------------------------------------------------------------------------------------------
	// JIT instance
	// --------------------------------------------------------------------------------------------

	@Override
	public ParallelAuctionFragment get() {
		ParallelAuctionFragment instance = new ParallelAuctionFragment();
		// Each call returns a new fragment, injected before it is returned.
		injectMembers(instance);
		return instance;
	}

	// --------------------------------------------------------------------------------------------
	// Member injections
	// --------------------------------------------------------------------------------------------

	@Override
	public void injectMembers(ParallelAuctionFragment object) {
		object.bus = bus.get();
		object.oneTwoThreeApi = oneTwoThreeApi.get();
		object.parallelAuctionProvider = parallelAuctionProvider.get();
		// The fragment's own fields are set before the superclass's injections run.
		supertype.injectMembers(object);
	}
}
