/*
 * Binds CartAddressFragment's views and wires its two buttons. The constructor looks up the steps
 * view, payment radio group and checkout button by id and stores them in the fragment's public
 * fields. It then sets click listeners that call gotoCheckOut and gotoInitialCartView. unbind
 * undoes this, and a null target marks an instance already unbound.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import res.ViewIds;

import butterknife.Unbinder;

public final class CartAddressFragment_ViewBinding implements Unbinder
{
    private CartAddressFragment target;
    private View gotoCheckoutView;
    private View gotoInitialCartView;

    public CartAddressFragment_ViewBinding(final CartAddressFragment target, View source)
    {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view has the wrong type,
        // naming the quoted field or method in the message.
        target.stepsView = Utils.findRequiredViewAsType(source, ViewIds.stepsView, "field 'stepsView'", CheckoutStepsView.class);
        target.paymentRadioGroup = Utils.findRequiredViewAsType(source, ViewIds.paymentRadioGroup, "field 'paymentRadioGroup'", RadioGroup.class);
        View view = Utils.findRequiredView(source, ViewIds.gotoCheckoutButton, "field 'gotoCheckoutButton' and method 'gotoCheckOut'");
        target.gotoCheckoutButton = Utils.castView(view, ViewIds.gotoCheckoutButton, "field 'gotoCheckoutButton'", Button.class);
        this.gotoCheckoutView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on a handled one, so a
        // double tap does not start checkout twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.gotoCheckOut();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.gotoInitialCartViewButton, "method 'gotoInitialCartView'");
        this.gotoInitialCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.gotoInitialCartView();
            }
        });
    }

    @Override
    public void unbind()
    {
        final CartAddressFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind throws above instead of touching views that
        // are already cleared.
        this.target = null;
        target.stepsView = null;
        target.paymentRadioGroup = null;
        target.gotoCheckoutButton = null;
        // Removing the listeners stops the views from calling back into the fragment after
        // unbinding.
        this.gotoCheckoutView.setOnClickListener((View.OnClickListener)null);
        this.gotoCheckoutView = null;
        this.gotoInitialCartView.setOnClickListener((View.OnClickListener)null);
        this.gotoInitialCartView = null;
    }
}
