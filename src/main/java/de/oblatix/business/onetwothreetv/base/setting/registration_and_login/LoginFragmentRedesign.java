/*
 * A login screen with two modes: email with password, or PIN with zip code and birthday. A radio
 * group picks the mode and switches which input layout is visible. tryToLogin builds a Login from
 * the checked mode's fields; if any required field is blank it shows a dialog, otherwise
 * performLogin shows a progress dialog and passes the login to the LoginHandler. The handler's
 * callback then reports success (posts a LoginSuccessEvent and pops the back stack), an error, or
 * a locked customer. onResume fills in a stored login when every input is empty. The view fields
 * exist only between onCreateView and onDestroyView, so every method that touches them relies on
 * the view being alive.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.login.LoginCallback;
import de.oblatix.business.onetwothreetv.base.login.LoginHandler;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Login;
import de.oblatix.business.onetwothreetv.base.setting.BirthdayPickerDialog;
import de.oblatix.business.onetwothreetv.base.setting.LoginPasswordResetFragment;
import de.oblatix.business.onetwothreetv.base.utils.DeviceNetworkInfo;

import hd.ClickFeedback;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import analytics.Analytics;

import events.LoginSuccessEvent;
import events.ShowFragmentEvent;

import kotlin.text.StringsKt;

import navigation.RegistrationNavigator;

/**
 * Screen for user authentication.
 */
public final class LoginFragmentRedesign extends TVFragment {

  /**
   * A single shared factory. Every newInstance call still returns a new fragment.
   */
  public final static Factory factory = new Factory();

    /**
     * The injected fields are set by the inject adapter. They are public because that adapter
     * assigns them directly.
     */
    @Inject
    public OneTwoThreeApi api;

    @Inject
    public Bus bus;

    @Inject
    public LoginHandler loginHandler;

    /**
     * The view fields are assigned by the ButterKnife binding in onCreateView and set back to null
     * in onDestroyView.
     */
    @BindView(ViewIds.emailTextInput)
    public TextInputEditText emailTextInput;

    @BindView(ViewIds.passwordTextInput)
    public TextInputEditText passwordTextInput;

    @BindView(ViewIds.pinTextInput)
    public TextInputEditText pinTextInput;

    @BindView(ViewIds.zipTextInput)
    public TextInputEditText zipTextInput;

    @BindView(ViewIds.forgotPasswordTextView)
    public TextView forgotPasswordTextView;

    @BindView(ViewIds.loginBirthdayTextView)
    public TextView birthdayTextView;

    @BindView(ViewIds.rememberPasswordCheckBox)
    public AppCompatCheckBox rememberPasswordCheckBox;

    @BindView(ViewIds.loginTypeRadioGroup)
    public RadioGroup loginTypeRadioGroup;

    @BindView(ViewIds.loginByEmailLayout)
    public View loginByEmailLayout;

    @BindView(ViewIds.loginByPinLayout)
    public View loginByPinLayout;

    /**
     * Set in onCreateView and consumed in onDestroyView. Unbinding twice throws.
     */
    private Unbinder unbinder;
    /**
     * Optional. noCustomerYet does nothing until a navigator has been set.
     */
    private RegistrationNavigator registrationListener;

    /**
     * Compared against the radio group's checked id, both in the layout toggle and when choosing
     * which Login to build.
     */
    private final int emailLoginTypeId = ViewIds.loginTypeEmail;
    private final int pinLoginTypeId = ViewIds.loginTypePin;

    /**
     * A connector between this component and the concrete 'Navigator'.
     * Kind of child-parent bi-directional communication.
     *
     * @param registrationListener Concrete {@link RegistrationNavigator}.
     */
    public final void setRegistrationListener(RegistrationNavigator registrationListener) {
      this.registrationListener = registrationListener;
    }

    /**
     * Click listeners.
     */
    @OnClick
    public final void forgotPasswordAction() {
        // Navigation works by posting an event on the Otto bus. Whoever subscribes to
        // ShowFragmentEvent shows the reset screen.
        Analytics.tracker.track("page_login_forgotpw");
        getBus().post(new ShowFragmentEvent(LoginPasswordResetFragment.newInstance(), true, true));
    }

  @OnClick
  public final void invokeBirthdaySelection() {

    BirthdayPickerDialog datePicker = BirthdayPickerDialog.newInstance(0, 0, 0);
    // The picker gets the birthday text view as its target. That text is later read unchanged by
    // buildPinLogin.
    datePicker.setTargetView(getBirthdayTextView());
    // With the day-month-two-digit-year pattern, 5 March 1990 formats as 050390.
    datePicker.dateFormat = new SimpleDateFormat("ddMMyy", Locale.GERMANY);
    datePicker.setDateFormatEnabled(true);

    // Show datepicker dialog.
    Activity activity = getActivity();
    // A detached fragment has no activity, and in that case the click opens nothing.
    if (activity != null)
      datePicker.show(activity.getFragmentManager(), "Geburtstag");

  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.fragmentLoginRedesign, container, false);
        // Must come before the lines below, which use the bound forgotPasswordTextView and
        // loginTypeRadioGroup.
        unbinder = ButterKnife.bind(this, view);

