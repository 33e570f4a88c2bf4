/*
 * Supplies NavigationDrawerFragment to Dagger. attach asks the Linker for the Bus, FactFinderApi
 * and OneTwoThreeApi bindings, plus the members binding of TVFragment. injectMembers then copies
 * their values into the fragment's fields and hands the object to the superclass binding. get
 * builds a new fragment and injects it, so attach must run before get or injectMembers.
 */
package de.oblatix.business.onetwothreetv.base.main;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class NavigationDrawerFragment$$InjectAdapter extends Binding<NavigationDrawerFragment> {
  private Binding<Bus> busBinding;
  private Binding<FactFinderApi> factFinderApiBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  /**
   * Members-only binding of the superclass, so the fields TVFragment declares are filled in as
   * well.
   */
  private Binding<TVFragment> superBinding;

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", NavigationDrawerFragment.class, NavigationDrawerFragment$$InjectAdapter.class.getClassLoader());
    factFinderApiBinding = (Binding<FactFinderApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", NavigationDrawerFragment.class, NavigationDrawerFragment$$InjectAdapter.class.getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", NavigationDrawerFragment.class, NavigationDrawerFragment$$InjectAdapter.class.getClassLoader());
    // The members/ key prefix asks only for field injection of TVFragment, not for a way to
    // construct one.
    superBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", NavigationDrawerFragment.class, NavigationDrawerFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public NavigationDrawerFragment get() {
    NavigationDrawerFragment result = new NavigationDrawerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NavigationDrawerFragment object) {
    object.bus = busBinding.get();
    object.factFinderApi = factFinderApiBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    superBinding.injectMembers(object);
  }

  public NavigationDrawerFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key; the false argument makes the
    // binding unscoped, so each get returns a new fragment.
    super("de.oblatix.business.onetwothreetv.base.main.NavigationDrawerFragment", "members/de.oblatix.business.onetwothreetv.base.main.NavigationDrawerFragment", false, NavigationDrawerFragment.class);
  }

}
