/*
 * Connects a LoginFragmentRedesign to its inflated layout. It assigns ten view fields and wires
 * four clicks to the fragment's methods: forgot password, birthday selection, the login button,
 * and the no-customer button. Every lookup is required, so ButterKnife throws when an id is
 * missing or has the wrong type. unbind clears the fields, detaches the four listeners, and may be
 * called only once.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

public final class LoginFragmentRedesign_ViewBinding implements Unbinder {
  private LoginFragmentRedesign target;

  /**
   * The clicked views are kept so unbind can remove their listeners. The login and no-customer
   * buttons have no field in the fragment, so these references are the only ones to them.
   */
  private View forgotPasswordView;

  private View birthdayView;

  private View loginButtonView;

  private View noCustomerYetView;

  public LoginFragmentRedesign_ViewBinding(final LoginFragmentRedesign target, View source) {
    this.target = target;

    // A scratch reference reused for each view that needs a click listener.
    View view;
    target.loginTypeRadioGroup = Utils.findRequiredViewAsType(source, ViewIds.loginTypeRadioGroup, "field 'loginTypeRadioGroup'", RadioGroup.class);
    target.loginByEmailLayout = Utils.findRequiredView(source, ViewIds.loginByEmailLayout, "field 'loginByEmailLayout'");
    target.loginByPinLayout = Utils.findRequiredView(source, ViewIds.loginByPinLayout, "field 'loginByPinLayout'");
    // The description names both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, ViewIds.forgotPasswordTextView, "field 'forgotPasswordTextView' and method 'forgotPasswordAction'");
    // Casts the view already found to TextView, so the same view serves as both the field and the
    // click source.
    target.forgotPasswordTextView = Utils.castView(view, ViewIds.forgotPasswordTextView, "field 'forgotPasswordTextView'", TextView.class);
    forgotPasswordView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the previous one
    // has been released on the main thread, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordAction();
      }
    });
    target.emailTextInput = Utils.findRequiredViewAsType(source, ViewIds.emailTextInput, "field 'emailTextInput'", TextInputEditText.class);
    target.passwordTextInput = Utils.findRequiredViewAsType(source, ViewIds.passwordTextInput, "field 'passwordTextInput'", TextInputEditText.class);
    target.pinTextInput = Utils.findRequiredViewAsType(source, ViewIds.pinTextInput, "field 'pinTextInput'", TextInputEditText.class);
    target.zipTextInput = Utils.findRequiredViewAsType(source, ViewIds.zipTextInput, "field 'zipTextInput'", TextInputEditText.class);
    view = Utils.findRequiredView(source, ViewIds.loginBirthdayTextView, "field 'birthdayTextView' and method 'invokeBirthdaySelection'");
    target.birthdayTextView = Utils.castView(view, ViewIds.loginBirthdayTextView, "field 'birthdayTextView'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invokeBirthdaySelection();
      }
    });
    target.rememberPasswordCheckBox = Utils.findRequiredViewAsType(source, ViewIds.rememberPasswordCheckBox, "field 'rememberPasswordCheckBox'", AppCompatCheckBox.class);
    // Only a listener is attached here: tryToLogin reads its input from the bound fields, not from
    // the button.
    view = Utils.findRequiredView(source, ViewIds.loginButton, "method 'tryToLogin'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tryToLogin();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.noCustomerYetButton, "method 'noCustomerYet'");
    noCustomerYetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noCustomerYet();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragmentRedesign target = this.target;
    // A second call finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTypeRadioGroup = null;
    target.loginByEmailLayout = null;
    target.loginByPinLayout = null;
    target.forgotPasswordTextView = null;
    target.emailTextInput = null;
    target.passwordTextInput = null;
    target.pinTextInput = null;
    target.zipTextInput = null;
    target.birthdayTextView = null;
    target.rememberPasswordCheckBox = null;

    // Removing the listeners ends each view's reference to the fragment, which the anonymous
    // listeners hold through the captured target.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    noCustomerYetView.setOnClickListener(null);
    noCustomerYetView = null;
  }
}
