/*
 * Dagger binding that creates AfterRegistrationFragment and fills its injected members. attach
 * must run before get or injectMembers, because it resolves the Bus binding and the TVFragment
 * members binding through the Linker. injectMembers sets the bus field and then passes the same
 * object to the parent binding, so the superclass fields are injected as well.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class AfterRegistrationFragment$$InjectAdapter extends Binding<AfterRegistrationFragment> {
  private Binding<Bus> bus;
  private Binding<TVFragment> parent;

  public AfterRegistrationFragment$$InjectAdapter() {
    // The first key is the provide key and the second is the members-injection key. The false flag
    // marks this binding as not a singleton, so each get call builds a new fragment.
    super("de.oblatix.business.onetwothreetv.base.setting.AfterRegistrationFragment", "members/de.oblatix.business.onetwothreetv.base.setting.AfterRegistrationFragment", false, AfterRegistrationFragment.class);
  }
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AfterRegistrationFragment.class, getClass().getClassLoader());
    // The trailing flags let the superclass binding resolve even when TVFragment declares no
    // injectable members of its own.
    parent = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AfterRegistrationFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public AfterRegistrationFragment get() {
    AfterRegistrationFragment result = new AfterRegistrationFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(AfterRegistrationFragment object) {
    object.bus = bus.get();
    parent.injectMembers(object);
  }
}
