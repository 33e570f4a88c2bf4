/*
 * Dagger binding that creates and fills a FilterFragment. attach must run first, because it
 * resolves the Bus, FactFinderApi and TVFragment member-injection bindings through the linker.
 * injectMembers then assigns the two injected fields and lets the superclass binding inject
 * TVFragment's own members on the same object. get builds the fragment with its no-arg constructor
 * and runs that same injection.
 */
package de.oblatix.business.onetwothreetv.base.product;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;

public final class FilterFragment$$InjectAdapter extends Binding<FilterFragment> {
    private Binding<Bus> busBinding;
    private Binding<FactFinderApi> factFinderApiBinding;
    private Binding<TVFragment> fragmentBinding;

    @Override
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FilterFragment.class, FilterFragment$$InjectAdapter.class.getClassLoader());
        factFinderApiBinding = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", FilterFragment.class, FilterFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" key requests the superclass's field injector rather than a provider, so
        // inherited @Inject fields are filled on this fragment.
        fragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", FilterFragment.class, FilterFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(FilterFragment object) {
	    object.bus = busBinding.get();
	    object.factFinderApi = factFinderApiBinding.get();
	    fragmentBinding.injectMembers(object);
    }

    @Override
    public FilterFragment get() {
        FilterFragment result = new FilterFragment();
        injectMembers(result);
        return result;
    }

    public FilterFragment$$InjectAdapter() {
        // Registers both the provider key and the members key for FilterFragment. The false marks
        // it as not a singleton, so each get call yields a new fragment.
        super("de.oblatix.business.onetwothreetv.base.product.FilterFragment", "members/de.oblatix.business.onetwothreetv.base.product.FilterFragment", false, FilterFragment.class);
    }
}
