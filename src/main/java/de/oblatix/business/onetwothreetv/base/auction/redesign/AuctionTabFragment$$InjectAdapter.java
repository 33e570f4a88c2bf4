/*
 * Dagger 1 binding for AuctionTabFragment: attach looks up the bindings it depends on, get builds
 * a fragment with the no-argument constructor and injects it, and injectMembers fills the two
 * provider fields before delegating to TVFragment's member injection. attach must run before get
 * or injectMembers, since the binding fields are null until then.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider;

public final class AuctionTabFragment$$InjectAdapter extends Binding<AuctionTabFragment> {
    private Binding<AuctionDataProvider> standardProviderBinding;
    private Binding<PlusAuctionDataProvider> plusProviderBinding;
    private Binding<TVFragment> tvFragmentBinding;

    @Override
    public void attach(Linker linker) {

        standardProviderBinding = (Binding<AuctionDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider", AuctionTabFragment.class, AuctionTabFragment$$InjectAdapter.class.getClassLoader());

        plusProviderBinding = (Binding<PlusAuctionDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider", AuctionTabFragment.class, AuctionTabFragment$$InjectAdapter.class.getClassLoader());

        // The "members/" key asks for TVFragment's member-injection binding, so the superclass's
        // injected fields are filled too.
        tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AuctionTabFragment.class, AuctionTabFragment$$InjectAdapter.class.getClassLoader(),
                false, true);
    }

    @Override
    public AuctionTabFragment get() {
        AuctionTabFragment result = new AuctionTabFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AuctionTabFragment object) {

        object.standardAutionProvider = standardProviderBinding.get();

        object.plusAutionProvider = plusProviderBinding.get();

        // Superclass members are injected after the two provider fields.
        tvFragmentBinding.injectMembers(object);
    }

    public AuctionTabFragment$$InjectAdapter()
    {
        // The false argument marks this binding as not a singleton, so each get returns a new
        // fragment.
        super("de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment", "members/de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment",
                false, AuctionTabFragment.class);
    }
}
