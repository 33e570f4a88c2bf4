/*
 * Connects a RegistrationStepLoginDataFragment to its layout. It stores the image views and the
 * email and password inputs in the fragment, and sends save button clicks to
 * saveAndContinueAction. This screen has no back button binding. unbind may run once; it nulls the
 * fragment's fields and detaches the save listener.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

public final class RegistrationStepLoginDataFragment_ViewBinding implements Unbinder {
  private RegistrationStepLoginDataFragment target;

  private View saveButtonView;

  public RegistrationStepLoginDataFragment_ViewBinding(final RegistrationStepLoginDataFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is missing or
    // the view type differs.
    target.moderatorImageView = Utils.findRequiredViewAsType(source, ViewIds.moderatorImageView, "field 'moderatorImageView'", AppCompatImageView.class);
    target.emailTextInput = Utils.findRequiredViewAsType(source, ViewIds.emailTextInput, "field 'emailTextInput'", TextInputEditText.class);
    target.passwordTextInput = Utils.findRequiredViewAsType(source, ViewIds.passwordTextInput, "field 'passwordTextInput'", TextInputEditText.class);
    target.checkmarkEmailImageView = Utils.findRequiredViewAsType(source, ViewIds.checkmarkEmailImageView, "field 'checkmarkEmailImageView'", AppCompatImageView.class);
    target.checkmarkPasswordImageView = Utils.findRequiredViewAsType(source, ViewIds.checkmarkPasswordImageView, "field 'checkmarkPasswordImageView'", AppCompatImageView.class);
    View view;
    // The same view becomes the fragment's saveButton field and carries the debounced click
    // handler.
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
    RegistrationStepLoginDataFragment target = this.target;
    // A null target means unbind already ran; failing here avoids touching the nulled
    // saveButtonView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moderatorImageView = null;
    target.emailTextInput = null;
    target.passwordTextInput = null;
    target.checkmarkEmailImageView = null;
    target.checkmarkPasswordImageView = null;
    target.saveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
