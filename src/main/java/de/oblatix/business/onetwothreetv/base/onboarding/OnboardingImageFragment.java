/*
 * Shows one onboarding image chosen by page position. The position comes from saved state if
 * present, otherwise from the arguments set by newInstance, otherwise it stays 0. It selects a
 * drawable from the phone list, or from the tablet list on tablets. The position is saved again so
 * a recreated fragment shows the same image. The image view is bound by ButterKnife and released
 * in onDestroyView.
 */
package de.oblatix.business.onetwothreetv.base.onboarding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.oblatix.appkit.DeviceUtils;

import fc.OnboardingPages;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingImageFragment
extends Fragment {
    public static final Companion Companion = new Companion(null);
    @BindView(ViewIds.image_view)
    public ImageView imageView;
    /**
     * Index into the OnboardingPages image lists; both lists need an entry for every position
     * used.
     */
    private int position;
    private Unbinder unbinder;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, (String)"inflater");
        Bundle bundle2 = this.getArguments();
        // A saved position takes precedence over the one passed as argument
        if (bundle != null) {
            this.position = bundle.getInt("pos", 0);
        } else if (bundle2 != null) {
            // With neither bundle present, position keeps its default of 0.
            this.position = bundle2.getInt("pos", 0);
        }
        View view = layoutInflater.inflate(LayoutIds.fragment_onboarding_image, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, (String)"inflater.inflate(R.layou\u2026agment, container, false)");
        this.unbinder = ButterKnife.bind((Object)this, view);
        OnboardingPages.Companion onboardingPages = OnboardingPages.Companion;
        // The phone image is looked up first and replaced only on tablets. For example, position 2
        // on a tablet shows tabletImageResIds entry 2.
        int n = (Integer)onboardingPages.phoneImageResIds().get(this.position);
        if (DeviceUtils.isTablet(this.getActivity())) {
            n = (Integer)onboardingPages.tabletImageResIds().get(this.position);
        }
        Drawable drawable = ContextCompat.getDrawable(this.requireContext(), n);
        this.getImageView().setImageDrawable(drawable);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter((Object)bundle, (String)"outState");
        super.onSaveInstanceState(bundle);
        // Uses the same "pos" key as the arguments, so onCreateView reads both bundles the same
        // way.
        bundle.putInt("pos", this.position);
    }

    public final ImageView getImageView() {
        ImageView imageView = this.imageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"imageView");
            imageView = null;
        }
        return imageView;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the page index under "pos"; newInstance(2) makes the fragment show image index 2.
         */
        public final OnboardingImageFragment newInstance(int n) {
            OnboardingImageFragment onboardingImageFragment = new OnboardingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", n);
            onboardingImageFragment.setArguments(bundle);
            return onboardingImageFragment;
        }
    }

}
