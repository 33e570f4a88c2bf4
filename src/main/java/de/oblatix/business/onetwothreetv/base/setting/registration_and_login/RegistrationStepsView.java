/*
 * Shows a four-step progress bar with step icons joined by three dividers. The constructor
 * inflates the child layout into this view. onFinishInflate then binds the child views and resets
 * them, so setup calls work only after that binding. Each setupStepN first calls the previous
 * step's setup with highlight true, then styles its own icon and the divider after it. Calls
 * therefore build from a full reset up to the chosen step. All access goes through the getters, so
 * views replaced through the setters are the ones later updated.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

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

public final class RegistrationStepsView extends ConstraintLayout {
  private Unbinder unbinder;

  @BindView(ViewIds.step1ImageView)
  public AppCompatImageView step1ImageView;

  @BindView(ViewIds.step2ImageView)
  public AppCompatImageView step2ImageView;

  @BindView(ViewIds.step3ImageView)
  public AppCompatImageView step3ImageView;

  @BindView(ViewIds.step4ImageView)
  public AppCompatImageView step4ImageView;

  @BindView(ViewIds.divider1)
  public View divider1;

  @BindView(ViewIds.divider2)
  public View divider2;

  @BindView(ViewIds.divider3)
  public View divider3;

  public RegistrationStepsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RegistrationStepsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Attaches the inflated children directly to this ConstraintLayout, so the bound ids are found
    // under this view.
    layoutInflater.inflate(LayoutIds.registrationStepsView, this, true);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binds with this view as both target and source, filling the @BindView fields from the
    // children inflated in the constructor.
    unbinder = ButterKnife.bind(this, this);
    resetSteps();
  }

  /**
   * With highlight, the icon changes only when activeStepDrawable is non-null, and the divider
   * turns active. Otherwise the icon takes the inactive drawable and the divider turns inactive. A
   * null divider is skipped in both cases.
   */
  private void updateStep(AppCompatImageView step, View divider, int inActiveStepDrawable,
      Integer activeStepDrawable, boolean highlight) {
    if (highlight) {
      if (activeStepDrawable != null) step.setImageResource(activeStepDrawable);
      if (divider != null) divider.setBackgroundResource(ColorIds.dividerActive);
    } else {
      step.setImageResource(inActiveStepDrawable);
      if (divider != null) divider.setBackgroundResource(ColorIds.dividerInactive);
    }
  }

  /**
   * Starting point for every setup chain: step 1 uses its inactive icon, steps 2 to 4 use their
   * default icons, and all dividers are inactive.
   */
  private void resetSteps() {
    getStep1ImageView().setImageResource(DrawableIds.step1Inactive);
    getStep2ImageView().setImageResource(DrawableIds.step2Default);
    getStep3ImageView().setImageResource(DrawableIds.step3Default);
    getStep4ImageView().setImageResource(DrawableIds.step4Default);

    getDivider1().setBackgroundResource(ColorIds.dividerInactive);
    getDivider2().setBackgroundResource(ColorIds.dividerInactive);
    getDivider3().setBackgroundResource(ColorIds.dividerInactive);
  }

  private void setupStep1(boolean highlight) {
    resetSteps();
    updateStep(getStep1ImageView(), getDivider1(), DrawableIds.step1Inactive, DrawableIds.step1Active, highlight);
  }

  public void setupStep1Inactive() {
    setupStep1(false);
  }

  private void setupStep2(boolean highlight) {
    // Marks step 1 and divider 1 active before styling step 2. A lower step is therefore always
    // highlighted when a higher one is shown.
    setupStep1(true);
    updateStep(getStep2ImageView(), getDivider2(), DrawableIds.step2Inactive, DrawableIds.step2Active, highlight);
  }

  public void setupStep2Inactive() {
    setupStep2(false);
  }

  public void setupStep3(boolean highlight) {
    setupStep2(true);
    updateStep(getStep3ImageView(), getDivider3(), DrawableIds.step3Inactive, DrawableIds.step3Active, highlight);
  }

  public void setupStep3Inactive() {
    setupStep3(false);
  }

  /**
   * Steps 1 to 3 become active. Step 4 has no divider after it and gets the inactive icon, because
   * highlight is false and no active drawable is given.
   */
  public void setupStep4() {
    setupStep3(true);
    updateStep(getStep4ImageView(), null, DrawableIds.step4Inactive, null, false);
  }

  /**
   * The index is zero-based. For example, setupStep(2) calls setupStep3(false), which runs
   * resetSteps, highlights steps 1 and 2 with dividers 1 and 2, then sets step 3 inactive with
   * divider 3 inactive. Values outside 0 to 3, including negatives, act like 0.
   */
  public void setupStep(int step) {
    switch (step) {
      case 0 : {
        setupStep1Inactive();
        break;
      }
      case 1 : {
        setupStep2Inactive();
        break;
      }
      case 2 : {
        setupStep3Inactive();
        break;
      }
      case 3 : {
        setupStep4();
        break;
      }
      default : {
        setupStep1Inactive();
        break;
      }
    }
  }

  public View getDivider1() {
    return divider1;
  }

  public View getDivider2() {
    return divider2;
  }

  public View getDivider3() {
    return divider3;
  }

  public AppCompatImageView getStep1ImageView() {
    return step1ImageView;
  }

  public AppCompatImageView getStep2ImageView() {
    return step2ImageView;
  }

  public AppCompatImageView getStep3ImageView() {
    return step3ImageView;
  }

  public AppCompatImageView getStep4ImageView() {
    return step4ImageView;
  }

  public void setDivider1(View divider1) {
    this.divider1 = divider1;
  }

  public void setDivider2(View divider2) {
    this.divider2 = divider2;
  }

  public void setDivider3(View divider3) {
    this.divider3 = divider3;
  }

  public void setStep1ImageView(AppCompatImageView step1ImageView) {
    this.step1ImageView = step1ImageView;
  }

  public void setStep2ImageView(AppCompatImageView step2ImageView) {
    this.step2ImageView = step2ImageView;
  }

  public void setStep3ImageView(AppCompatImageView step3ImageView) {
    this.step3ImageView = step3ImageView;
  }

  public void setStep4ImageView(AppCompatImageView step4ImageView) {
    this.step4ImageView = step4ImageView;
  }
}
