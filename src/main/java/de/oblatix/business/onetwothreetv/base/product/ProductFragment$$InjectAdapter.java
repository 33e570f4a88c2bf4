package de.oblatix.business.onetwothreetv.base.product;

import com.squareup.otto.Bus;

import dagger.internal.Binding;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A Binding representing a type that can be injected or provided. This can be used
 * to reference a member type - a field, a method parameter or a constructor
 * parameter.
 */
public final class ProductFragment$$InjectAdapter extends Binding<ProductFragment> {
  private Binding<Bus> busBinding;
  private Binding<FactFinderApi> factFinderApiBinding;
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVFragment> tvFragmentBinding;

  /** Constructs a new ProductFragment binding. */
  public ProductFragment$$InjectAdapter() {
    // The first key is the provider key, the second the members-injection key. false means it is
    // not a singleton.
    super("de.oblatix.business.onetwothreetv.base.product.ProductFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductFragment", false, ProductFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(dagger.internal.Linker linker) {
    busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ProductFragment.class, ProductFragment$$InjectAdapter.class.getClassLoader());
    factFinderApiBinding = (Binding<FactFinderApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", ProductFragment.class, ProductFragment$$InjectAdapter.class.getClassLoader());
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ProductFragment.class, ProductFragment$$InjectAdapter.class.getClassLoader());
    // The supertype binding is requested as members-only, so TVFragment's own fields are injected
    // too.
    tvFragmentBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProductFragment.class, ProductFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Returns the binding's member value in the formal type parameter.
   */
  @Override
  public ProductFragment get() {
    ProductFragment result = new ProductFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code object}. This includes injecting into the
   * supertype {@code members/de.oblatix.business.onetwothreetv.base.TVFragment}.
   */
  @Override
  public void injectMembers(ProductFragment object) {
    // This sets package-private @Inject fields, which is why those fields are not private. It must
    // run before onResume uses bus.
    object.bus = busBinding.get();
    object.factFinderApi = factFinderApiBinding.get();
    object.api = oneTwoThreeApiBinding.get();
    // Supertype injection runs after this class's own fields.
    tvFragmentBinding.injectMembers(object);
  }

}
