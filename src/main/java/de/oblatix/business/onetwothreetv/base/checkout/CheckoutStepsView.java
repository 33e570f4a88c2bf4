/*
 * Draws a three-step checkout progress bar: three step images joined by two dividers, each step
 * shown as current, pending or done. Each step's setup first sets up the step before it as
 * completed. setupStep1 resets the whole bar, setupStep2 builds on setupStep1(true), and
 * setupStep3 builds on setupStep2(true). updateStep draws one step and the divider after it. The
 * views are bound in onFinishInflate, so no step method may run before inflation is complete.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CheckoutStepsView extends ConstraintLayout {
    @BindView(ViewIds.divider1)
    public View divider1;
    @BindView(ViewIds.divider2)
    public View divider2;
    @BindView(ViewIds.step1_imageview)
    public AppCompatImageView step1ImageView;
    @BindView(ViewIds.step2_imageview)
    public AppCompatImageView step2ImageView;
    @BindView(ViewIds.step3_imageview)
    public AppCompatImageView step3ImageView;
    private Unbinder unbinder;

    /**
     * Base state shared by every step setup through setupStep1: step 1 current, steps 2 and 3
     * pending, both dividers in the default colour.
     */
    private final void resetSteps() {
        getStep1ImageView().setImageResource(DrawableIds.ic_step1_current);
        getStep2ImageView().setImageResource(DrawableIds.ic_step2_pending);
        getStep3ImageView().setImageResource(DrawableIds.ic_step3_pending);
        getDivider1().setBackgroundResource(ColorIds.step_divider_default);
        getDivider2().setBackgroundResource(ColorIds.step_divider_default);
    }

    /**
     * Resets the whole bar first, so later steps are drawn on a known state; with isCompleted
     * true, step 1 gets its done image and divider 1 its done colour.
     */
    private final void setupStep1(boolean isCompleted) {
        resetSteps();
        updateStep(getStep1ImageView(), getDivider1(), DrawableIds.ic_step1_current, Integer.valueOf(DrawableIds.ic_step1_done), isCompleted);
    }

    /**
     * Example: setupStep2(false) leaves step 1 done, divider 1 done, step 2 current, divider 2
     * default and step 3 pending.
     */
    private final void setupStep2(boolean isCompleted) {
        setupStep1(true);
        updateStep(getStep2ImageView(), getDivider2(), DrawableIds.ic_step2_current, Integer.valueOf(DrawableIds.ic_step2_done), isCompleted);
    }

    /**
     * When completed, the image switches to completedResId only if that is non-null, and the
     * divider, which is null for step 3, takes the done colour. Otherwise the image becomes
     * normalResId and the divider goes back to default. With a null completedResId, the image
     * stays as resetSteps left it.
     */
    private final void updateStep(AppCompatImageView stepImageView, View divider, int normalResId, Integer completedResId, boolean isCompleted) {
        if (isCompleted) {
            if (completedResId != null) {
                stepImageView.setImageResource(completedResId.intValue());
            }
            if (divider != null) {
                divider.setBackgroundResource(ColorIds.step_divider_done);
                return;
            }
            return;
        }
        stepImageView.setImageResource(normalResId);
        if (divider != null) {
            divider.setBackgroundResource(ColorIds.step_divider_default);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before resetSteps, because resetSteps reads the views through the
        // getters, which throw while a field is still null.
        this.unbinder = ButterKnife.bind(this, this);
        resetSteps();
    }

    /**
     * throwUninitializedPropertyAccessException always throws, so the return after it is never
     * reached.
     */
    public final View getDivider1() {
        View view = this.divider1;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("divider1");
        return null;
    }

    public final View getDivider2() {
        View view = this.divider2;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("divider2");
        return null;
    }

    public final AppCompatImageView getStep1ImageView() {
        AppCompatImageView appCompatImageView = this.step1ImageView;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("step1ImageView");
        return null;
    }

    public final AppCompatImageView getStep2ImageView() {
        AppCompatImageView appCompatImageView = this.step2ImageView;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("step2ImageView");
        return null;
    }

    public final AppCompatImageView getStep3ImageView() {
        AppCompatImageView appCompatImageView = this.step3ImageView;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("step3ImageView");
        return null;
    }

    public final void setDivider1(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.divider1 = view;
    }

    public final void setDivider2(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.divider2 = view;
    }

    public final void setStep1ImageView(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.step1ImageView = appCompatImageView;
    }

    public final void setStep2ImageView(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.step2ImageView = appCompatImageView;
    }

    public final void setStep3ImageView(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.step3ImageView = appCompatImageView;
    }

    public CheckoutStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout is inflated and attached into this view, so the children exist by the time
        // onFinishInflate binds them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_checkout_steps, this, true);
    }

    // Default-arguments constructor: mask bit 2 defaults attrs, bit 4 defaults defStyleAttr.
    public CheckoutStepsView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CheckoutStepsView(Context context, AttributeSet attrs) {
        // Mask 4 replaces only defStyleAttr with 0; attrs is passed on unchanged.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Maps a zero-based step index to the bar: 0 shows step 1, 1 shows step 2 and 2 shows step 3.
     * Any other value, such as -1 or 5, falls back to step 1.
     */
    public final void setupStep(int step) {
        if (step != 0) {
            if (step != 1) {
                if (step == 2) {
                    showStep3();
                    return;
                } else {
                    showStep1();
                    return;
                }
            }
            showStep2();
            return;
        }
        showStep1();
    }

    public final void showStep1() {
        setupStep1(false);
    }

    public final void showStep2() {
        setupStep2(false);
    }

    /**
     * Example: setupStep3(false) marks steps 1 and 2 done, gives both dividers the done colour and
     * shows step 3 as current.
     */
    public final void setupStep3(boolean isCompleted) {
        setupStep2(true);
        updateStep(getStep3ImageView(), null, DrawableIds.ic_step3_current, null, isCompleted);
    }

    public final void showStep3() {
        setupStep3(false);
    }
}
