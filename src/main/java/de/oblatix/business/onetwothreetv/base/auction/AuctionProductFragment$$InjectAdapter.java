/*
 * Supplies AuctionProductFragment instances to Dagger's object graph and fills their injected
 * fields. The linker calls attach first, which resolves bindings for the bus, the API, the live-TV
 * manager and the members binding of TVFragment. get then constructs a fragment and passes it to
 * injectMembers, which sets the three fields and hands the rest to the superclass binding. attach
 * must run before get or injectMembers, because the four binding fields stay null until it does.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;

public final class AuctionProductFragment$$InjectAdapter extends Binding<AuctionProductFragment> {

    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> apiBinding;
    private Binding<LiveTVManager> liveTVManagerBinding;
    private Binding<TVFragment> tvFragmentBinding;

    public AuctionProductFragment$$InjectAdapter() {
        // The first key is the one used to provide instances and the "members/" key the one used
        // to inject an existing object; false marks the binding as not a singleton.
        super("de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment",
                "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment", false,
                AuctionProductFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionProductFragment.class, getClass().getClassLoader());
        apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AuctionProductFragment.class, getClass().getClassLoader());
        liveTVManagerBinding = (Binding<LiveTVManager>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.live.LiveTVManager", AuctionProductFragment.class, getClass().getClassLoader());
        // The "members/" key requests the injector for TVFragment's own fields rather than a
        // provider of TVFragment instances.
        tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AuctionProductFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public AuctionProductFragment get() {
        AuctionProductFragment result = new AuctionProductFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AuctionProductFragment object) {
        object.bus = busBinding.get();
        object.api = apiBinding.get();
        object.liveTVManager = liveTVManagerBinding.get();
        // Delegating to the TVFragment members binding fills the fields declared on the
        // superclass, which this adapter does not set itself.
        tvFragmentBinding.injectMembers(object);
    }
}
