/*
 * Supplies DeliveryOtherAdressFragment instances to the Dagger object graph and fills their
 * injected fields. attach looks up the bindings for Bus, OneTwoThreeApi and the TVFragment
 * members. get and injectMembers then read from those bindings, so attach must run before either
 * of them.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Injection Adapter generiert durch Dagger für {@link DeliveryOtherAdressFragment}.
 */
public final class DeliveryOtherAdressFragment$$InjectAdapter extends Binding<DeliveryOtherAdressFragment>
{
    /**
     * These three bindings are set only in attach and stay null until the linker has attached this
     * adapter.
     */
    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
    private Binding<TVFragment> tvFragmentBinding;
    @Override
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DeliveryOtherAdressFragment.class, DeliveryOtherAdressFragment$$InjectAdapter.class.getClassLoader());
        oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", DeliveryOtherAdressFragment.class, DeliveryOtherAdressFragment$$InjectAdapter.class.getClassLoader());
        // The members/ key asks for the binding that injects TVFragment's own fields, not for a
        // provider of TVFragment objects.
        tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", DeliveryOtherAdressFragment.class, DeliveryOtherAdressFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public DeliveryOtherAdressFragment get() {
        // The fragment is built through its no-argument constructor and filled in afterwards, so
        // its injected fields are still null inside the constructor.
        DeliveryOtherAdressFragment result = new DeliveryOtherAdressFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DeliveryOtherAdressFragment object) {
        object.bus = busBinding.get();
        object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
        // Delegating to the TVFragment members binding sets the superclass's injected fields as
        // well as the two set above.
        tvFragmentBinding.injectMembers(object);
    }
    public DeliveryOtherAdressFragment$$InjectAdapter() {
        // The class name is the key for providing and the members/ form is the key for field
        // injection. false marks the binding as not a singleton, so every get() returns a new
        // fragment.
        super("de.oblatix.business.onetwothreetv.base.checkout.DeliveryOtherAdressFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryOtherAdressFragment", false, DeliveryOtherAdressFragment.class);
    }

}
