/*
 * Dagger 1 binding that builds and fills CartAddressFragment. attach must run before get or
 * injectMembers, because it fills the four binding fields those methods read. get constructs the
 * fragment with its no-argument constructor and passes it to injectMembers. The constructor
 * registers the keys under which the Linker finds this binding.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.PaypalApi;

/**
 * Dagger 1 binding for CartAddressFragment: it supplies the api, bus and paypalApi fields and then
 * the members of TVFragment.
 */
public final class CartAddressFragment$$InjectAdapter
    extends Binding<CartAddressFragment>
{
    /**
     * Null until attach has run; each is read in injectMembers.
     */
    private Binding<OneTwoThreeApi> apiBinding;
    private Binding<Bus> busBinding;
    private Binding<PaypalApi> paypalApiBinding;
    private Binding<TVFragment> fragmentMembersBinding;

    @Override
    public void attach(Linker linker)
    {
        this.apiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CartAddressFragment.class,
                                   CartAddressFragment$$InjectAdapter.class.getClassLoader());
        this.busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", CartAddressFragment.class, CartAddressFragment$$InjectAdapter.class.getClassLoader());
        this.paypalApiBinding = (Binding<PaypalApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.PaypalApi", CartAddressFragment.class, CartAddressFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" prefix requests a binding that only fills TVFragment's fields and does
        // not construct one.
        this.fragmentMembersBinding =
                (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", CartAddressFragment.class,
                                              CartAddressFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public CartAddressFragment get()
    {
        final CartAddressFragment newInstance = new CartAddressFragment();
        this.injectMembers(newInstance);
        return newInstance;
    }

    @Override
    public void injectMembers(CartAddressFragment instance)
    {
        instance.api = this.apiBinding.get();
        instance.bus = this.busBinding.get();
        instance.paypalApi = this.paypalApiBinding.get();
        // The superclass members are filled after this class's own three fields.
        this.fragmentMembersBinding.injectMembers(instance);
    }

    public CartAddressFragment$$InjectAdapter()
    {
        // Registers a provide key for get and a "members/" key for injectMembers; the false marks
        // the binding as not a singleton, so every get returns a new fragment.
        super("de.oblatix.business.onetwothreetv.base.checkout.CartAddressFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartAddressFragment", false, CartAddressFragment.class);
    }
}
