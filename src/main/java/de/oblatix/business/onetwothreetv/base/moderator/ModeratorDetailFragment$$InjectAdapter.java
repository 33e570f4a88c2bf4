/*
 * Builds and injects ModeratorDetailFragment for Dagger's internal binding system. The constructor
 * registers the provider key and the "members/" key for the fragment. attach must run before get
 * or injectMembers, because it asks the Linker for the OneTwoThreeApi and Bus bindings and for the
 * TVFragment members binding. get creates a fragment with the no-argument constructor and hands it
 * to injectMembers, which sets both fields and then delegates to the superclass binding.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ModeratorDetailFragment$$InjectAdapter extends Binding<ModeratorDetailFragment> {
  private Binding<OneTwoThreeApi> oneTwoThreeApi;
  private Binding<Bus> bus;
  private Binding<TVFragment> supertype;

  public ModeratorDetailFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.moderator.ModeratorDetailFragment", "members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorDetailFragment", false, ModeratorDetailFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override 
  public void attach(Linker linker) {
    oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ModeratorDetailFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ModeratorDetailFragment.class, getClass().getClassLoader());
    // Requests only the members binding of TVFragment, so its fields can be injected into an
    // instance that already exists.
    supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ModeratorDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public ModeratorDetailFragment get() {
    ModeratorDetailFragment result = new ModeratorDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(ModeratorDetailFragment object) {
    object.oneTwoThreeApi = oneTwoThreeApi.get();
    object.bus = bus.get();
    // Superclass fields are injected after this class's own two fields are set.
    supertype.injectMembers(object);
  }

}
