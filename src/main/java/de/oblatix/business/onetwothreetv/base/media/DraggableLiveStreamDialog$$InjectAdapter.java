/*
 * Dagger binding that fills the two injected fields of an existing DraggableLiveStreamDialog. It
 * has a null provider key and only a members key, so it serves member injection only. attach must
 * run before injectMembers, otherwise the field bindings are still null.
 */
package de.oblatix.business.onetwothreetv.base.media;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;

public final class DraggableLiveStreamDialog$$InjectAdapter extends Binding<DraggableLiveStreamDialog> {
    private Binding<LiveTVManager> liveTvManager;
    private Binding<Bus> bus;

    public DraggableLiveStreamDialog$$InjectAdapter() {
        super(null, "members/de.oblatix.business.onetwothreetv.base.media.DraggableLiveStreamDialog", false, DraggableLiveStreamDialog.class);
    }

    @Override
    public void attach(Linker linker) {
        // Keys are fully qualified class names, and the dialog class is named as the requester of
        // both bindings.
        liveTvManager = (Binding<LiveTVManager>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.live.LiveTVManager", DraggableLiveStreamDialog.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DraggableLiveStreamDialog.class, getClass().getClassLoader());
    }

    @Override
    public void injectMembers(DraggableLiveStreamDialog object) {
        object.liveTvManager = liveTvManager.get();
        object.bus = bus.get();
    }
}
