/*
 * Dagger members-only binding that sets the bus on an already constructed ShowFormatTeaserView and
 * then injects the ConstraintLayout members; attach must run first.
 */
package de.oblatix.business.onetwothreetv.base.showformats;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

public final class ShowFormatTeaserView$$InjectAdapter extends Binding<ShowFormatTeaserView> {
    private Binding<Bus> busBinding;
    private Binding<ConstraintLayout> supertype;

    public ShowFormatTeaserView$$InjectAdapter() {
        // The null provide key means this binding cannot create the view; the view is built by its
        // own constructors and injected afterwards.
        super((String) null, "members/de.oblatix.business.onetwothreetv.base.showformats.ShowFormatTeaserView", false, ShowFormatTeaserView.class);
    }

    @Override
    public void attach(Linker linker) {
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShowFormatTeaserView.class, getClass().getClassLoader());
        this.supertype = (Binding<ConstraintLayout>) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", ShowFormatTeaserView.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(ShowFormatTeaserView object) {
        object.bus = (Bus) this.busBinding.get();
        // The superclass members are injected after the view's own field.
        this.supertype.injectMembers(object);
    }
}
