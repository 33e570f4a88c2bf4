/*
 * Dagger binding that creates ShowsOverviewFragment instances and injects their fields. attach
 * must run before get or injectMembers, because it requests the OneTwoThreeApi and Bus bindings
 * and TVFragment's members binding that both of those use. injectMembers sets the fragment's api
 * and bus fields. It then hands the same object to the superclass binding so that TVFragment's own
 * injected members are filled as well.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ShowsOverviewFragment$$InjectAdapter extends Binding<ShowsOverviewFragment> {
    private Binding<OneTwoThreeApi> api;
    private Binding<Bus> bus;
    private Binding<TVFragment> supertype;

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ShowsOverviewFragment.class, ShowsOverviewFragment$$InjectAdapter.class.getClassLoader());
        this.bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShowsOverviewFragment.class, ShowsOverviewFragment$$InjectAdapter.class.getClassLoader());
        this.supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ShowsOverviewFragment.class, ShowsOverviewFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    public ShowsOverviewFragment$$InjectAdapter() {
        // The first key is used when the fragment itself is requested, the members key when an
        // existing instance is injected; false marks the binding as not a singleton.
        super("de.oblatix.business.onetwothreetv.base.shows.ShowsOverviewFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsOverviewFragment", false, ShowsOverviewFragment.class);
    }

    @Override // dagger.internal.Binding
    public ShowsOverviewFragment get() {
        // Each call builds a new fragment and runs the same member injection an existing instance
        // would get.
        ShowsOverviewFragment result = new ShowsOverviewFragment();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(ShowsOverviewFragment object) {
        object.api = this.api.get();
        object.bus = this.bus.get();
        // Superclass members are injected after this class's fields, on the same object.
        this.supertype.injectMembers(object);
    }
}
