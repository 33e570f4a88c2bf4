/*
 * Dagger binding that creates ProductVideoFragment and injects its API and event bus fields.
 * attach resolves three bindings: the API, the Bus, and the members binding for the TVFragment
 * base class. get constructs a fragment with its no-argument constructor and runs injectMembers.
 * That method assigns api and bus, then passes the same object to the base binding so inherited
 * fields are filled too. attach must run before get or injectMembers, since both use the bindings
 * it sets.
 */
package de.oblatix.business.onetwothreetv.base.auction.viewpager;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ProductVideoFragment$$InjectAdapter extends Binding<ProductVideoFragment> {
    private Binding<OneTwoThreeApi> apiBinding;
    private Binding<Bus> busBinding;
    private Binding<TVFragment> fragmentBinding;

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ProductVideoFragment.class, ProductVideoFragment$$InjectAdapter.class.getClassLoader());
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductVideoFragment.class, ProductVideoFragment$$InjectAdapter.class.getClassLoader());
        this.fragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProductVideoFragment.class, ProductVideoFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public ProductVideoFragment get() {
        ProductVideoFragment productVideoFragment = new ProductVideoFragment();
        injectMembers(productVideoFragment);
        return productVideoFragment;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(ProductVideoFragment productVideoFragment) {
        productVideoFragment.api = this.apiBinding.get();
        productVideoFragment.bus = this.busBinding.get();
        this.fragmentBinding.injectMembers(productVideoFragment);
    }

    /**
     * The plain class name is the key for providing instances, and the members/ key is for field
     * injection. False says the binding is not a singleton, so every get call builds a separate
     * fragment.
     */
    public ProductVideoFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductVideoFragment", "members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductVideoFragment", false, ProductVideoFragment.class);
    }
}
