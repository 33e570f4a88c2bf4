/*
 * Builds and injects the auction controls fragment for Dagger 1. attach looks up the Bus,
 * OneTwoThreeApi and AuctionDataProvider bindings and the members binding of TVFragment. get
 * creates a fragment and injects it. injectMembers fills the three fields and then hands the
 * object to the TVFragment binding. attach must run before get or injectMembers, because until
 * then every binding field is null.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AuctionProductControlsFragment$$InjectAdapter extends Binding<AuctionProductControlsFragment> {
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<AuctionDataProvider> dataProviderBinding;
  private Binding<TVFragment> andViewById;

  public AuctionProductControlsFragment$$InjectAdapter() {
    // The two keys name the provide binding and the members binding. The false flag marks the
    // binding as not a singleton, so each get call returns a new fragment.
    super("de.oblatix.business.onetwothreetv.base.auction.AuctionProductControlsFragment",
        "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductControlsFragment", false,
        AuctionProductControlsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionProductControlsFragment.class, getClass().getClassLoader());
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AuctionProductControlsFragment.class, getClass().getClassLoader());
    dataProviderBinding = (Binding<AuctionDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider", AuctionProductControlsFragment.class, getClass().getClassLoader());
    andViewById = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AuctionProductControlsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public AuctionProductControlsFragment get() {
    AuctionProductControlsFragment result = new AuctionProductControlsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuctionProductControlsFragment object) {
    object.bus = busBinding.get();
    object.api = apiBinding.get();
    object.auctionDataProvider = dataProviderBinding.get();
    // Superclass fields are injected through the TVFragment members binding, after this class's
    // own fields are set.
    andViewById.injectMembers(object);
  }
}
