/*
 * Dagger binding that creates CancelOrderDialogFragment and injects its members. attach must run
 * first, because it resolves the Bus binding and the TVDialogFragment members binding.
 * injectMembers sets bus and then hands the object to the parent binding, so the superclass fields
 * are injected too. get returns a new, fully injected instance on every call, since the binding is
 * not a singleton.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;

public final class CancelOrderDialogFragment$$InjectAdapter extends Binding<CancelOrderDialogFragment> {
  private Binding<Bus> bus;
  private Binding<TVDialogFragment> parent;

  public CancelOrderDialogFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.setting.CancelOrderDialogFragment", "members/de.oblatix.business.onetwothreetv.base.setting.CancelOrderDialogFragment", false, CancelOrderDialogFragment.class);
  }
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CancelOrderDialogFragment.class, getClass().getClassLoader());
    // The trailing flags allow the parent binding to resolve even when TVDialogFragment has no
    // injectable members.
    parent = (Binding<TVDialogFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVDialogFragment", CancelOrderDialogFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public CancelOrderDialogFragment get() {
    CancelOrderDialogFragment result = new CancelOrderDialogFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(CancelOrderDialogFragment object) {
    object.bus = bus.get();
    parent.injectMembers(object);
  }
}
