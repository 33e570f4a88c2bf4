package de.oblatix.business.onetwothreetv.base.prebid;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A binding that injects the {@code @Inject} annotated fields of PrebidsFragment.
 */
public final class PrebidsFragment$$InjectAdapter extends Binding<PrebidsFragment> {
    /**
     * Dagger binding for PrebidsFragment's injected fields; the fragment gets bus and api, then
     * TVFragment's own members.
     */
    private Binding<Bus> bus;
    private Binding<OneTwoThreeApi> api;
    private Binding<TVFragment> supertype;

    /**
     * Creates a new PrebidsFragment$$InjectAdapter.
     */
    public PrebidsFragment$$InjectAdapter() {
        // The key is the class name, and the "members/" prefix marks member injection; false means
        // the binding is not a singleton.
        super("de.oblatix.business.onetwothreetv.base.prebid.PrebidsFragment", "members/de.oblatix.business.onetwothreetv.base.prebid.PrebidsFragment", false, PrebidsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependencies.
     *
     * @param linker the linker used to obtain the bindings/providers of this binding's dependencies
     */
    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PrebidsFragment.class, PrebidsFragment$$InjectAdapter.class.getClassLoader());
        api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", PrebidsFragment.class, PrebidsFragment$$InjectAdapter.class.getClassLoader());
        // The trailing flags request member injection only for the supertype, so TVFragment's
        // fields are filled without constructing it.
        supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", PrebidsFragment.class, PrebidsFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<T>}.
     *
     * @return The fully provisioned instance.
     */
    @Override
    public PrebidsFragment get() {
        PrebidsFragment result = new PrebidsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying the contract for {@code Provider<T>}.
     *
     * @param object The instance to inject members on.
     */
    @Override
    public void injectMembers(PrebidsFragment object) {
        object.bus = bus.get();
        object.api = api.get();
        // Supertype injection runs after this class's own fields.
        supertype.injectMembers(object);
    }
}
