/*
 * Dagger binding that builds ShowsTabletLandscapeFragment and fills its injected fields. The
 * linker calls attach first to resolve the Bus binding, the OneTwoThreeApi binding and the members
 * binding of TVFragment. get and injectMembers read those bindings, so neither works before attach
 * has run. get makes a fresh instance on each call, sets the Bus and API fields, then passes the
 * object up so TVFragment's own fields are filled.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ShowsTabletLandscapeFragment$$InjectAdapter extends Binding<ShowsTabletLandscapeFragment> {
    private Binding<Bus> bus;
    private Binding<OneTwoThreeApi> oneTwoThreeApi;
    private Binding<TVFragment> supertype;

    public ShowsTabletLandscapeFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.shows.ShowsTabletLandscapeFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsTabletLandscapeFragment", false, ShowsTabletLandscapeFragment.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShowsTabletLandscapeFragment.class, ShowsTabletLandscapeFragment$$InjectAdapter.class.getClassLoader());
        this.oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ShowsTabletLandscapeFragment.class, ShowsTabletLandscapeFragment$$InjectAdapter.class.getClassLoader());
        // Requested by its members key, so this binding only fills TVFragment's fields into an
        // object it is handed and never constructs one.
        this.supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ShowsTabletLandscapeFragment.class, ShowsTabletLandscapeFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public ShowsTabletLandscapeFragment get() {
        ShowsTabletLandscapeFragment result = new ShowsTabletLandscapeFragment();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(ShowsTabletLandscapeFragment object) {
        object.bus = this.bus.get();
        object.oneTwoThreeApi = this.oneTwoThreeApi.get();
        // Fields declared here are set first, then the supertype binding fills the fields declared
        // on TVFragment.
        this.supertype.injectMembers(object);
    }
}
