/*
 * Dagger binding that builds DeviceInformation through its constructor. attach looks up the
 * binding for the API type by its key. get asks that binding for an instance and passes it to a
 * new DeviceInformation. attach must run before get, or get dereferences a null binding.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class DeviceInformation$$InjectAdapter extends Binding<DeviceInformation> {
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;

    public DeviceInformation$$InjectAdapter() {
        // The false flag marks the binding as non-singleton, so each get returns a new
        // DeviceInformation.
        super("de.oblatix.business.onetwothreetv.base.utils.DeviceInformation", "members/de.oblatix.business.onetwothreetv.base.utils.DeviceInformation", false, DeviceInformation.class);
    }

    @Override
    public void attach(Linker linker) {
        this.oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", DeviceInformation.class, DeviceInformation$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public DeviceInformation get() {
        return new DeviceInformation(this.oneTwoThreeApiBinding.get());
    }
}
