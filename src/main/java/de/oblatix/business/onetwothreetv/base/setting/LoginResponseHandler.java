/*
 * Checks the status first, then the lock flag, and only then changes the api's state. On a good
 * answer the order matters. The api receives the response and contact id before
 * TemplateLoader.load(api) runs, and the LoginCallback hears of success last, after all state is
 * stored.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.Activity;
import android.app.AlertDialog;

import com.squareup.otto.Bus;

import callbacks.ApiCallback;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.login.LoginCallback;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Login;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;

import okhttp3.Headers;

import templates.TemplateLoader;

/**
 * Handles the answer to a customer login. Status "0" with an unlocked customer logs the customer
 * in: the api keeps the answer, the login is stored (with the hints for the login form when save
 * is set) and the recommendations are reloaded for the customer. A locked customer is reported
 * as such; any other status shows the server's message and reports an error.
 */
public class LoginResponseHandler extends ApiCallback<LoginResponse> {

    private final Activity activity;
    private final OneTwoThreeApi api;
    private final Login login;
    private final boolean save;
    private final LoginCallback callback;

    /**
     * The bus is handed to the base class through setBus before any answer can arrive.
     */
    public LoginResponseHandler(Activity activity, OneTwoThreeApi api, Login login, Bus bus, boolean save, LoginCallback callback) {
        super(LoginResponse.class);
        setBus(bus);
        this.activity = activity;
        this.api = api;
        this.login = login;
        this.save = save;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResponse response) {
        if (!"0".equals(response.getStatusCode())) {
            String message = response.getStatusMessage();
            // The dialog needs a live activity and a message, but callback.onError runs in every
            // case, so the caller always hears of the failure.
            if (activity != null && !activity.isFinishing() && message != null) {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
            callback.onError(new Exception("Login failed with status " + response.getStatusCode() + ": " + message));
            return;
        }
        // The lock is only checked when the status is "0". The first argument is true when
        // purchases are not permitted.
        if (response.isCustomerLocked()) {
            callback.onCustomerLocked(!response.isPurchasePermitted(), response.getCustomerLockReason());
            return;
        }
        api.setLoginResponse(response);
        api.saveLogin(login, save, response.getContactId());
        api.setContactId(response.getContactId());
        TemplateLoader.load(api);
        callback.onSuccess();
    }

    @Override
    public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
        // The base failure handling runs first, then the callback gets the throwable as the error.
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onError(throwable);
    }
}
