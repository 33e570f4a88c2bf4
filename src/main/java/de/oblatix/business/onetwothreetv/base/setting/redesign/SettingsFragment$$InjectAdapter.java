/*
 * Supplies SettingsFragment instances for the dependency graph. attach asks the Linker for the
 * api, bus and TVFragment member bindings, and get builds a fragment and fills it through
 * injectMembers. attach has to run before get or injectMembers, since the binding fields stay null
 * until then. The fragment's own fields are set first, then TVFragment's members are injected.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> {

  private Binding<OneTwoThreeApi> apiBinding;

  private Binding<Bus> busBinding;

  private Binding<TVFragment> supertypeBinding;

  public SettingsFragment$$InjectAdapter() {
    // Registers the provider key, the members key prefixed with "members/", false for the
    // singleton flag, and the class.
    super(
        "de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment",
        "members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment",
        false,
        SettingsFragment.class);
  }

  @Override
  public void attach(
      final Linker linker) {
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader());
    // A members key, so only field injection of the superclass is requested, not a way to
    // construct it.
    supertypeBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public SettingsFragment get() {
    SettingsFragment result = new SettingsFragment();
    injectMembers(((SettingsFragment) result));
    return result;
  }

  @Override
  public void injectMembers(
      final SettingsFragment object) {

    object.api = apiBinding.get();

    object.bus = busBinding.get();

    supertypeBinding.injectMembers(object);
  }
}
