/*
 * Creates PreviewProductsFragment instances for the dependency graph and fills their injected
 * fields. attach looks up, by key through the Linker, the bindings for Bus, the two APIs, the
 * auction data provider and the members of TVFragment. get builds a fragment with its no-argument
 * constructor and passes it to injectMembers, which assigns the four fields and then hands the
 * object to the supertype binding for inherited members. attach must run before get or
 * injectMembers, because both read the binding fields that attach sets.
 */
package de.oblatix.business.onetwothreetv.base.preview;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;

/**
 * A binding for {@code de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment}'s
 * constructor, fields and methods.
 */
public final class PreviewProductsFragment$$InjectAdapter
    extends Binding<PreviewProductsFragment>
{
  private Binding<Bus> bus;
  private Binding<OneTwoThreeApi> oneTwoThreeApi;
  private Binding<FactFinderApi> factFinderApi;
  private Binding<AuctionDataProvider> auctionDataProvider;
  private Binding<TVFragment> supertype;

  public PreviewProductsFragment$$InjectAdapter() {
    // The first key provides the type and the "members/" key injects into an existing instance;
    // false marks the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment", "members/de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment", false, de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment.class, getClass().getClassLoader());
    oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment.class, getClass().getClassLoader());
    factFinderApi = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment.class, getClass().getClassLoader());
    auctionDataProvider = (Binding<AuctionDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider", de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment.class, getClass().getClassLoader());
    // Requests the members key of TVFragment; the trailing flags let that class have no injections
    // of its own and mark the lookup as a library request.
    supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment get() {
    de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment result = new de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment object) {
    object.bus = bus.get();
    object.oneTwoThreeApi = oneTwoThreeApi.get();
    object.factFinderApi = factFinderApi.get();
    object.auctionDataProvider = auctionDataProvider.get();
    // Fields declared on this subclass are set first, then the TVFragment binding injects the
    // inherited ones.
    supertype.injectMembers(object);
  }

}
