/*
 * Dagger binding that builds a PaypalFragment and fills its three injected fields. attach resolves
 * the bus, the two API bindings and the members-only binding of TVFragment; get constructs the
 * fragment and passes it to injectMembers. The subclass fields are set first and the superclass
 * binding runs last, and none of this works before attach has filled the binding fields.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.PaypalApi;

/**
 * Dagger binding that creates a {@link PaypalFragment} and injects its fields.
 */
public final class PaypalFragment$$InjectAdapter extends Binding<PaypalFragment>{

    private Binding<Bus> bus;
    private Binding<OneTwoThreeApi> oneTwoThreeApi;
    private Binding<PaypalApi> paypalApi;
    private Binding<TVFragment> supertype;

    public PaypalFragment$$InjectAdapter() {
        // false marks the binding as not a singleton, so every get builds a new fragment.
        super("de.oblatix.business.onetwothreetv.base.checkout.PaypalFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.PaypalFragment", false, PaypalFragment.class);
    }

    @Override
    public void attach( Linker linker ) {
        bus = (Binding) linker.requestBinding("com.squareup.otto.Bus", PaypalFragment.class, getClass().getClassLoader() );
        paypalApi = (Binding) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.PaypalApi", PaypalFragment.class, getClass().getClassLoader() );
        oneTwoThreeApi = (Binding) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", PaypalFragment.class, getClass().getClassLoader() );
        // Requested through the members/ key, so the superclass binding only injects fields and
        // never constructs a TVFragment.
        supertype = (Binding) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", PaypalFragment.class, getClass().getClassLoader(), false, true );
    }

    @Override
    public PaypalFragment get() {
        PaypalFragment result = new PaypalFragment();
        injectMembers(result );
        return result;
    }

    @Override
    public void injectMembers( PaypalFragment object ) {
        object.bus = (Bus) bus.get();
        object.paypalApi = (PaypalApi) paypalApi.get();
        object.oneTwoThreeApi = (OneTwoThreeApi) oneTwoThreeApi.get();
        supertype.injectMembers(object );
    }
}
