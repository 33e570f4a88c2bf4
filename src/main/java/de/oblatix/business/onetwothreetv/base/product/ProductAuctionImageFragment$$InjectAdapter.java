/*
 * Dagger binding that creates ProductAuctionImageFragment instances and fills their injected
 * fields. attach has to run first: it resolves the bindings for the API client, the event bus and
 * the TVFragment members binding, which get and injectMembers then use. Injection sets this
 * class's own fields and then delegates to the superclass binding for the inherited ones.
 */
package de.oblatix.business.onetwothreetv.base.product;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ProductAuctionImageFragment$$InjectAdapter extends Binding<ProductAuctionImageFragment> {
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<Bus> busBinding;
  private Binding<TVFragment> fragmentBinding;

  public ProductAuctionImageFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key; false marks
    // the binding as not a singleton.
    super("de.oblatix.business.onetwothreetv.base.product.ProductAuctionImageFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductAuctionImageFragment", false, ProductAuctionImageFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ProductAuctionImageFragment.class, ProductAuctionImageFragment$$InjectAdapter.class.getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductAuctionImageFragment.class, ProductAuctionImageFragment$$InjectAdapter.class.getClassLoader());
    // Requested by its members key, so this binding only injects inherited fields into an existing
    // object and never constructs a TVFragment.
    fragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProductAuctionImageFragment.class, ProductAuctionImageFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public ProductAuctionImageFragment get() {
    ProductAuctionImageFragment result = new ProductAuctionImageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProductAuctionImageFragment object) {
    object.api = apiBinding.get();
    object.bus = busBinding.get();
    // Superclass fields are injected after this class's own api and bus fields.
    fragmentBinding.injectMembers(object);
  }
}
