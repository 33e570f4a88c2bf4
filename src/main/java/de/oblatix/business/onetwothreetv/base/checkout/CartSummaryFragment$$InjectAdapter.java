/*
 * Wires CartSummaryFragment into Dagger's linker. attach() resolves bindings for the API, the
 * event bus and the members binding of the TVFragment superclass, and get() and injectMembers()
 * then use them. attach() must therefore run first, or the binding fields are still null.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class CartSummaryFragment$$InjectAdapter extends Binding<CartSummaryFragment> {
   private Binding<OneTwoThreeApi> apiBinding;
   private Binding<TVFragment> tvFragmentBinding;
   private Binding<Bus> busBinding;

   @Override
   public void attach(Linker linker) {
      this.apiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CartSummaryFragment.class, this.getClass().getClassLoader());
      this.busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", CartSummaryFragment.class, this.getClass().getClassLoader());
      // The members/ key requests the superclass's field injection rather than a TVFragment
      // instance, so fields declared in TVFragment are filled as well.
      this.tvFragmentBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", CartSummaryFragment.class, this.getClass().getClassLoader(), false, true);
   }

   @Override
   public CartSummaryFragment get() {
      CartSummaryFragment fragment = new CartSummaryFragment();
      this.injectMembers(fragment);
      return fragment;
   }

   @Override
   public void injectMembers(CartSummaryFragment object) {
      object.api = this.apiBinding.get();
      object.bus = this.busBinding.get();
      // Superclass fields are injected only after this class's own two fields are set.
      this.tvFragmentBinding.injectMembers(object);
   }

   /**
    * Registers the provide key and the members key for CartSummaryFragment; the false flag marks
    * the binding as not a singleton.
    */
   public CartSummaryFragment$$InjectAdapter() {
      super("de.oblatix.business.onetwothreetv.base.checkout.CartSummaryFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartSummaryFragment", false, CartSummaryFragment.class);
   }
}
