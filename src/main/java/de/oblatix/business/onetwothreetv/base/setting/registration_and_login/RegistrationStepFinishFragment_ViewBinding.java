/*
 * Connects a RegistrationStepFinishFragment to its layout. It stores an image view, the customer
 * number input and three switches in the fragment, and sends back and save button clicks to
 * goBackAction and saveAndContinueAction. unbind may run only once; it nulls those fields and
 * detaches both listeners.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

public final class RegistrationStepFinishFragment_ViewBinding implements Unbinder {
  private RegistrationStepFinishFragment target;

  private View backButtonView;

  private View saveButtonView;

  public RegistrationStepFinishFragment_ViewBinding(final RegistrationStepFinishFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws IllegalStateException naming the quoted field, so
    // every one of these views must exist in the layout.
    target.moderatorImageView = Utils.findRequiredViewAsType(source, ViewIds.moderatorImageView, "field 'moderatorImageView'", AppCompatImageView.class);
    target.customerNumberTextInput = Utils.findRequiredViewAsType(source, ViewIds.customerNumberTextInput, "field 'customerNumberTextInput'", TextInputEditText.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, ViewIds.pushSwitch, "field 'pushSwitch'", SwitchCompat.class);
    target.newsletterSwitch = Utils.findRequiredViewAsType(source, ViewIds.newsletterSwitch, "field 'newsletterSwitch'", SwitchCompat.class);
    target.toldByFriendSwitch = Utils.findRequiredViewAsType(source, ViewIds.toldByFriendSwitch, "field 'toldByFriendSwitch'", SwitchCompat.class);
    View view;
    // This button gets only a listener and no fragment field, so this object keeps the only
    // reference that unbind needs to detach it.
    view = Utils.findRequiredView(source, ViewIds.backButton, "method 'goBackAction'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackAction();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.saveButton, "method 'saveAndContinueAction'");
    saveButtonView = view;
    // Debouncing drops a rapid second tap, so saveAndContinueAction does not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAndContinueAction();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationStepFinishFragment target = this.target;
    // Guards against a repeat call, which would otherwise fail on the nulled button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moderatorImageView = null;
    target.customerNumberTextInput = null;
    target.pushSwitch = null;
    target.newsletterSwitch = null;
    target.toldByFriendSwitch = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
