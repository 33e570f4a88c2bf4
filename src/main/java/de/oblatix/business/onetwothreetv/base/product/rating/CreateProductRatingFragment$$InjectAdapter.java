/*
 * Creates and injects CreateProductRatingFragment for the dependency graph. attach() resolves the
 * OneTwoThreeApi binding and the TVFragment members binding. injectMembers() sets the fragment's
 * api field and then lets the superclass binding inject its own fields, and get() constructs a
 * fragment and injects it. attach() has to run first, or both binding fields are still null.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class CreateProductRatingFragment$$InjectAdapter extends Binding<CreateProductRatingFragment> {
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<TVFragment> tvFragmentBinding;

  public CreateProductRatingFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingFragment", "members/de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingFragment", false, CreateProductRatingFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CreateProductRatingFragment.class, getClass().getClassLoader());
    // Requested by members key, since TVFragment's fields are injected into an already existing
    // object.
    tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", CreateProductRatingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(CreateProductRatingFragment object) {
    object.api = apiBinding.get();
    tvFragmentBinding.injectMembers(object);
  }

  @Override
  public CreateProductRatingFragment get() {
    CreateProductRatingFragment result = new CreateProductRatingFragment();
    injectMembers(result);
    return result;
  }

}
