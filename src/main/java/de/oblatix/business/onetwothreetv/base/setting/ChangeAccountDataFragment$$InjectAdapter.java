/*
 * Dagger binding that creates ChangeAccountDataFragment and injects its bus and OneTwoThreeApi
 * fields. attach must run before get or injectMembers, because it resolves the Bus, OneTwoThreeApi
 * and TVFragment members bindings through the Linker. injectMembers assigns this class's two
 * fields first and then delegates to the parent binding for the superclass fields. The binding is
 * not a singleton, so every get call returns a new, fully injected fragment.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ChangeAccountDataFragment$$InjectAdapter extends Binding<ChangeAccountDataFragment> {
  private Binding<Bus> bus;
  private Binding<OneTwoThreeApi> oneTwoThreeApi;
  private Binding<TVFragment> parent;

  public ChangeAccountDataFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.setting.ChangeAccountDataFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ChangeAccountDataFragment", false, ChangeAccountDataFragment.class);
  }
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChangeAccountDataFragment.class, getClass().getClassLoader());
    oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ChangeAccountDataFragment.class, getClass().getClassLoader());
    // The trailing flags let the superclass binding resolve even when TVFragment has no injectable
    // members of its own.
    parent = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ChangeAccountDataFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public ChangeAccountDataFragment get() {
    ChangeAccountDataFragment result = new ChangeAccountDataFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(ChangeAccountDataFragment object) {
    object.bus = bus.get();
    object.oneTwoThreeApi = oneTwoThreeApi.get();
    // Delegating after the subclass fields are set means that every injected field of the object
    // is filled once this method returns.
    parent.injectMembers(object);
  }
}
