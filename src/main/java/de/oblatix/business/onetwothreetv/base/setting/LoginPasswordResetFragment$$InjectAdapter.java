/*
 * Dagger binding that creates LoginPasswordResetFragment instances and sets their injected fields.
 * attach requests the Bus and OneTwoThreeApi bindings by key and the members binding of
 * TVFragment. get builds a fragment and hands it to injectMembers, which sets bus and
 * oneTwoThreeApi and then lets the TVFragment binding inject the inherited members. attach has to
 * run before the other two methods, because they read the bindings it stores.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class LoginPasswordResetFragment$$InjectAdapter extends Binding<LoginPasswordResetFragment> {
    private Binding<OneTwoThreeApi> oneTwoThreeApi;
    private Binding<Bus> bus;
    private Binding<TVFragment> fragment;

	@Override
	public void attach(Linker v) {
        bus = (Binding<Bus>) v.requestBinding("com.squareup.otto.Bus", LoginPasswordResetFragment.class, this.getClass().getClassLoader());
        oneTwoThreeApi = (Binding<OneTwoThreeApi>) v.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", LoginPasswordResetFragment.class, this.getClass().getClassLoader());
		// The "members/" key gives a binding that only injects fields into an object built
		// elsewhere, as injectMembers needs for the superclass.
		fragment = (Binding<TVFragment>) v.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", LoginPasswordResetFragment.class, this.getClass().getClassLoader(), false, true);
	}

	@Override
	public LoginPasswordResetFragment get() {
		LoginPasswordResetFragment instance = new LoginPasswordResetFragment();
		injectMembers(instance);
		return instance;
	}

	@Override
	public void injectMembers(LoginPasswordResetFragment object) {
        object.bus = this.bus.get();
        object.oneTwoThreeApi = this.oneTwoThreeApi.get();
		// The subclass fields are set first, then the TVFragment members are injected into the
		// same object.
		this.fragment.injectMembers(object);
	}

	public LoginPasswordResetFragment$$InjectAdapter() {
		// The provide key and the members key under which the linker finds this adapter; false is
		// passed as the singleton flag.
		super("de.oblatix.business.onetwothreetv.base.setting.LoginPasswordResetFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LoginPasswordResetFragment", false, LoginPasswordResetFragment.class);
	}
}
