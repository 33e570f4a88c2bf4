/*
 * Supplies AuctionPlusFragment instances to Dagger and fills their injected fields. attach looks
 * up one Binding per dependency by its type name, plus a members binding for the TVFragment
 * superclass. get and injectMembers read from those bindings, so attach must run before either of
 * them. injectMembers sets the bus and the two API fields, then hands the same object to the
 * parent binding.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AuctionPlusFragment$$InjectAdapter extends Binding<AuctionPlusFragment> {
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<FactFinderApi> factFinderApiBinding;
  private Binding<TVFragment> parentBinding;

  public AuctionPlusFragment$$InjectAdapter() {
    // The first key is the provided type and the second is the "members/" key for field injection;
    // false marks the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionPlusFragment", "members/de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionPlusFragment", false, AuctionPlusFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionPlusFragment.class, AuctionPlusFragment$$InjectAdapter.class.getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AuctionPlusFragment.class, AuctionPlusFragment$$InjectAdapter.class.getClassLoader());
    factFinderApiBinding = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", AuctionPlusFragment.class, AuctionPlusFragment$$InjectAdapter.class.getClassLoader());
    // This binding is requested by the "members/" key, so it injects TVFragment's own fields
    // rather than creating a new TVFragment.
    parentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AuctionPlusFragment.class, AuctionPlusFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public AuctionPlusFragment get() {
    // Uses the no-argument constructor, so selectedDate stays null and the fragment does not start
    // in preview mode.
    AuctionPlusFragment result = new AuctionPlusFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuctionPlusFragment object) {
    object.bus = busBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    object.factFinderApi = factFinderApiBinding.get();
    // The superclass fields are injected after this class's own fields, on the same object.
    parentBinding.injectMembers(object);
  }
}
