/*
 * A Dagger binding that creates an AppBirthdayFragment and fills its injected fields. The linker
 * calls attach first to resolve the bindings for the bus, both APIs and the TVFragment members.
 * get and injectMembers read those bindings, so they work only after attach.
 */
package de.oblatix.business.onetwothreetv.base.appbirthday;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class AppBirthdayFragment$$InjectAdapter extends Binding<AppBirthdayFragment> {
    private Binding<Bus> bus;
    private Binding<OneTwoThreeApi> api;
    private Binding<FactFinderApi> factFinderApi;
    private Binding<TVFragment> supertype;

    public AppBirthdayFragment$$InjectAdapter() {
        // The first key names the provided type and the second the members-injection key. false
        // marks the binding as not a singleton.
        super("de.oblatix.business.onetwothreetv.base.appbirthday.AppBirthdayFragment", "members/de.oblatix.business.onetwothreetv.base.appbirthday.AppBirthdayFragment", false, AppBirthdayFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AppBirthdayFragment.class, getClass().getClassLoader());
        this.api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", AppBirthdayFragment.class, getClass().getClassLoader());
        this.factFinderApi = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", AppBirthdayFragment.class, getClass().getClassLoader());
        // Injecting the supertype's members covers fields declared in TVFragment. The false flag
        // allows TVFragment to have no injectable members.
        this.supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", AppBirthdayFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public AppBirthdayFragment get() {
        AppBirthdayFragment result = new AppBirthdayFragment();
        // get always builds a new instance; it does not cache one.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AppBirthdayFragment object) {
        object.bus = this.bus.get();
        object.api = this.api.get();
        object.factFinderApi = this.factFinderApi.get();
        // Superclass members are injected after this class's own three fields.
        this.supertype.injectMembers(object);
    }
}
