/*
 * Provides the dependency-injection binding that builds an AuctionSideProductFragment and fills
 * its injected fields. attach asks the linker for the bus, the API and the superclass's members
 * binding and stores all three. get creates a new fragment and passes it to injectMembers, which
 * reads those stored bindings. attach must therefore run before get or injectMembers.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AuctionSideProductFragment$$InjectAdapter extends Binding<AuctionSideProductFragment> {
  private Binding<Bus> bus;
  private Binding<OneTwoThreeApi> api;
  private Binding<TVFragment> supertype;

  public AuctionSideProductFragment$$InjectAdapter() {
    // The first key is used to provide whole instances and the "members/" key to inject fields
    // only; false marks the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.auction.AuctionSideProductFragment", "members/de.oblatix.business.onetwothreetv.base.auction.AuctionSideProductFragment", false, AuctionSideProductFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionSideProductFragment.class, getClass().getClassLoader());
    api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AuctionSideProductFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of TVFragment, because this adapter creates
    // the instance itself.
    supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AuctionSideProductFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public AuctionSideProductFragment get() {
    AuctionSideProductFragment result = new AuctionSideProductFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuctionSideProductFragment object) {
    object.bus = bus.get();
    object.api = api.get();
    // This class's own fields are set first, then the supertype binding fills the inherited ones.
    supertype.injectMembers(object);
  }

}
