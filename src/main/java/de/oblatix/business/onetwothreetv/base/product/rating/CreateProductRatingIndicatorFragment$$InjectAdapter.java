/*
 * Lets Dagger's linker create and fill in CreateProductRatingIndicatorFragment. attach looks up
 * the bindings for the Otto Bus and for the members of the TVFragment supertype. get builds a
 * fragment and passes it to injectMembers, which sets bus and then lets the supertype binding
 * inject the inherited fields. attach has to run before get or injectMembers, because both read
 * the binding fields that attach sets.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class CreateProductRatingIndicatorFragment$$InjectAdapter extends Binding<CreateProductRatingIndicatorFragment> {
    private Binding<Bus> busBinding;
    private Binding<TVFragment> tvFragmentBinding;

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CreateProductRatingIndicatorFragment.class,
                CreateProductRatingIndicatorFragment$$InjectAdapter.class.getClassLoader());
        // The members-prefixed key asks only for field injection into the TVFragment part of this
        // object, not for a new TVFragment.
        tvFragmentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment",
                CreateProductRatingIndicatorFragment.class,
                CreateProductRatingIndicatorFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public CreateProductRatingIndicatorFragment get() {
        CreateProductRatingIndicatorFragment result = new CreateProductRatingIndicatorFragment();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(CreateProductRatingIndicatorFragment object) {
        object.bus = this.busBinding.get();
        this.tvFragmentBinding.injectMembers(object);
    }

    public CreateProductRatingIndicatorFragment$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get call returns a new
        // fragment.
        super("de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingIndicatorFragment", "members/de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingIndicatorFragment", false, CreateProductRatingIndicatorFragment.class);
    }
}
