/*
 * Dagger member-injection binding for RecommendationView. attach asks the linker for the api
 * binding and for the ConstraintLayout members binding. injectMembers then sets the public api
 * field and passes the object on to the superclass binding. attach must run first, because both
 * bindings are null until it does.
 */
package de.oblatix.business.onetwothreetv.base.recommendations;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class RecommendationView$$InjectAdapter extends Binding<RecommendationView> {
    private Binding<OneTwoThreeApi> apiBinding;
    private Binding<ConstraintLayout> constraintLayoutBinding;

    public RecommendationView$$InjectAdapter() {
        // Null provide key, the members key of the view, and false for not a singleton.
        super(null, "members/de.oblatix.business.onetwothreetv.base.recommendations.RecommendationView", false, RecommendationView.class);
    }

    @Override
    public void attach(Linker linker) {
        this.apiBinding = (Binding) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", RecommendationView.class, RecommendationView$$InjectAdapter.class.getClassLoader());
        // The trailing flags ask for a library binding that does not need to have injections.
        this.constraintLayoutBinding = (Binding) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", RecommendationView.class, RecommendationView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(RecommendationView object) {
        object.api = (OneTwoThreeApi) this.apiBinding.get();
        this.constraintLayoutBinding.injectMembers(object);
    }
}
