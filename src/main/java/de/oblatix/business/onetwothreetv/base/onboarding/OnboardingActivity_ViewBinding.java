/*
 * Fills the eight view fields of OnboardingActivity from its layout and clears them again. The
 * constructor looks up each view by id and checks its type, failing on the first missing or
 * mismatched one. unbind nulls every field, after which the activity's getters throw; a second
 * unbind throws.
 */
package de.oblatix.business.onetwothreetv.base.onboarding;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import res.ViewIds;

import butterknife.Unbinder;

import de.oblatix.business.onetwothreetv.base.utils.ui.PageIndicatorView;

public final class OnboardingActivity_ViewBinding
implements Unbinder {
    private OnboardingActivity target;

    public OnboardingActivity_ViewBinding(OnboardingActivity onboardingActivity, View source) {
        this.target = onboardingActivity;
        // Throws if the id is absent or the view has another type; the quoted field name appears
        // in that error.
        onboardingActivity.viewPager = Utils.findRequiredViewAsType(source, ViewIds.view_pager, "field 'viewPager'", ViewPager2.class);
        onboardingActivity.titleTextView = Utils.findRequiredViewAsType(source, ViewIds.title_text_view, "field 'titleTextView'", TextView.class);
        onboardingActivity.subtitleTextView = Utils.findRequiredViewAsType(source, ViewIds.subtitle_text_view, "field 'subtitleTextView'", TextView.class);
        onboardingActivity.linkTextView = Utils.findRequiredViewAsType(source, ViewIds.link_text_view, "field 'linkTextView'", TextView.class);
        onboardingActivity.pageIndicator = Utils.findRequiredViewAsType(source, ViewIds.page_indicator, "field 'pageIndicator'", PageIndicatorView.class);
        onboardingActivity.buttonLayout = Utils.findRequiredViewAsType(source, ViewIds.button_layout, "field 'buttonLayout'", ConstraintLayout.class);
        onboardingActivity.loginButton = Utils.findRequiredViewAsType(source, ViewIds.login_button, "field 'loginButton'", Button.class);
        // No click listeners are set here; OnboardingActivity attaches them itself in onCreate.
        onboardingActivity.auctionButton = Utils.findRequiredViewAsType(source, ViewIds.auction_button, "field 'auctionButton'", Button.class);
    }

    @Override
    public void unbind() {
        OnboardingActivity onboardingActivity = this.target;
        // target is non-null only between construction and the first unbind, so it also records
        // whether the bindings are still active.
        if (onboardingActivity != null) {
            this.target = null;
            // Nulling the fields drops the activity's references to the views.
            onboardingActivity.viewPager = null;
            onboardingActivity.titleTextView = null;
            onboardingActivity.subtitleTextView = null;
            onboardingActivity.linkTextView = null;
            onboardingActivity.pageIndicator = null;
            onboardingActivity.buttonLayout = null;
            onboardingActivity.loginButton = null;
            onboardingActivity.auctionButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

}
