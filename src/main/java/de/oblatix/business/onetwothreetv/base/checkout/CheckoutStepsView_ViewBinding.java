/*
 * Binds the three step images and the two dividers of a CheckoutStepsView by id, and clears them
 * again in unbind. A second unbind fails with IllegalStateException because the target is already
 * null.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import res.ViewIds;

import butterknife.Unbinder;

public final class CheckoutStepsView_ViewBinding implements Unbinder {

    private CheckoutStepsView target;

    public CheckoutStepsView_ViewBinding(CheckoutStepsView target, View source) {
        this.target = target;

        // Every lookup is required, so a missing or wrongly typed view makes construction throw.
        // The dividers are looked up as plain views, with no type check.
        target.step1ImageView = Utils.findRequiredViewAsType(source, ViewIds.step1_imageview, "field 'step1ImageView'", AppCompatImageView.class);
        target.step2ImageView = Utils.findRequiredViewAsType(source, ViewIds.step2_imageview, "field 'step2ImageView'", AppCompatImageView.class);
        target.step3ImageView = Utils.findRequiredViewAsType(source, ViewIds.step3_imageview, "field 'step3ImageView'", AppCompatImageView.class);
        target.divider1 = Utils.findRequiredView(source, ViewIds.divider1, "field 'divider1'");
        target.divider2 = Utils.findRequiredView(source, ViewIds.divider2, "field 'divider2'");
    }

    @Override
    public void unbind() {
        CheckoutStepsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.step1ImageView = null;
        target.step2ImageView = null;
        target.step3ImageView = null;
        target.divider1 = null;
        target.divider2 = null;
    }
}
