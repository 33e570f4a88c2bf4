package de.oblatix.business.onetwothreetv.base.brand;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A {@code Binding<BrandsFragment>} implementation which satisfies
 * dependencies of instances of BrandsFragment, as well
 * as providing them as requested.
 * <p/>
 * This class is an implementation detail of the dependency injection
 * framework and is not intended for use by application developers. Use the {@code @Inject}
 * annotation instead.
 */
public final class BrandsFragment$$InjectAdapter extends Binding<BrandsFragment> {
    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
    private Binding<FactFinderApi> factFinderApiBinding;
    private Binding<TVFragment> parentBinding;

    /**
     * Key is the class name, members key is prefixed with "members/"; false marks the binding as
     * not a singleton.
     */
    public BrandsFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.brand.BrandsFragment", "members/de.oblatix.business.onetwothreetv.base.brand.BrandsFragment", false, BrandsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together.
     */
    @Override public void attach(Linker linker) {
        // Each dependency is looked up by its fully qualified type name as the binding key.
        busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", BrandsFragment.class, BrandsFragment$$InjectAdapter.class.getClassLoader());
        oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", BrandsFragment.class, BrandsFragment$$InjectAdapter.class.getClassLoader());
        factFinderApiBinding = (Binding<FactFinderApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", BrandsFragment.class, BrandsFragment$$InjectAdapter.class.getClassLoader());
        // Requests the parent's members binding so fields declared in TVFragment are injected as
        // well.
        parentBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", BrandsFragment.class, BrandsFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Injects any member fields annotated with @Inject.
     */
    @Override public void injectMembers(BrandsFragment object) {
        object.bus = busBinding.get();
        object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
        object.factFinderApi = factFinderApiBinding.get();
        // Own fields are set before the parent's members are injected.
        parentBinding.injectMembers(object);
    }

    /**
     * Get the provided value by the binding key.
     */
    @Override public BrandsFragment get() {
        // Builds the fragment with its no-argument constructor and then fills its injected fields.
        BrandsFragment result = new BrandsFragment();
        injectMembers(result);
        return result;
    }
}
