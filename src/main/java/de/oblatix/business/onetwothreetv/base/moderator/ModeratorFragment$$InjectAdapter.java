/*
 * Binding that creates ModeratorFragment instances and fills their injected fields through the
 * Dagger 1 linker. attach must run before get or injectMembers, because it is what looks up the
 * Bus, OneTwoThreeApi and TVFragment member bindings that both methods then read. get builds a
 * plain fragment and hands it to injectMembers, which sets this class's own fields first and then
 * passes the object to the superclass binding.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ModeratorFragment$$InjectAdapter extends Binding<ModeratorFragment> {
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVFragment> superBinding;

  public ModeratorFragment$$InjectAdapter() {
    // The false flag registers this binding as non-singleton, so each get call returns a new
    // fragment.
    super("de.oblatix.business.onetwothreetv.base.moderator.ModeratorFragment",
        "members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorFragment", false,
        ModeratorFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    this.busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ModeratorFragment.class, ModeratorFragment$$InjectAdapter.class.getClassLoader());
    this.oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ModeratorFragment.class, ModeratorFragment$$InjectAdapter.class.getClassLoader());
    // The superclass is requested by its members key, so that TVFragment's own injected fields are
    // filled as well.
    this.superBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ModeratorFragment.class, ModeratorFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public ModeratorFragment get()
  {
    ModeratorFragment result = new ModeratorFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModeratorFragment injectMembers)
  {
    injectMembers.bus = (Bus)this.busBinding.get();
    injectMembers.oneTwoThreeApi = (OneTwoThreeApi)this.oneTwoThreeApiBinding.get();
    // The superclass fields are injected after this class's fields.
    this.superBinding.injectMembers(injectMembers);
  }
}
