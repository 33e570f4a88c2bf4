/*
 * Dagger binding that builds ShopLandingPageFragment and fills its injected fields. attach asks
 * the linker for bindings of FactFinderApi, OneTwoThreeApi and Bus, plus the members binding of
 * TVFragment. get creates a fragment and passes it to injectMembers, which sets the three fields
 * and then lets the supertype binding inject what TVFragment declares. attach must run before get
 * or injectMembers, since every binding field stays null until then.
 */
package de.oblatix.business.onetwothreetv.base.shop;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ShopLandingPageFragment$$InjectAdapter extends Binding<ShopLandingPageFragment> {
    private Binding<FactFinderApi> factFinderApiBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
    private Binding<Bus> busBinding;
    private Binding<TVFragment> supertype;

    public ShopLandingPageFragment$$InjectAdapter() {
        // The first key lets the fragment be provided and the second lets members be injected into
        // an existing instance; false marks the binding as not a singleton, so each get returns a
        // new fragment.
        super("de.oblatix.business.onetwothreetv.base.shop.ShopLandingPageFragment", "members/de.oblatix.business.onetwothreetv.base.shop.ShopLandingPageFragment", false, ShopLandingPageFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.factFinderApiBinding = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", ShopLandingPageFragment.class, getClass().getClassLoader());
        this.oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ShopLandingPageFragment.class, getClass().getClassLoader());
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShopLandingPageFragment.class, getClass().getClassLoader());
        this.supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ShopLandingPageFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public ShopLandingPageFragment get() {
        ShopLandingPageFragment result = new ShopLandingPageFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShopLandingPageFragment object) {
        object.factFinderApi = (FactFinderApi) this.factFinderApiBinding.get();
        object.api = (OneTwoThreeApi) this.oneTwoThreeApiBinding.get();
        object.bus = (Bus) this.busBinding.get();
        // The superclass members are injected after this class's own three fields.
        this.supertype.injectMembers(object);
    }
}
