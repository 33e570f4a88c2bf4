/*
 * Dagger binding that builds a DeliveryPackstationFragment and fills its injected fields. attach
 * looks up the bindings for the event bus, the API and the members of TVFragment. get constructs
 * the fragment with its no-argument constructor and hands it to injectMembers, which sets this
 * class's two fields and then lets the superclass binding inject TVFragment's own. attach has to
 * run first, since the three binding fields stay null until then.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Dagger binding that creates a {@link DeliveryPackstationFragment} and injects its fields.
 */
public final class DeliveryPackstationFragment$$InjectAdapter extends Binding<DeliveryPackstationFragment>{

    private Binding<Bus> bus;
    private Binding<OneTwoThreeApi> oneTwoThreeApi;
    private Binding<TVFragment> supertype;

    public DeliveryPackstationFragment$$InjectAdapter() {
        // The second key, with the members/ prefix, is the one used for field injection only;
        // false marks the binding as not a singleton, so each get returns a new fragment.
        super("de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment", false, DeliveryPackstationFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding) linker.requestBinding("com.squareup.otto.Bus", DeliveryPackstationFragment.class, getClass().getClassLoader() );
        oneTwoThreeApi = (Binding) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", DeliveryPackstationFragment.class, getClass().getClassLoader() );
        supertype = (Binding) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", DeliveryPackstationFragment.class, getClass().getClassLoader(), false, true );
    }

    @Override
    public DeliveryPackstationFragment get() {
        DeliveryPackstationFragment f = new DeliveryPackstationFragment();
        injectMembers(f);
        return f;
    }

    @Override
    public void injectMembers(DeliveryPackstationFragment f) {
        f.bus = (Bus) bus.get();
        f.oneTwoThreeApi = (OneTwoThreeApi) oneTwoThreeApi.get();
        supertype.injectMembers(f);
    }
}
