package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A {@link Binding} implementation for {@link CartWithItemsFragment CartWithItemsFragment}.
 */
public final class CartWithItemsFragment$$InjectAdapter extends Binding<CartWithItemsFragment>
{
  
  /**
   * Three bindings are resolved in attach: the two injected fields and the members of the
   * superclass.
   */
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<de.oblatix.business.onetwothreetv.base.TVFragment> tvFragmentBinding;
  
  public CartWithItemsFragment$$InjectAdapter()
  {
    // The first key is the provider key and the second the members-injection key. The false flag
    // marks the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment",
        false, de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment.class);
  }

  /**
   * Requests the bindings this adapter depends on (includes injected dependencies).
   *
   * @param linker The linker that is used to resolve all injected dependencies.
   */
  @Override
  public void attach(Linker linker)
  {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", 
      de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment.class, 
      de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment$$InjectAdapter.class.getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", 
      de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment.class, 
      de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment$$InjectAdapter.class.getClassLoader());
    // The superclass members binding is requested with the flags false and true, as it is only
    // used to inject inherited fields.
    tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", 
      de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment.class, 
      de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment$$InjectAdapter.class.getClassLoader(), false, 
      true);
  }

  /**
   * Returns a new instance with all dependencies injected.
   *
   * @return The fully provisioned instance.
   */
  @Override
  public CartWithItemsFragment get()
  {
    // The fragment is built with its no-argument constructor, which does not set the arguments
    // bundle that newInstance sets.
    CartWithItemsFragment result = new CartWithItemsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   *
   * @param object An instance of the given type.
   * @throws NullPointerException if the object is null.
   */
  @Override
  public void injectMembers(CartWithItemsFragment object)
  {
    // The fields are filled first and the superclass members are injected last. attach must
    // already have run, or these bindings are null.
    object.bus = busBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    tvFragmentBinding.injectMembers(object);
  }

}
