/*
 * Dagger 1 binding that creates and injects ProductTeaserFragment instances. attach has to run
 * first; it resolves the bindings for the event bus, the API and the members of the TVFragment
 * supertype. get builds a fragment and passes it to injectMembers, which sets the two fields and
 * then lets the supertype binding inject the inherited members. The fields written here must be
 * reachable from this package, so the fragment's injected fields are not private.
 */
package de.oblatix.business.onetwothreetv.base.product;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Dagger's Injector for {@link ProductTeaserFragment } instances.
 *
 */
public final class ProductTeaserFragment$$InjectAdapter extends Binding<ProductTeaserFragment> {
    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
    private Binding<TVFragment> supertypeBinding;

    public ProductTeaserFragment$$InjectAdapter() {
        // The first key is for providing instances, the second for member injection; false means a
        // new instance is built on each get rather than one shared singleton.
        super("de.oblatix.business.onetwothreetv.base.product.ProductTeaserFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductTeaserFragment", false, ProductTeaserFragment.class);
    }

    /**
     * Requests the bindings this adapter depends on.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductTeaserFragment.class, ProductTeaserFragment$$InjectAdapter.class.getClassLoader());
        oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ProductTeaserFragment.class, ProductTeaserFragment$$InjectAdapter.class.getClassLoader());
        // The trailing flags let this binding resolve even when TVFragment has no injectable
        // members of its own and mark it as a library binding.
        supertypeBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProductTeaserFragment.class, ProductTeaserFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Creates a new instance and injects its members.
     */
    @Override
    public ProductTeaserFragment get() {
        ProductTeaserFragment result = new ProductTeaserFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject} annotated fields of the given instance
     * and of its supertypes.
     */
    @Override
    public void injectMembers(ProductTeaserFragment object) {
        object.bus = busBinding.get();
        object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
        supertypeBinding.injectMembers(object);
    }
}
