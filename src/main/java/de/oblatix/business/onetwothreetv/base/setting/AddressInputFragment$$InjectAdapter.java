/*
 * Dagger binding that creates AddressInputFragment and fills its injected members. attach must run
 * before get or injectMembers, because both read the two bindings it requests. Injection sets the
 * api field first and then hands the object to the TVFragment member binding.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AddressInputFragment$$InjectAdapter extends Binding<AddressInputFragment> {
  private Binding<OneTwoThreeApi> api;
  private Binding<TVFragment> supertype;

  public AddressInputFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.setting.AddressInputFragment", "members/de.oblatix.business.onetwothreetv.base.setting.AddressInputFragment", false, AddressInputFragment.class);
  }

  @Override public void attach(Linker linker) {
    api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AddressInputFragment.class, AddressInputFragment$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AddressInputFragment.class, AddressInputFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public AddressInputFragment get() {
    AddressInputFragment result = new AddressInputFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AddressInputFragment object) {
    object.api = api.get();
    // Fills the fields that TVFragment itself declares for injection, so the parent's members are
    // set as well as api.
    supertype.injectMembers(object);
  }

}
