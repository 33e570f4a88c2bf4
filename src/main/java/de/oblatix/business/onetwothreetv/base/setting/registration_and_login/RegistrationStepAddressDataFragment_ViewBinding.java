/*
 * Connects a RegistrationStepAddressDataFragment to its inflated layout. The constructor finds
 * seven display views and two buttons under the source view and stores them in the fragment's
 * fields. It also sends button clicks to goBackAction and saveAndContinueAction. unbind undoes
 * this exactly once: it nulls the fragment's fields and removes the click listeners from the two
 * button views kept here.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import res.ViewIds;

import butterknife.Unbinder;

public final class RegistrationStepAddressDataFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding was already released.
   */
  private RegistrationStepAddressDataFragment target;

  private View backButtonView;

  private View saveButtonView;

  public RegistrationStepAddressDataFragment_ViewBinding(final RegistrationStepAddressDataFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing from
    // source or the view has another type. A layout without any of these views therefore fails at
    // bind time.
    target.titleTextView = Utils.findRequiredViewAsType(source, ViewIds.titleTextView, "field 'titleTextView'", AppCompatTextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.descriptionTextView, "field 'descriptionTextView'", AppCompatTextView.class);
    target.paymentTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.paymentTitleTextView, "field 'paymentTitleTextView'", AppCompatTextView.class);
    target.paymentDescriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.paymentDescriptionTextView, "field 'paymentDescriptionTextView'", AppCompatTextView.class);
    target.moderatorImageView = Utils.findRequiredViewAsType(source, ViewIds.moderatorImageView, "field 'moderatorImageView'", AppCompatImageView.class);
    target.shippingAddressPlaceHolderLayout = Utils.findRequiredView(source, ViewIds.shippingAddressPlaceHolderLayout, "field 'shippingAddressPlaceHolderLayout'");
    target.shippingRadioGroup = Utils.findRequiredViewAsType(source, ViewIds.shippingRadioGroup, "field 'shippingRadioGroup'", RadioGroup.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the message names both.
    view = Utils.findRequiredView(source, ViewIds.backButton, "field 'backButton' and method 'goBackAction'");
    target.backButton = Utils.castView(view, ViewIds.backButton, "field 'backButton'", Button.class);
    backButtonView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not call goBackAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackAction();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.saveButton, "field 'saveButton' and method 'saveAndContinueAction'");
    target.saveButton = Utils.castView(view, ViewIds.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAndContinueAction();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationStepAddressDataFragment target = this.target;
    // A second call stops here rather than calling setOnClickListener on the already-nulled button
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.paymentTitleTextView = null;
    target.paymentDescriptionTextView = null;
    target.moderatorImageView = null;
    target.shippingAddressPlaceHolderLayout = null;
    target.shippingRadioGroup = null;
    target.backButton = null;
    target.saveButton = null;

    // Removing the listeners also drops their reference to the fragment, which they hold through
    // the captured target parameter.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