        SpannableString content = new SpannableString(getString(StringIds.forgotPassword));
        // The underline covers the whole string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        forgotPasswordTextView.setText(content);

        // The listener only fires when the checked button changes, so which layout is visible
        // before the first change is set by the layout file.
        loginTypeRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            updateLoginTypeLayout(checkedId);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every bound view reference. Any later access to the view fields until the next
        // onCreateView sees null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restore a known login if there is nothing entered into the input text fields.
        if (
            emailTextInput.getText() != null && emailTextInput.getText().toString().equals("") &&
            passwordTextInput.getText() != null && passwordTextInput.getText().toString().equals("") &&
            pinTextInput.getText() != null && pinTextInput.getText().toString().equals("") &&
            birthdayTextView.getText() != null && birthdayTextView.getText().toString().equals("") &&
            zipTextInput.getText() != null && zipTextInput.getText().toString().equals("")
        ) {
            // If any single field holds text, for example an email typed before leaving the
            // screen, the restore is skipped and the input is kept.
            restoreLogin();
        }
    }

    @OnClick
    public final void noCustomerYet() {
      // Without a navigator the button click has no effect.
      if(registrationListener != null)
        registrationListener.jumpToRegistration();
    }

    @OnClick
    public final void tryToLogin() {

        // Any checked id other than the PIN button builds an email login. That includes -1, which
        // RadioGroup returns when no button is checked.
        Login login = loginTypeRadioGroup.getCheckedRadioButtonId() == pinLoginTypeId ?
                buildPinLogin() :
                buildEmailLogin();

        // Tracked on every attempt, including attempts rejected for missing data.
        Analytics.tracker.track("page_loginpw");

        if (login == null) {
            // Show missing data dialog.
            showMissingDataDialog();
        }

        else {
            // Reached only when a Login was built, just before the login request starts.
            Analytics.tracker.track("page_login_pin");
            performLogin(login);
        }

    }

    /**
     * Checks the preference data for a known login.
     */
    private void restoreLogin() {
        // A null result means no stored login exists, and then all fields stay empty.
        final Login login = api.getStoredHintLogin();
        if (login != null) {
            emailTextInput.setText(login.getUsername());
            passwordTextInput.setText(login.getPassword());
            pinTextInput.setText(login.getUserid());
            birthdayTextView.setText(login.getBirthday());
            zipTextInput.setText(login.getZipcode());

            // Select the pin login type.
            if(!String.valueOf(pinTextInput.getText()).equals("")) {
                // Checking the PIN button 500 ms later on the main thread triggers the change
                // listener, which shows the PIN layout. The null check covers a view that was
                // unbound during the wait.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (loginTypeRadioGroup != null) loginTypeRadioGroup.check(pinLoginTypeId);
                }, 500);
            }
        }
    }

    /**
     * Build a login model for a mail and password based login.
     */
    private Login buildEmailLogin() {

        // String.valueOf turns a null Editable into the four characters "null", which do not count
        // as blank.
        final String email = String.valueOf(emailTextInput.getText());
        final String password = String.valueOf(passwordTextInput.getText());

        // Builds a Login only if neither the mail nor the password is blank.
        if (!StringsKt.isBlank(email) && !StringsKt.isBlank(password)) {

            final Login login = new Login();
            login.setUsername(email);
            // The Login carries the encoded password for the request and keeps the typed text in
            // passwordPlainText.
            login.setPassword(PriceFormatter.encodePassword(password));
            login.passwordPlainText = password;
            return login;
        }

        // A blank value counts as missing: for example, a password of "   " is blank, so the
        // result is null and tryToLogin shows the missing-data dialog.
        return null;

    }

    /**
     * Builds a login model for a pin based login.
     */
    private Login buildPinLogin() {

        // The birthday is taken as displayed, so it is in whatever format the picker wrote into
        // the field.
        final String birthday = birthdayTextView.getText().toString();
        final String pin = String.valueOf(pinTextInput.getText());
        final String zip = String.valueOf(zipTextInput.getText());

        // Builds a Login only if none of pin, zip and birthday is blank.
        if (!StringsKt.isBlank(pin) && !StringsKt.isBlank(zip) && !StringsKt.isBlank(birthday)) {
            final Login login = new Login();
            // The user id is the birthday text followed by the PIN: birthday 050390 and PIN 1234
            // give 0503901234. The PIN alone is also kept in pinOnly.
            login.setUserid(birthday + pin);
            login.pinOnly = pin;
            login.setBirthday(birthday);
            login.setZipcode(zip);
            return login;

        }

        // Null makes tryToLogin show the missing-data dialog instead of logging in.
        return null;

    }

    /**
     * Updates the UX in the meaning to show the layout of the selected login type and hide the layout
     * of the not selected login type.
     */
    private void updateLoginTypeLayout(int checkedId) {

        // Show layout of 'email login type' and hide 'pin login type' layout.
        if (checkedId == emailLoginTypeId) {
            getLoginByEmailLayout().setVisibility(View.VISIBLE);
            getLoginByPinLayout().setVisibility(View.GONE);
        }

        // Hide layout of 'email login type' and show 'pin login type' layout.
        else if (checkedId == pinLoginTypeId) {
            getLoginByEmailLayout().setVisibility(View.GONE);
            getLoginByPinLayout().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Show an alert dialog if something in the expected input field contents is missing.
     */
    private void showMissingDataDialog() {
        // The OK button has no listener, so it only closes the dialog, as does cancelling.
        new AlertDialog.Builder(requireContext(), StyleIds.alertDialogTheme)
                .setTitle(StringIds.loginErrorTitle)
                .setMessage(StringIds.loginDataMissing)
                .setPositiveButton(StringIds.ok, null)
                .setCancelable(true)
                .create().show();
    }

    /**
     * Initialize the perform of the login.
     */
    private void performLogin(Login login) {

        // Handles feedback handling for the UX.
        ClickFeedback.helper.performFeedback(requireContext(), requireView());

        // Each callback path below dismisses this dialog, but on success that only happens while
        // the fragment is still added.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                getResources().getString(StringIds.loginProgressTitle),
                getResources().getString(StringIds.loginProgressMessage));

        // Read once before the asynchronous call, so toggling the box afterwards does not affect
        // this attempt.
        final boolean saveLogin = rememberPasswordCheckBox.isChecked();

        loginHandler.login(getActivity(), login, saveLogin, new LoginCallback() {

            @Override
            public void onSuccess() {

                Analytics.tracker.track("page_login_success");

                try {
                    // A failure while logging network details is written to the log and swallowed,
                    // so the success handling continues.
                    DeviceNetworkInfo.logger.logNetworkInfo(requireContext(), "network_wlan_login", "network_radio_login");
                } catch (final Exception ignored) {
                    Log.e("TVD", "Could not get network information");
                }

                // Posted whether or not the fragment is still added. The UI steps below run only
                // when it is.
                getBus().post(new LoginSuccessEvent());
                if (isAdded()) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), StringIds.loginSuccess, Toast.LENGTH_LONG).show();

                    // Return to previous choice
                    TVActivity activity = (TVActivity) getActivity();
                    // Popping the back stack removes this screen and returns to the previous one.
                    activity.getSupportFragmentManager().popBackStack();
                }

            }

            @Override
            public void onError(final Throwable error) {
                Analytics.tracker.track("page_login_error");
                // On error the progress dialog is closed and nothing else is shown.
                progressDialog.dismiss();
            }

            @Override
            public void onCustomerLocked(final boolean invoice, final String customerLockReason) {

                Analytics.tracker.track("page_login_customer_locked");

                progressDialog.dismiss();

                // The progress dialog is dismissed before this check, so a detached fragment still
                // loses its progress dialog, just without the lock message.
                if (getContext() == null) return;

                final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), StyleIds.alertDialogTheme)
                        .setTitle(StringIds.loginErrorTitle)
                        .setPositiveButton(StringIds.ok, null)
                        .setCancelable(true);

                // Invoice lock with reason "2" shows the reason-two text; invoice lock with any
                // other reason, including null, shows the generic invoice text; a non-invoice lock
                // ignores the reason entirely.
                if (invoice) {
                    if ("2".equals(customerLockReason)) {
                        builder.setMessage(StringIds.customerLockedInvoiceReasonTwo);
                    } else {
                        builder.setMessage(StringIds.customerLockedInvoice);
                    }
                } else {
                    builder.setMessage(StringIds.customerLocked);
                }

                builder.create().show();

            }

        });

    }

    /**
     * The private constructor means the static factory field is the only Factory instance.
     */
    public static final class Factory {

        private Factory() { }

        public final LoginFragmentRedesign newInstance() {
            return new LoginFragmentRedesign();
        }
    }

  /**
   * These getters return the fields as they currently are. The view getters return null outside
   * the lifetime of the created view.
   */
  public final OneTwoThreeApi getApi() {
    return api;
  }

  public final TextView getBirthdayTextView() {
    return birthdayTextView;
  }

  public final Bus getBus() {
    return bus;
  }

  public final TextInputEditText getEmailTextInput() {
    return emailTextInput;
  }

  public final TextView getForgotPasswordTextView() {
    return forgotPasswordTextView;
  }

  public final View getLoginByEmailLayout() {
    return loginByEmailLayout;
  }

  public final View getLoginByPinLayout() {
    return loginByPinLayout;
  }

  public final LoginHandler getLoginHandler() {
    return loginHandler;
  }

  public final RadioGroup getLoginTypeRadioGroup() {
    return loginTypeRadioGroup;
  }

  public final TextInputEditText getPasswordTextInput() {
    return passwordTextInput;
  }

  public final int getPinLoginTypeId() {
    return pinLoginTypeId;
  }

  public final TextInputEditText getPinTextInput() {
    return pinTextInput;
  }

  public final AppCompatCheckBox getRememberPasswordCheckBox() {
    return rememberPasswordCheckBox;
  }

  public final TextInputEditText getZipTextInput() {
    return zipTextInput;
  }
}
