/*
 * Connects CreateProductRatingIndicatorFragment to its layout. The constructor finds the rating
 * bar, success view and rating view in source by id and stores them on the fragment, and unbind
 * sets those fields back to null.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;

import res.ViewIds;

import butterknife.Unbinder;

public final class CreateProductRatingIndicatorFragment_ViewBinding implements Unbinder {
    private CreateProductRatingIndicatorFragment target;

    public CreateProductRatingIndicatorFragment_ViewBinding(CreateProductRatingIndicatorFragment target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw when the id is absent from source, and
        // the message names the field.
        target.ratingBar = Utils.findRequiredViewAsType(source, ViewIds.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.successView = Utils.findRequiredView(source, ViewIds.success_view, "field 'successView'");
        target.ratingView = Utils.findRequiredView(source, ViewIds.rating_view, "field 'ratingView'");
    }

    @Override
    public void unbind() {
        CreateProductRatingIndicatorFragment target = this.target;
        if (target == null) {
            // A second unbind reaches this, because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ratingBar = null;
        target.successView = null;
        target.ratingView = null;
    }
}
