/*
 * Builds and injects RecommendationsPagerFragment instances for the dependency graph. attach()
 * asks the linker for the Bus, OneTwoThreeApi and TVFragment member bindings. injectMembers() then
 * uses them to fill the fragment's two fields before passing the same object to the superclass
 * binding. attach() must run before injectMembers() or get(), because the binding fields stay null
 * until then.
 */
package de.oblatix.business.onetwothreetv.base.product;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class RecommendationsPagerFragment$$InjectAdapter extends Binding<RecommendationsPagerFragment> {
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVFragment> tvFragmentBinding;

  public RecommendationsPagerFragment$$InjectAdapter() {
    // The first key names the class for provision and the "members/" key names it for field
    // injection; false marks the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.product.RecommendationsPagerFragment", "members/de.oblatix.business.onetwothreetv.base.product.RecommendationsPagerFragment", false, RecommendationsPagerFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", RecommendationsPagerFragment.class, getClass().getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", RecommendationsPagerFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key only, so TVFragment's own injected fields are
    // filled on the same object.
    tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", RecommendationsPagerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(RecommendationsPagerFragment object) {
    object.bus = busBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    tvFragmentBinding.injectMembers(object);
  }

  @Override
  public RecommendationsPagerFragment get() {
    RecommendationsPagerFragment result = new RecommendationsPagerFragment();
    injectMembers(result);
    return result;
  }

}
