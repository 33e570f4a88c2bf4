package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A binding for {@code de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment}'s
 * members.
 */
public final class LatestOrderDetailFragment$$InjectAdapter extends Binding<LatestOrderDetailFragment> {
  /**
   * Bindings are resolved in attach and used by injectMembers; get and injectMembers need attach
   * to have run first.
   */
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVFragment> tvFragmentBinding;

  public LatestOrderDetailFragment$$InjectAdapter() {
    // Marks the fragment as not a singleton. The "members/" key lets it be used for member
    // injection as well.
    super("de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment", false, LatestOrderDetailFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LatestOrderDetailFragment.class, LatestOrderDetailFragment$$InjectAdapter.class.getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", LatestOrderDetailFragment.class, LatestOrderDetailFragment$$InjectAdapter.class.getClassLoader());
    // Members binding for the superclass, so fields declared in TVFragment are injected too.
    tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", LatestOrderDetailFragment.class, LatestOrderDetailFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<LatestOrderDetailFragment>}.
   */
  @Override
  public LatestOrderDetailFragment get() {
    LatestOrderDetailFragment result = new LatestOrderDetailFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<LatestOrderDetailFragment>}.
   */
  @Override
  public void injectMembers(LatestOrderDetailFragment object) {
    object.bus = busBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    // Superclass members are injected after this class's own fields.
    tvFragmentBinding.injectMembers(object);
  }
}
