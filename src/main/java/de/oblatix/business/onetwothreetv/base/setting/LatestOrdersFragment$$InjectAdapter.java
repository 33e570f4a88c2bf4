/*
 * Dagger binding that creates LatestOrdersFragment instances and fills their injected fields.
 * attach asks the Linker for the Bus and OneTwoThreeApi bindings by key, plus the members binding
 * of TVFragment. get builds a new fragment and passes it to injectMembers, which sets bus and
 * oneTwoThreeApi and then lets the TVFragment binding inject the inherited members. attach must
 * run before get or injectMembers, because both read the bindings that attach stores.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class LatestOrdersFragment$$InjectAdapter extends Binding<LatestOrdersFragment> {
	private Binding<OneTwoThreeApi> oneTwoThreeApi;
	private Binding<Bus> bus;
	private Binding<TVFragment> fragment;

	@Override
	public void attach(Linker v) {
		bus = (Binding<Bus>) v.requestBinding("com.squareup.otto.Bus", LatestOrdersFragment.class, this.getClass().getClassLoader());
        oneTwoThreeApi = (Binding<OneTwoThreeApi>) v.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", LatestOrdersFragment.class, this.getClass().getClassLoader());
		// The "members/" key asks for a binding that injects fields into an existing object, not
		// one that builds it; injectMembers below uses it for the superclass part.
		fragment = (Binding<TVFragment>)  v.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", LatestOrdersFragment.class, this.getClass().getClassLoader(), false, true);
	}

	@Override
	public LatestOrdersFragment get() {
		LatestOrdersFragment instance = new LatestOrdersFragment();
		injectMembers(instance);
		return instance;
	}

	@Override
	public void injectMembers(LatestOrdersFragment instance) {
        instance.bus = this.bus.get();
        instance.oneTwoThreeApi = this.oneTwoThreeApi.get();
		this.fragment.injectMembers(instance);
	}

	public LatestOrdersFragment$$InjectAdapter() {
		// The first key is the one used to provide the fragment and the second the one used to
		// inject its members; the false argument is passed to Binding as the singleton flag.
		super("de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment", false, LatestOrdersFragment.class);
	}
}
