/*
 * Connects a RegistrationStepPersonalDataFragment to its layout. It stores the salutation group,
 * the name inputs and the image view, and wires three click targets. A tap on the birthday text
 * calls invokeBirthdaySelection, save calls saveAndContinueAction and back calls goBackAction.
 * unbind runs once, nulling the fragment's fields and removing all three listeners.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

public final class RegistrationStepPersonalDataFragment_ViewBinding implements Unbinder {
  private RegistrationStepPersonalDataFragment target;

  /**
   * Holds the birthday text view, which is clickable, so unbind can remove its listener after the
   * fragment's field is nulled.
   */
  private View birthdayView;

  private View saveButtonView;

  private View backButtonView;

  public RegistrationStepPersonalDataFragment_ViewBinding(final RegistrationStepPersonalDataFragment target,
      View source) {
    this.target = target;

    // Any missing id or wrong view type throws IllegalStateException naming the quoted field, so
    // the layout must contain every view bound here.
    target.moderatorImageView = Utils.findRequiredViewAsType(source, ViewIds.moderatorImageView, "field 'moderatorImageView'", AppCompatImageView.class);
    target.salutationRadioGroup = Utils.findRequiredViewAsType(source, ViewIds.salutationRadioGroup, "field 'salutationRadioGroup'", RadioGroup.class);
    target.nameTextInput = Utils.findRequiredViewAsType(source, ViewIds.nameTextInput, "field 'nameTextInput'", TextInputEditText.class);
    target.surnameTextInput = Utils.findRequiredViewAsType(source, ViewIds.surnameTextInput, "field 'surnameTextInput'", TextInputEditText.class);
    View view;
    // The birthday text view acts as a button: it is stored as a TextView field and also opens the
    // birthday selection when tapped.
    view = Utils.findRequiredView(source, ViewIds.birthdayTextView, "field 'birthdayTextView' and method 'invokeBirthdaySelection'");
    target.birthdayTextView = Utils.castView(view, ViewIds.birthdayTextView, "field 'birthdayTextView'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invokeBirthdaySelection();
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
    // The back button has no fragment field; only its listener is bound, and backButtonView is the
    // sole reference unbind uses.
    view = Utils.findRequiredView(source, ViewIds.backButton, "method 'goBackAction'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackAction();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationStepPersonalDataFragment target = this.target;
    // Rejects a second call, which would otherwise fail on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moderatorImageView = null;
    target.salutationRadioGroup = null;
    target.nameTextInput = null;
    target.surnameTextInput = null;
    target.birthdayTextView = null;
    target.saveButton = null;

    // Each anonymous listener captures the fragment, so detaching it lets the fragment be released
    // even if the view lives on.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
