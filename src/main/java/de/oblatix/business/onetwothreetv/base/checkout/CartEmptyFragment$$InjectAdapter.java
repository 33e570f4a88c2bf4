/*
 * Supplies dependency injection for CartEmptyFragment. attach asks the linker for three bindings:
 * the event bus, the API and the TVFragment members injector. injectMembers then copies the bus
 * and the API into the fragment's public fields and hands the object on to the superclass
 * injector. attach must run before get or injectMembers, because both read the bindings it sets.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Injects the dependencies of CartEmptyFragment.
 */
public final class CartEmptyFragment$$InjectAdapter extends Binding<CartEmptyFragment> {
    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
    private Binding<TVFragment> superBinding;

    /**
     * Registers under both the plain class key and the members/ key, so the fragment can be
     * requested as a new instance or can only have its fields filled.
     */
    public CartEmptyFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.checkout.CartEmptyFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartEmptyFragment", false, CartEmptyFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CartEmptyFragment.class, CartEmptyFragment$$InjectAdapter.class.getClassLoader());
        this.oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CartEmptyFragment.class, CartEmptyFragment$$InjectAdapter.class.getClassLoader());
        this.superBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", CartEmptyFragment.class, CartEmptyFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public CartEmptyFragment get() {
        CartEmptyFragment result = new CartEmptyFragment();
        // A fragment built here with the no-argument constructor is filled the same way as one
        // created elsewhere.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CartEmptyFragment object) {
        object.bus = busBinding.get();
        object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
        // Fields declared by TVFragment are filled last, after this class's own two.
        this.superBinding.injectMembers(object);
    }
}
