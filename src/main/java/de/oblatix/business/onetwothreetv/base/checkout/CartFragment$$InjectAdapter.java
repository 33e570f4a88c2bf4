/*
 * Supplies CartFragment instances for Dagger and fills their injected fields. attach must run
 * first, because it resolves the Bus, OneTwoThreeApi and TVFragment members bindings that get and
 * injectMembers read. get builds a new fragment and hands it to injectMembers. injectMembers sets
 * the two fields and then lets the TVFragment binding inject the superclass's members.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A binding for {@link de.oblatix.business.onetwothreetv.base.checkout.CartFragment}'s members.
 */
public final class CartFragment$$InjectAdapter extends Binding<CartFragment> {
  private Binding<Bus> busBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVFragment> tvFragmentBinding;

  public CartFragment$$InjectAdapter() {
    // The members/ prefixed key lets field injection be requested apart from construction. false
    // marks the binding as not a singleton, so each get returns a new fragment.
    super("de.oblatix.business.onetwothreetv.base.checkout.CartFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartFragment", false, CartFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CartFragment.class, getClass().getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CartFragment.class, getClass().getClassLoader());
    // The members/ key asks for TVFragment's field injection rather than a way to build a
    // TVFragment.
    tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", CartFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public de.oblatix.business.onetwothreetv.base.checkout.CartFragment get() {
    de.oblatix.business.onetwothreetv.base.checkout.CartFragment result = new de.oblatix.business.onetwothreetv.base.checkout.CartFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(de.oblatix.business.onetwothreetv.base.checkout.CartFragment object) {
    object.bus = busBinding.get();
    object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
    tvFragmentBinding.injectMembers(object);
  }
}
