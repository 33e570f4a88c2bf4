/*
 * Supplies SaleOverviewFragment instances to the Dagger object graph and fills their injected
 * fields. attach must run before get or injectMembers, because both read the four bindings it
 * stores, and the linker resolves each key string into one of them. injectMembers sets the two API
 * clients and the event bus, then hands the same object to the TVFragment members binding.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class SaleOverviewFragment$$InjectAdapter extends Binding<SaleOverviewFragment> {
    private Binding<FactFinderApi> factFinderApiBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
    private Binding<Bus> busBinding;
    private Binding<TVFragment> supertypeBinding;

    public SaleOverviewFragment$$InjectAdapter() {
        // The first key provides whole instances, the members/ key only injects fields into
        // existing ones; the false argument marks the binding as not a singleton, so each get call
        // builds a new fragment.
        super("de.oblatix.business.onetwothreetv.base.sale.SaleOverviewFragment", "members/de.oblatix.business.onetwothreetv.base.sale.SaleOverviewFragment", false, SaleOverviewFragment.class);
    }

    /**
     * Requests the bindings of the injected fields and of the supertype.
     */
    @Override
    public void attach(Linker linker) {
        factFinderApiBinding = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", SaleOverviewFragment.class, SaleOverviewFragment$$InjectAdapter.class.getClassLoader());
        oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", SaleOverviewFragment.class, SaleOverviewFragment$$InjectAdapter.class.getClassLoader());
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SaleOverviewFragment.class, SaleOverviewFragment$$InjectAdapter.class.getClassLoader());
        // The members/ prefix asks for TVFragment's field injector rather than a provider, so it
        // fills an existing object instead of constructing one.
        supertypeBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", SaleOverviewFragment.class, SaleOverviewFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Creates a new fragment and injects its members.
     */
    @Override
    public SaleOverviewFragment get() {
        SaleOverviewFragment result = new SaleOverviewFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code Inject}-annotated fields of the given instance.
     */
    @Override
    public void injectMembers(SaleOverviewFragment object) {
        object.factFinderApi = factFinderApiBinding.get();
        object.api = oneTwoThreeApiBinding.get();
        object.bus = busBinding.get();
        // Without this call the fields declared in TVFragment would stay unset, since this adapter
        // only assigns the three fields of the subclass.
        supertypeBinding.injectMembers(object);
    }
}
