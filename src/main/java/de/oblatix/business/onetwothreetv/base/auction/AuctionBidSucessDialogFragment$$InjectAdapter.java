/*
 * Creates and fills an AuctionBidSucessDialogFragment for Dagger 1 by extending its Binding type.
 * attach looks up, through the Linker, the bindings for Bus, OneTwoThreeApi and the
 * TVDialogFragment members. get builds a fresh fragment and hands it to injectMembers.
 * injectMembers sets the bus and api fields and then lets the superclass binding fill inherited
 * fields. The three binding fields stay null until attach has run, so attach must come before get
 * or injectMembers.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AuctionBidSucessDialogFragment$$InjectAdapter extends Binding<AuctionBidSucessDialogFragment> {

    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> apiBinding;
    private Binding<TVDialogFragment> superBinding;

    public AuctionBidSucessDialogFragment$$InjectAdapter() {
        // Both keys are given: the plain class name for providing instances, and the "members/"
        // key for injecting fields. The false flag marks the binding as not a singleton, so each
        // get call makes a new fragment.
        super("de.oblatix.business.onetwothreetv.base.auction.AuctionBidSucessDialogFragment", "members/"
                + "de.oblatix.business.onetwothreetv.base.auction.AuctionBidSucessDialogFragment", false,
                AuctionBidSucessDialogFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionBidSucessDialogFragment.class,
                AuctionBidSucessDialogFragment$$InjectAdapter.class.getClassLoader());
        apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
                AuctionBidSucessDialogFragment.class, AuctionBidSucessDialogFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" key asks for the binding that injects TVDialogFragment's own fields, so
        // the inherited injected fields are filled too.
        superBinding = (Binding<TVDialogFragment>) linker.requestBinding("members/"
                + "de.oblatix.business.onetwothreetv.base.TVDialogFragment", AuctionBidSucessDialogFragment.class,
                AuctionBidSucessDialogFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public AuctionBidSucessDialogFragment get() {
        AuctionBidSucessDialogFragment result = new AuctionBidSucessDialogFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AuctionBidSucessDialogFragment object) {
        // Own fields are set first, then the superclass injection runs on the same object.
        object.bus = busBinding.get();
        object.api = apiBinding.get();
        superBinding.injectMembers(object);
    }
}
