/*
 * Supplies ShowsFragment instances to a Dagger object graph. attach asks the linker for bindings
 * of the Otto Bus, the OneTwoThreeApi and the members of TVFragment. get and injectMembers then
 * fill the fragment's fields from those bindings, so attach must run first, since all three
 * binding fields stay null until then.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class ShowsFragment$$InjectAdapter extends Binding<ShowsFragment> {
    private Binding<Bus> bus;
    private Binding<OneTwoThreeApi> oneTwoThreeApi;
    private Binding<TVFragment> supertype;

    public ShowsFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.shows.ShowsFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsFragment", false, ShowsFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShowsFragment.class, getClass().getClassLoader());
        oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ShowsFragment.class, getClass().getClassLoader());
        supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ShowsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public ShowsFragment get() {
        ShowsFragment result = new ShowsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShowsFragment object) {
        object.bus = bus.get();
        object.oneTwoThreeApi = oneTwoThreeApi.get();
        // The TVFragment members binding runs after this class's two fields are set, so the fields
        // declared in the superclass are injected too.
        supertype.injectMembers(object);
    }
}
