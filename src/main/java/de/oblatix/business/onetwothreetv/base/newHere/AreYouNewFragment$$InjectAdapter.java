/*
 * Binding that creates AreYouNewFragment instances and fills their three injected fields through
 * the Dagger 1 linker. attach must run first, because it resolves the Bus, OneTwoThreeApi,
 * FactFinderApi and TVFragment member bindings. get builds a fragment and delegates to
 * injectMembers, which sets this class's fields and then lets the superclass binding fill
 * TVFragment's fields.
 */
package de.oblatix.business.onetwothreetv.base.newHere;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AreYouNewFragment$$InjectAdapter extends Binding<AreYouNewFragment> {
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<FactFinderApi> factFinderApiBinding;
  private Binding<TVFragment> superBinding;

  public AreYouNewFragment$$InjectAdapter() {
    // The false flag marks the binding as non-singleton, so every get call returns a new fragment.
    super("de.oblatix.business.onetwothreetv.base.newHere.AreYouNewFragment",
        "members/de.oblatix.business.onetwothreetv.base.newHere.AreYouNewFragment", false,
        AreYouNewFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    this.busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", AreYouNewFragment.class, AreYouNewFragment$$InjectAdapter.class.getClassLoader());
    this.apiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AreYouNewFragment.class, AreYouNewFragment$$InjectAdapter.class.getClassLoader());
    this.factFinderApiBinding = (Binding<FactFinderApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", AreYouNewFragment.class, AreYouNewFragment$$InjectAdapter.class.getClassLoader());
    // The superclass is requested under its members key, so injectMembers can pass the object on
    // for TVFragment's own fields.
    this.superBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AreYouNewFragment.class, AreYouNewFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public AreYouNewFragment get()
  {
    AreYouNewFragment result = new AreYouNewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AreYouNewFragment injectMembers)
  {
    injectMembers.bus = (Bus)this.busBinding.get();
    injectMembers.api = (OneTwoThreeApi)this.apiBinding.get();
    injectMembers.factFinderApi = (FactFinderApi)this.factFinderApiBinding.get();
    // The superclass fields are filled last, after api, bus and factFinderApi.
    this.superBinding.injectMembers(injectMembers);
  }
}
