/*
 * Dagger binding that constructs ProductFragmentSelfLoading, injects its event bus and then lets
 * the TVFragment members binding fill the inherited fields. attach has to run before get or
 * injectMembers, since it resolves both bindings through the linker.
 */
package de.oblatix.business.onetwothreetv.base.product;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class ProductFragmentSelfLoading$$InjectAdapter extends Binding<ProductFragmentSelfLoading> {
  private Binding<Bus> busBinding;
  private Binding<TVFragment> parentBinding;

  public ProductFragmentSelfLoading$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key; false marks
    // the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.product.ProductFragmentSelfLoading", "members/de.oblatix.business.onetwothreetv.base.product.ProductFragmentSelfLoading", false, ProductFragmentSelfLoading.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductFragmentSelfLoading.class, ProductFragmentSelfLoading$$InjectAdapter.class.getClassLoader());
    // Looked up by the members key, so it only injects into the object passed in and never creates
    // a TVFragment.
    parentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProductFragmentSelfLoading.class, ProductFragmentSelfLoading$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public ProductFragmentSelfLoading get() {
    ProductFragmentSelfLoading result = new ProductFragmentSelfLoading();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProductFragmentSelfLoading object) {
    object.bus = busBinding.get();
    // Inherited fields are injected after the bus.
    parentBinding.injectMembers(object);
  }
}
