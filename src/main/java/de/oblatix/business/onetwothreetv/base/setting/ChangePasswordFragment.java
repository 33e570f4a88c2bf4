/*
 * Password-change screen for a logged-in customer. onClick checks both fields and builds a
 * customer update from the stored login's customer id and the encoded new password. It shows a
 * progress dialog while OneTwoThreeApi.updateCustomer runs. The callback dismisses the dialog; on
 * status "0" it stores the same encoded password in the api, shows success and leaves the screen,
 * and any other outcome shows a failure toast.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import bb.ViewHelper;

import callbacks.ApiCallback;

import common.PriceFormatter;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Lets the logged-in customer set a new password: the new password is typed twice and sent as a
 * customer update; on success the remembered login password is replaced too.
 */
public class ChangePasswordFragment extends TVFragment implements View.OnClickListener {

    /**
     * Injected from outside, so it has to be set before the save button is clicked.
     */
    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;
    private ProgressDialog progressDialog;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_change_password, container, false);
        newPasswordEdit = rootView.findViewById(ViewIds.new_password_edittext);
        repeatPasswordEdit = rootView.findViewById(ViewIds.repeat_password_edittext);
        Button saveButton = rootView.findViewById(ViewIds.change_password_save_button);
        saveButton.setOnClickListener(this);
        setTitleRes(StringIds.change_password_title);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.hideKeyboard(getView());
        final String password = newPasswordEdit.getText().toString();
        // Emptiness is checked first, so when both fields are empty the error is about the missing
        // password, not a mismatch.
        if (password.isEmpty()) {
            ViewHelper.showError(newPasswordEdit, getString(StringIds.change_password_empty));
            return;
        }
        if (!password.equals(repeatPasswordEdit.getText().toString())) {
            ViewHelper.showError(repeatPasswordEdit, getString(StringIds.change_password_mismatch));
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            // The screen assumes a logged-in customer. A missing login response is turned into an
            // IllegalStateException, which ends the click instead of sending an update without a
            // customer id.
            params.put("customerid", oneTwoThreeApi.requireLoginResponse().getCustomerId());
        } catch (NotLoggedInException ex) {
            throw new IllegalStateException("user logged in but LoginResponse is null", ex);
        }
        // The password is sent encoded, and the same encoding is passed to updateStoredPassword
        // below, so the remembered login matches what the server received.
        params.put("password", PriceFormatter.encodePassword(password));

        progressDialog = ProgressDialog.show(getActivity(), getString(StringIds.change_password_title), getString(StringIds.change_password_progress));
        oneTwoThreeApi.updateCustomer(params, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, Throwable throwable) {
                super.onFailure(statusCode, headers, rawJsonData, throwable);
                // The answer can arrive after the fragment has left its activity, when getActivity
                // would be null, so nothing is shown then.
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), StringIds.change_password_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(CustomerUpdateResponse response) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Only the status code "0" counts as success. Any other value, including null,
                // shows the failure toast and keeps the screen open.
                if ("0".equals(response.getStatusCode())) {
                    oneTwoThreeApi.updateStoredPassword(PriceFormatter.encodePassword(password));
                    Toast.makeText(getActivity(), StringIds.change_password_success, Toast.LENGTH_LONG).show();
                    // Returns to the previous screen only after the stored password has been
                    // updated.
                    getParentFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), StringIds.change_password_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
