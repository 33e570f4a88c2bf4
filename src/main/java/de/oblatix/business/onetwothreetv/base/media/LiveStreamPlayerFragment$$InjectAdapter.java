/*
 * Dagger binding that both creates LiveStreamPlayerFragment instances and injects their fields,
 * including those declared by TVFragment. attach requests one binding for each injected type plus
 * a members binding for the supertype, and it must run before get or injectMembers. get uses the
 * no-argument constructor, so fragments created this way carry no arguments from newInstance.
 */
package de.oblatix.business.onetwothreetv.base.media;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;

/**
 * A {@code javax.inject.Provider} implementation that supports the supertype's {@code MembersInjector}.
 * 
 */
public final class LiveStreamPlayerFragment$$InjectAdapter extends Binding<LiveStreamPlayerFragment> {
    private Binding<OneTwoThreeApi> oneTwoThreeApi;
    private Binding<Bus> bus;
    private Binding<LiveTVManager> liveTvManager;
    private Binding<TVFragment> supertype;

    public LiveStreamPlayerFragment$$InjectAdapter() {
        // Unlike the dialog binding, this one passes a provider key, which goes with the get
        // implementation below.
        super("de.oblatix.business.onetwothreetv.base.media.LiveStreamPlayerFragment", "members/de.oblatix.business.onetwothreetv.base.media.LiveStreamPlayerFragment", false, LiveStreamPlayerFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", LiveStreamPlayerFragment.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LiveStreamPlayerFragment.class, getClass().getClassLoader());
        liveTvManager = (Binding<LiveTVManager>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.live.LiveTVManager", LiveStreamPlayerFragment.class, getClass().getClassLoader());
        // Members-only key for TVFragment, so the supertype's fields are filled through that
        // binding rather than here.
        supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", LiveStreamPlayerFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public LiveStreamPlayerFragment get() {
        LiveStreamPlayerFragment result = new LiveStreamPlayerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LiveStreamPlayerFragment object) {
        object.oneTwoThreeApi = oneTwoThreeApi.get();
        object.bus = bus.get();
        object.liveTvManager = liveTvManager.get();
        // The subclass fields are set first and the supertype's fields afterwards.
        supertype.injectMembers(object);
    }
}
