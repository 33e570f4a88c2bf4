/*
 * Lets Dagger inject a CouponView. attach requests the binding for OneTwoThreeApi and the members
 * binding for the ConstraintLayout supertype. injectMembers sets the view's api field and then
 * runs the supertype's member injection. attach must run before injectMembers, because both
 * binding fields are null until it does.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class CouponView$$InjectAdapter extends Binding<CouponView> {
    private Binding<OneTwoThreeApi> api;
    private Binding<ConstraintLayout> layout;

    public CouponView$$InjectAdapter() {
        super(null, "members/de.oblatix.business.onetwothreetv.base.checkout.CouponView", false, CouponView.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", CouponView.class, CouponView$$InjectAdapter.class.getClassLoader());
        this.layout = (Binding<ConstraintLayout>) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", CouponView.class, CouponView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void injectMembers(CouponView object) {
        object.api = this.api.get();
        this.layout.injectMembers(object);
    }
}
