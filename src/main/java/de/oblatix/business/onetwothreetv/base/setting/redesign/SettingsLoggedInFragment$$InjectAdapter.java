/*
 * Builds and injects SettingsLoggedInFragment for a Dagger linker. attach must run first, because
 * it fetches the bindings for Bus, OneTwoThreeApi and TVFragment's members. get creates a fragment
 * and passes it to injectMembers, which sets bus and api and then lets the supertype binding fill
 * TVFragment's own fields.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class SettingsLoggedInFragment$$InjectAdapter extends Binding<SettingsLoggedInFragment> {
    private Binding<Bus> busBinding;
    private Binding<OneTwoThreeApi> apiBinding;
    private Binding<TVFragment> tvFragmentBinding;

    @Override
    public void attach(Linker linker) {
        // Each binding is keyed by its fully qualified class name. The members/ prefix on the
        // third key asks for a binding that injects the superclass's fields instead of providing
        // an instance.
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsLoggedInFragment.class, SettingsLoggedInFragment$$InjectAdapter.class.getClassLoader());
        apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", SettingsLoggedInFragment.class, SettingsLoggedInFragment$$InjectAdapter.class.getClassLoader());
        tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", SettingsLoggedInFragment.class, SettingsLoggedInFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public SettingsLoggedInFragment get() {
        SettingsLoggedInFragment object = new SettingsLoggedInFragment();
        injectMembers(object);
        return object;
    }

    @Override
    public void injectMembers(SettingsLoggedInFragment object) {
        object.bus = busBinding.get();
        object.api = apiBinding.get();
        // This runs after the two field assignments, so the superclass's injected fields are
        // filled on the same object.
        tvFragmentBinding.injectMembers(object);
    }

    public SettingsLoggedInFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLoggedInFragment", "members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLoggedInFragment", false, SettingsLoggedInFragment.class);
    }
}
