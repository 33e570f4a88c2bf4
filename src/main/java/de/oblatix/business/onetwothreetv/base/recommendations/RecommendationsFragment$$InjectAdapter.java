/*
 * Binds RecommendationsFragment for Dagger. attach asks the linker for bindings to the Bus, the
 * OneTwoThreeApi and the members of TVFragment. It must run before get or injectMembers, because
 * both read those fields. get builds a fragment with the no-argument constructor and hands it to
 * injectMembers. That sets the two fields and then lets the supertype binding fill TVFragment's
 * own members.
 */
package de.oblatix.business.onetwothreetv.base.recommendations;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class RecommendationsFragment$$InjectAdapter extends Binding<RecommendationsFragment> {

	private Binding<Bus> bus;
	private Binding<OneTwoThreeApi> oneTwoThreeApi;
	private Binding<TVFragment> supertype;
	
	public RecommendationsFragment$$InjectAdapter() {
		// The first key names the provided type and the second the members injection; false means
		// instances are not kept as a singleton.
		super(	"de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsFragment",
				"members/de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsFragment",
				false,
				RecommendationsFragment.class
		  );
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		bus = (Binding<Bus>) linker.requestBinding(
				"com.squareup.otto.Bus",
				RecommendationsFragment.class,
				RecommendationsFragment$$InjectAdapter.class.getClassLoader()
		);
		oneTwoThreeApi = (Binding<OneTwoThreeApi>) linker.requestBinding(
				"de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
				RecommendationsFragment.class,
				RecommendationsFragment$$InjectAdapter.class.getClassLoader()
		);
		// Inject all fields of super class
		supertype = (Binding<TVFragment>) linker.requestBinding(
				"members/de.oblatix.business.onetwothreetv.base.TVFragment",
				RecommendationsFragment.class,
				RecommendationsFragment$$InjectAdapter.class.getClassLoader(),
				false,
				true
		);
	}
	
	@Override
	public RecommendationsFragment get() {
		RecommendationsFragment result = new RecommendationsFragment();
		injectMembers(result);
		return result;
	}
	
	@Override
	public void injectMembers(RecommendationsFragment object) {
		object.bus = bus.get();
		object.oneTwoThreeApi = oneTwoThreeApi.get();
		supertype.injectMembers(object);
	}
	
}
