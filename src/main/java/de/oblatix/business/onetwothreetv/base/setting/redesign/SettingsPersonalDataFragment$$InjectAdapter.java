/*
 * Creates and injects SettingsPersonalDataFragment instances for the Dagger 1 runtime. attach must
 * run first: it asks the Linker for the API, the event bus and the TVFragment members binding, and
 * get and injectMembers then read from those bindings. get builds a fragment with its no-argument
 * constructor and passes it through injectMembers.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A {@link dagger.internal.Binding injection binding} to a
 * {@link de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsPersonalDataFragment}.
 */
public final class SettingsPersonalDataFragment$$InjectAdapter extends Binding<SettingsPersonalDataFragment>
    {
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<Bus> busBinding;
  private Binding<TVFragment> tvFragmentBinding;

  @Override
  public void attach(Linker linker) {
    apiBinding = (Binding<OneTwoThreeApi>) linker
        .requestBinding(
            "de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
            SettingsPersonalDataFragment.class,
            SettingsPersonalDataFragment$$InjectAdapter.class.getClassLoader());
    // Looked up by the plain type key, so the bus is provided as an instance rather than
    // member-injected.
    busBinding = (Binding<Bus>) linker
        .requestBinding("com.squareup.otto.Bus",
            SettingsPersonalDataFragment.class,
            SettingsPersonalDataFragment$$InjectAdapter.class.getClassLoader());
    // The "members/" key resolves the binding that injects TVFragment's own fields, so superclass
    // injection is delegated to it.
    tvFragmentBinding = (Binding<TVFragment>) linker
        .requestBinding(
            "members/de.oblatix.business.onetwothreetv.base.TVFragment",
            SettingsPersonalDataFragment.class,
            SettingsPersonalDataFragment$$InjectAdapter.class.getClassLoader(),
            false, true);
  }

  @Override
  public SettingsPersonalDataFragment get() {
    SettingsPersonalDataFragment result = new SettingsPersonalDataFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsPersonalDataFragment object) {
    object.api = apiBinding.get();
    object.bus = busBinding.get();
    // The subclass fields are filled first, then the TVFragment part of the same object is
    // injected.
    tvFragmentBinding.injectMembers(object);
  }

  public SettingsPersonalDataFragment$$InjectAdapter() {
        // Registers both the provide key and the "members/" key for the fragment; false marks the
        // binding as not a singleton, so each get returns a new fragment.
        super("de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsPersonalDataFragment",
            "members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsPersonalDataFragment",
            false, SettingsPersonalDataFragment.class);
    }

  }
