/*
 * Dagger binding that creates and injects ShowFilterFragment. attach looks up the Bus binding and
 * the TVFragment members binding through the linker. get constructs a fragment and passes it to
 * injectMembers, which sets the bus field and then lets the TVFragment binding fill the inherited
 * fields. attach has to run before get or injectMembers, because both bindings stay null until it
 * does.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class ShowFilterFragment$$InjectAdapter extends Binding<ShowFilterFragment> {
    private Binding<Bus> bus;

    private Binding<TVFragment> supertype;

    public ShowFilterFragment$$InjectAdapter() {
        // Provide key, members key, not a singleton, and the class that requires this binding.
        super("de.oblatix.business.onetwothreetv.base.shows.ShowFilterFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowFilterFragment", false, ShowFilterFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShowFilterFragment.class, ShowFilterFragment$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ShowFilterFragment.class, ShowFilterFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public ShowFilterFragment get() {
        ShowFilterFragment result = new ShowFilterFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShowFilterFragment mainActivity) {
        mainActivity.bus = bus.get();
        // The superclass binding runs after the own field, so TVFragment members are injected on
        // the same instance.
        supertype.injectMembers(mainActivity);
    }
}
