/*
 * Dagger binding that creates ProductImageFragment and fills its injected fields. attach resolves
 * the Bus binding and the members binding for the TVFragment base class, so it must run before get
 * or injectMembers. get builds a fragment and calls injectMembers, which sets bus and then lets
 * the base-class binding fill the inherited fields.
 */
package de.oblatix.business.onetwothreetv.base.auction.viewpager;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class ProductImageFragment$$InjectAdapter extends Binding<ProductImageFragment> {
    private Binding<Bus> busBinding;
    private Binding<TVFragment> fragmentBinding;

    @Override
    public void attach(Linker linker) {
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductImageFragment.class, ProductImageFragment$$InjectAdapter.class.getClassLoader());
        this.fragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProductImageFragment.class, ProductImageFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public ProductImageFragment get() {
        ProductImageFragment productImageFragment = new ProductImageFragment();
        injectMembers(productImageFragment);
        return productImageFragment;
    }

    @Override
    public void injectMembers(ProductImageFragment productImageFragment) {
        productImageFragment.bus = this.busBinding.get();
        this.fragmentBinding.injectMembers(productImageFragment);
    }

    public ProductImageFragment$$InjectAdapter() {
        // The first key provides instances and the members/ key does field injection only. False
        // marks the binding as not a singleton, so each get returns a new fragment.
        super("de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment", "members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment", false, ProductImageFragment.class);
    }
}
