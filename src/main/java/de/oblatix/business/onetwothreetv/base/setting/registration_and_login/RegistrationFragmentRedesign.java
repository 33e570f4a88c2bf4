/*
 * Runs a four-step registration flow inside one fragment: step 0 is login data, 1 personal data, 2
 * address data and 3 finish. Each step fragment reports back through the NavigationListener
 * callbacks. Their bundle is merged into stepArguments before the next step is shown, so later
 * steps receive everything entered so far. showStep swaps the step fragment in the child
 * container, updates the steps indicator and scrolls to the top. The collected arguments survive
 * recreation through onSaveInstanceState and onCreateView, but the flow itself restarts at step 0.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import navigation.NavigationListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationFragmentRedesign extends TVFragment implements NavigationListener {
    @BindView(ViewIds.registration_steps_view) public RegistrationStepsView registrationStepsView;

    @BindView(ViewIds.scroll_view) public ScrollView scrollView;

    private Unbinder unbinder;

    /**
     * Index of the step on screen. It is not saved, so a recreated view starts again at step 0.
     */
    private int currentStep;

    /**
     * Accumulated input from all completed steps, passed to each new step fragment. A key sent
     * again by a later step overwrites the earlier value.
     */
    private Bundle stepArguments = new Bundle();

    public static final Companion Companion = new Companion(null);

    private final void goToStep(int i) {
        this.currentStep = i;
        showStep(i);
    }

    // Shows the fragment of the given step; unknown steps fall back to the login data step
    private final void showStep(int i) {
        Fragment fragment;
        if (i != 0) {
            if (i == 1) {
                RegistrationStepPersonalDataFragment personalDataFragment = RegistrationStepPersonalDataFragment.Companion.newInstance(this.stepArguments);
                personalDataFragment.setListener(this);
                fragment = personalDataFragment;
            } else if (i == 2) {
                RegistrationStepAddressDataFragment addressDataFragment = RegistrationStepAddressDataFragment.companion.newInstance(this.stepArguments);
                addressDataFragment.setListener(this);
                fragment = addressDataFragment;
            } else if (i != 3) {
                RegistrationStepLoginDataFragment loginDataFragment = RegistrationStepLoginDataFragment.Companion.newInstance(this.stepArguments);
                loginDataFragment.setListener(this);
                fragment = loginDataFragment;
            } else {
                RegistrationStepFinishFragment finishFragment = RegistrationStepFinishFragment.Factory.newInstance(this.stepArguments);
                finishFragment.setListener(this);
                fragment = finishFragment;
            }
        } else {
            RegistrationStepLoginDataFragment loginDataFragment = RegistrationStepLoginDataFragment.Companion.newInstance(this.stepArguments);
            loginDataFragment.setListener(this);
            fragment = loginDataFragment;
        }
        // replace drops the previous step fragment, and commit schedules the change rather than
        // running it at once.
        getChildFragmentManager().beginTransaction().replace(ViewIds.registration_step_container, fragment).commit();
        getRegistrationStepsView().setupStep(i);
        // Resets the scroll so each new step starts at its top.
        getScrollView().scrollTo(0, 0);
    }

    @Override
    public void onPersonalDataCompleted(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.stepArguments.putAll(bundle);
        goToStep(2);
    }

    @Override
    public void onStepBack() {
        // From step 0 this gives -1, which showStep treats like step 0 and shows the login data
        // step. The value -1 is still passed to setupStep and stored, so a further back goes to
        // -2.
        int i = this.currentStep - 1;
        this.currentStep = i;
        goToStep(i);
    }

    /**
     * Login data is step 0, so its completion leads to personal data; together the completion
     * callbacks move through 0, 1, 2 and 3 in order.
     */
    @Override
    public void onLoginDataCompleted(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.stepArguments.putAll(bundle);
        goToStep(1);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(LayoutIds.fragment_registration_redesign, viewGroup, false);
        Unbinder unbinder = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(unbinder, "bind(this, view)");
        this.unbinder = unbinder;
        // Set only when the fragment is recreated: the saved state, which onSaveInstanceState
        // filled from stepArguments, becomes the new stepArguments.
        if (bundle != null) {
            this.stepArguments = bundle;
        }
        // The footer with contact entries lives in its own child container, apart from the step
        // container.
        getChildFragmentManager().beginTransaction().replace(ViewIds.footer_container, RegistrationFooterFragment.Companion.newInstance()).commit();
        // Must run after binding, because showStep reads the steps view and scroll view through
        // getters that throw until they are bound.
        goToStep(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unbinder");
            unbinder = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Copies the collected input so onCreateView can pick it up after recreation.
        bundle.putAll(this.stepArguments);
    }

    @Override
    public void onAddressDataCompleted(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.stepArguments.putAll(bundle);
        goToStep(3);
    }

    public final RegistrationStepsView getRegistrationStepsView() {
        RegistrationStepsView registrationStepsView = this.registrationStepsView;
        if (registrationStepsView != null) {
            return registrationStepsView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("registrationStepsView");
        return null;
    }

    public final ScrollView getScrollView() {
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            return scrollView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final RegistrationFragmentRedesign newInstance() {
            return new RegistrationFragmentRedesign();
        }
    }
}
