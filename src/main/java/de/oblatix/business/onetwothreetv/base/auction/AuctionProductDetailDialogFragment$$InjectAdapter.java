/*
 * Builds and injects AuctionProductDetailDialogFragment for Dagger. attach asks the linker for the
 * Bus binding, the OneTwoThreeApi binding and the members binding of TVDialogFragment. get creates
 * a fragment and hands it to injectMembers. injectMembers sets bus and api from their bindings,
 * then lets the supertype binding fill the inherited fields. attach must run before get or
 * injectMembers, because the three binding fields stay null until it does.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A {@link Binding} representation of a field injection.
 */
public final class AuctionProductDetailDialogFragment$$InjectAdapter extends Binding<AuctionProductDetailDialogFragment> {
  private Binding<Bus> bus;
  private Binding<OneTwoThreeApi> api;
  private Binding<TVDialogFragment> supertype;

  public AuctionProductDetailDialogFragment$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; false marks the
    // binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment", "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment", false, AuctionProductDetailDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionProductDetailDialogFragment.class, getClass().getClassLoader());
    api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AuctionProductDetailDialogFragment.class, getClass().getClassLoader());
    supertype = (Binding<TVDialogFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVDialogFragment", AuctionProductDetailDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public AuctionProductDetailDialogFragment get() {
    AuctionProductDetailDialogFragment result = new AuctionProductDetailDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuctionProductDetailDialogFragment object) {
    object.bus = bus.get();
    object.api = api.get();
    supertype.injectMembers(object);
  }

}
