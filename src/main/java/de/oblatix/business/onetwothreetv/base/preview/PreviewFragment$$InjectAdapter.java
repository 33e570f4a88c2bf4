package de.oblatix.business.onetwothreetv.base.preview;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A {@code Binding<PreviewFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Owning the Binding for {@link Bus}
 *     used to inject the <code>bus</code> field.
 * <li>Owning the Binding for {@link OneTwoThreeApi}
 *     used to inject the <code>oneTwoThreeApi</code> field.
 * <li>Owning the Binding for {@link TVFragment}
 *     used to inject the supertype's injectable fields.
 * <li>Being a member of the injected fulfillments of the entry point on
 *     {@link PreviewFragment} in order to resolve the injection
 *     of its members.
 * </ul>
 */
public final class PreviewFragment$$InjectAdapter extends Binding<PreviewFragment> {

  /**
   * Bindings are filled by attach and must be linked before get or injectMembers is called.
   */
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVFragment> tvFragmentBinding;

  public PreviewFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.preview.PreviewFragment", "members/de.oblatix.business.onetwothreetv.base.preview.PreviewFragment", false, PreviewFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PreviewFragment.class, PreviewFragment$$InjectAdapter.class.getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", PreviewFragment.class, PreviewFragment$$InjectAdapter.class.getClassLoader());
    // The supertype binding is requested as a members binding so only TVFragment's fields are
    // injected, not a new instance built.
    tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", PreviewFragment.class, PreviewFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public PreviewFragment get() {
    // Creates the fragment with its no-argument constructor and then fills its fields, so no
    // factory arguments are set here.
    PreviewFragment result = new PreviewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given instance.
   */
  @Override
  public void injectMembers(PreviewFragment object) {
    // The bus and API fields are set before the supertype's fields; both come from the bindings
    // linked in attach.
    object.bus = busBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    // Injection of TVFragment's own fields is left to its binding, so fields added there need no
    // change here.
    tvFragmentBinding.injectMembers(object);
  }
}
