/*
 * Fills the image view field of OnboardingImageFragment from its inflated layout and nulls it on
 * unbind. The lookup fails if the view is missing or not an ImageView, and a second unbind throws.
 */
package de.oblatix.business.onetwothreetv.base.onboarding;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import res.ViewIds;

import butterknife.Unbinder;

public final class OnboardingImageFragment_ViewBinding
implements Unbinder {
    private OnboardingImageFragment target;

    public OnboardingImageFragment_ViewBinding(OnboardingImageFragment onboardingImageFragment, View source) {
        this.target = onboardingImageFragment;
        onboardingImageFragment.imageView = Utils.findRequiredViewAsType(source, ViewIds.image_view, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnboardingImageFragment onboardingImageFragment = this.target;
        if (onboardingImageFragment != null) {
            this.target = null;
            // Until the next bind in onCreateView, getImageView throws.
            onboardingImageFragment.imageView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

}
