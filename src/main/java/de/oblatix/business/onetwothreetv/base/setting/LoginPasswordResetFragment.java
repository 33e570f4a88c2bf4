/*
 * Lets the user request a password reset from an email address and a chosen birthdate.
 * onCreateView sets the fragment as click listener on the birthday field and on the submit button,
 * and onClick tells the two apart by view id. The birthday field opens BirthdayPickerDialog, which
 * targets that field. Submit sends the field texts as a LostPassword through OneTwoThreeApi, and
 * the response status code picks a dialog or a toast before the back stack is popped.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.oblatix.business.onetwothreetv.base.R;
import app.Utility;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LostPassword;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LostPasswordResponse;

import callbacks.ApiCallback;

import javax.inject.Inject;

import okhttp3.Headers;

public class LoginPasswordResetFragment
extends TVFragment
implements View.OnClickListener
{
    static final String TAG = LoginPasswordResetFragment.class.getName();
    private Button submitButton;
    private TextView birthdayView;
    private EditText emailField;
    private View rootView;

    @Inject
    Bus bus;
    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for either click, before the view id is checked.
        Utility.hideKeyboard(getActivity());
        if (v.getId() == R.id.passwordResetSubmitButton) {
            LostPassword lostPassword = new LostPassword();
            // Both values are sent as the fields' current text, so the birthdate is whatever the
            // picker last wrote into the field.
            lostPassword.setBirthdate(birthdayView.getText().toString());
            lostPassword.setEmail(emailField.getText().toString());
            this.oneTwoThreeApi.postLostPassword(lostPassword, new ApiCallback<LostPasswordResponse>(LostPasswordResponse.class) {
                @Override public void onFailure(int statusCode, Headers headers, String response, Throwable e) {
                    if (!isAdded())
                        return;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.reset_fehlgeschlagen, Toast.LENGTH_LONG).show();
                    }
                }

                @Override public void onSuccess(LostPasswordResponse lostpasswordResponse) {
                    if (!isAdded())
                        return;
                    Log.d("lostpasswordResponse", lostpasswordResponse.getStatusCode() + " " + lostpasswordResponse.getStatusMessage());
                    if (getActivity() != null) {
                        // Status "0" shows a success dialog, "1" and "2" show toasts, and any
                        // other code shows nothing. The back stack is popped for every code, but
                        // not on failure.
                        if (lostpasswordResponse.getStatusCode().equals("0"))
                        {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.alertDialogTheme).setMessage(R.string.passwordreset_send_success).create();
                            alertDialog.show();
                        }
                        else if (lostpasswordResponse.getStatusCode().equals("1"))
                        {
                            Toast.makeText(getActivity(), R.string.datensatzgefunden, Toast.LENGTH_LONG).show();
                        }
                        else if (lostpasswordResponse.getStatusCode().equals("2"))
                        {
                            Toast.makeText(getActivity(), R.string.mail_fehlgeschlagen, Toast.LENGTH_LONG).show();
                        }
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } else if (v.getId() == R.id.lostPasswordBirthdayTextField) {
            // The picker writes its result into birthdayView through setTargetView. It is shown
            // with the activity's framework fragment manager.
            BirthdayPickerDialog birthdayPickerDialog = BirthdayPickerDialog.newInstance(0, 0, 0);
            birthdayPickerDialog.setTargetView(this.birthdayView);
            birthdayPickerDialog.show(getActivity().getFragmentManager(), "Geburtstag");
        }
    }

    public static TVFragment newInstance() {
        LoginPasswordResetFragment fragment = new LoginPasswordResetFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.lost_password, container, false);
        this.birthdayView = (TextView)this.rootView.findViewById(R.id.lostPasswordBirthdayTextField);
        this.birthdayView.setOnClickListener(this);
        this.emailField = (EditText)this.rootView.findViewById(R.id.emailLostPasswordField);
        this.submitButton = (Button)this.rootView.findViewById(R.id.passwordResetSubmitButton);
        this.submitButton.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, including after the back stack pop
        // above removes it.
        Utility.hideKeyboard(getActivity());
    }
}
