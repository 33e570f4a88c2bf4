/*
 * Builds and fills CartCheckoutFinishedFragment objects for Dagger. attach asks the linker for the
 * API, event bus and TVFragment member bindings, and get and injectMembers then read from them.
 * The linker must call attach first, because until then all three binding fields are null.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class CartCheckoutFinishedFragment$$InjectAdapter extends Binding<CartCheckoutFinishedFragment> {
	private Binding<OneTwoThreeApi> apiBinding;

	private Binding<Bus> busBinding;

	private Binding<TVFragment> supertypeBinding;

	public CartCheckoutFinishedFragment$$InjectAdapter() {
		// The first two keys are the class name for providing and the members/ prefixed name for
		// field injection. false marks the binding as not singleton, so each get call creates a
		// new fragment.
		super("de.oblatix.business.onetwothreetv.base.checkout.CartCheckoutFinishedFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartCheckoutFinishedFragment", false, CartCheckoutFinishedFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		apiBinding = (Binding<OneTwoThreeApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CartCheckoutFinishedFragment.class, CartCheckoutFinishedFragment$$InjectAdapter.class.getClassLoader());
		busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", CartCheckoutFinishedFragment.class, CartCheckoutFinishedFragment$$InjectAdapter.class.getClassLoader());
		// TVFragment is requested by its members key, so only its injectable fields are filled and
		// no TVFragment instance is provided.
		supertypeBinding = (Binding<TVFragment>)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", CartCheckoutFinishedFragment.class, CartCheckoutFinishedFragment$$InjectAdapter.class.getClassLoader(), false, true);
	}

	@Override
	public CartCheckoutFinishedFragment get() {
		CartCheckoutFinishedFragment result = new CartCheckoutFinishedFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CartCheckoutFinishedFragment object) {
		object.api = apiBinding.get();
		object.bus = busBinding.get();
		// The superclass fields are injected after this class's own api and bus fields.
		supertypeBinding.injectMembers(object);
	}

}
