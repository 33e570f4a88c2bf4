/*
 * Screen where a logged-in customer edits their email, phone and invoice address, and only the
 * changed fields are sent to the account API. onResume copies the cached login data into the views
 * and into accountSnapshot. onFragmentReady builds the FormValidator and lets the embedded
 * AddressInputFragment add its own rules. On save, the keyboard is hidden and the form is
 * validated. onSubmit builds a CustomerUpdate from the form, compares it with the snapshot and
 * sends the difference. The response status code then decides whether to refresh the cached login
 * data and leave, show a notice, or mark the fields the server rejected.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import res.LayoutIds;
import res.StringIds;
import bb.ViewHelper;
import res.ViewIds;

import analytics.Analytics;

import validation.FormValidator;
import validation.ValidationError;
import l9.ValidationRules;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.main.SettingsActivity;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdate;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Headers;

public class ChangeAccountDataFragment extends TVFragment implements View.OnClickListener, FormValidator.FormValidatorListener, AddressInputListener {
    static final String CLASS_NAME = ChangeAccountDataFragment.class.getName();

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    @Inject
    Bus bus;

    private TextView titleView;
    private TextView firstNameView;
    private TextView lastNameView;
    private EditText emailEdit;
    private EditText phoneEdit;

    private CheckBox newsletterCheck;

    private TextView addressView;
    private TextView customerIdView;

    private Button saveButton;
    private View rootView;

    private Button changePasswordButton;

    private AddressInputFragment addressFragment;
    private ProgressDialog progressDialog;

    /**
     * Holds the values as they were loaded in onResume. onSubmit compares the edited form against
     * it to decide which fields count as changed.
     */
    private CustomerUpdate accountSnapshot;
    private FormValidator validator;

    private void setupValidation() {

        validator = new FormValidator(this);

        validator.setListener(this);

        // The pattern ".+" requires at least one character, so each of these three views fails
        // validation when it is empty.
        validator.addRule(lastNameView, ValidationRules.regex(getActivity().getString(StringIds.force), ".+", true));
        validator.addRule(addressView, ValidationRules.regex(getActivity().getString(StringIds.force), ".+", true));
        validator.addRule(firstNameView, ValidationRules.regex(getActivity().getString(StringIds.force), ".+", true));

        validator.addRule(emailEdit, ValidationRules.regex(getResources().getString(StringIds.pleaseenter), "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", true));

        // The address fragment attaches its own rules to the same validator, so a single
        // validate() call also checks the address inputs.
        this.addressFragment.addValidators(validator);
    }

    // Marks every view whose tag is among the reported error fields, descending into nested groups.
    private void highlightErrorFields(List<String> errorFields, View parent) {

        // Sorting is required because binarySearch below only works on a sorted list. The sort
        // happens in place, so the caller's list is reordered.
        Collections.sort(errorFields);

        // parent must be a ViewGroup, or this cast throws.
        int count = ((ViewGroup) parent).getChildCount();

        for (int x = 0; x < count; x++) {
            View child = ((ViewGroup) parent).getChildAt(x);
            if (child.getTag() != null) {

                // A view's tag is matched against the field names the server returned. For
                // example, with errorFields ["email", "zip"], a child tagged "zip" is marked. Any
                // non-null tag must be a String, or the cast fails.
                if (Collections.binarySearch(errorFields, (String) child.getTag()) >= 0) {
                    ViewHelper.showError(child, getResources().getString(StringIds.force));
                }
            }

            // The recursion reaches nested layouts, including the views the address fragment
            // inflates into its container inside this hierarchy.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                highlightErrorFields(errorFields, child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.changePasswordButton) {
            this.bus.post(new ShowFragmentEvent(ChangePasswordFragment.newInstance(), true, true));
        } else if (v.getId() == ViewIds.saveButton) {
            ViewHelper.hideKeyboard(getView());
            validator.validate();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(LayoutIds.fragment_change_account_data, parent, false);

        this.titleView = this.rootView.findViewById(ViewIds.titleView);
        this.firstNameView = this.rootView.findViewById(ViewIds.firstNameView);
        this.customerIdView = this.rootView.findViewById(ViewIds.customerIdView);
        this.changePasswordButton = this.rootView.findViewById(ViewIds.changePasswordButton);
        this.addressView = this.rootView.findViewById(ViewIds.addressView);
        this.emailEdit = this.rootView.findViewById(ViewIds.emailEdit);
        this.saveButton = this.rootView.findViewById(ViewIds.saveButton);
        this.lastNameView = this.rootView.findViewById(ViewIds.lastNameView);
        this.newsletterCheck = this.rootView.findViewById(ViewIds.newsletterCheck);
        this.phoneEdit = this.rootView.findViewById(ViewIds.phoneEdit);
        // The newsletter checkbox is hidden, but onResume still sets its checked state and
        // onSubmit still reads it. As a result, the stored flag is sent back unchanged.
        this.newsletterCheck.setVisibility(View.GONE);
        setTitleRes(StringIds.changedata);

        // A new AddressInputFragment replaces whatever sits in the container under the tag
        // "address" on every onCreateView. Because commit is asynchronous, its views do not exist
        // yet at this point, which is why the validation setup waits for onFragmentReady.
        this.addressFragment = AddressInputFragment.factory.newInstance(true);
        this.addressFragment.setListener(this);
        getChildFragmentManager().beginTransaction().replace(ViewIds.addressFragment, this.addressFragment, "address").commit();

        this.saveButton.setOnClickListener(this);
        this.changePasswordButton.setOnClickListener(this);
        this.firstNameView.setOnClickListener(this);

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        Analytics.tracker.trackPage("page_meinedaten");

        // Without an injected API, the views stay empty and accountSnapshot is not set.
        if (this.oneTwoThreeApi != null) {
            try {
                // requireLoginResponse throws NotLoggedInException when no login data is
                // available. Here that becomes an IllegalStateException, because this screen
                // assumes the user is logged in.
                final LoginResponse user = this.oneTwoThreeApi.requireLoginResponse();

                this.accountSnapshot = new CustomerUpdate();
                this.accountSnapshot.setEmail(user.getEmail());
                this.accountSnapshot.setNewsletterFlg(user.isNewsletterFlag());

                this.accountSnapshot.setPhoneNumber(user.getPhone1());

                this.accountSnapshot.setInvoiceCountry(user.getInvoiceCountry());
                this.accountSnapshot.setInvoiceCity(user.getInvoiceCity());
                this.accountSnapshot.setInvoiceZip(user.getInvoiceZipcode());
                this.accountSnapshot.setInvoiceStreet(user.getInvoiceStreet());
                this.accountSnapshot.setInvoiceStreetNumber(user.getInvoiceStreetNumber());

                this.titleView.setText(user.getSalutation());
                this.lastNameView.setText(user.getFirstname());
                this.addressView.setText(user.getSurname());
                this.firstNameView.setText(user.getBirthdate());
                this.customerIdView.setText(user.getCustomerId());
                this.emailEdit.setText(user.getEmail());
                this.newsletterCheck.setChecked(user.isNewsletterFlag());
                this.phoneEdit.setText(user.getPhone1());
                this.addressFragment.fillInvoiceAddress(user);

            } catch (NotLoggedInException ex) {
                throw new IllegalStateException("user logged in but LoginResponse is null", ex);
            }
        }

        // Registration happens only after the views are filled. The matching unregister is in
        // onStop.
        this.bus.register(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        this.bus.unregister(this);
        // Stops address callbacks from reaching this fragment while it is stopped.
        this.addressFragment.setListener(null);
        super.onStop();
    }

    @Override
    public void onSubmit() {
        try {

            // The progress dialog is shown before the request is built. Each callback dismisses it
            // only while the fragment is still added.
            progressDialog = ProgressDialog.show(getActivity(), this.getResources().getString(StringIds.reportingchanges), this.getResources().getString(StringIds.pleasewait));
            final CustomerUpdate newUpdate = new CustomerUpdate();
            newUpdate.setCustomerid(this.oneTwoThreeApi.requireLoginResponse().getCustomerId());

            newUpdate.setEmail(this.emailEdit.getText().toString());

            // An empty phone field is sent as null rather than an empty string. For example, ""
            // becomes null and "0301234" stays "0301234".
            String phoneNumber = null;
            if (!this.phoneEdit.getText().toString().isEmpty()) {
                phoneNumber = this.phoneEdit.getText().toString();
            }

            newUpdate.setPhoneNumber(phoneNumber);

            newUpdate.setNewsletterFlg(this.newsletterCheck.isChecked());
            newUpdate.setDeliveryOption(1);

            newUpdate.setInvoiceCity(this.addressFragment.getCity());

            newUpdate.setInvoiceStreet(this.addressFragment.getStreet());
            newUpdate.setInvoiceStreetNumber(this.addressFragment.getStreetNumber());
            newUpdate.setInvoiceAdditional(this.addressFragment.getStreetAdditional());
            newUpdate.setInvoiceZip(this.addressFragment.getPostalCode());
            newUpdate.setInvoiceCountry(this.addressFragment.getCountryCode());

            // The password field is set only when a stored password exists. Otherwise it is left
            // at whatever default CustomerUpdate gives it.
            if (this.oneTwoThreeApi.getStoredPassword() != null) {
                newUpdate.setPassword(this.oneTwoThreeApi.getStoredPassword());
            }

            final Map<String, String> changesMap = this.accountSnapshot.getChanges(newUpdate);

            // customerid is added after the comparison, so it is in the map whatever getChanges
            // returns.
            changesMap.put("customerid", this.oneTwoThreeApi.requireLoginResponse().getCustomerId());

            Log.d("changeaccountdata", "Keys for updating: ");

            for (String key : changesMap.keySet()) {
                Log.d("changeaccountdata", "Changed: " + key);
            }

            this.oneTwoThreeApi.updateCustomer(changesMap, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {
                @Override
                public void onFailure(int statusCode, Headers headers, String rawJsonData, Throwable throwable) {
                    super.onFailure(statusCode, headers, rawJsonData, throwable);
                    // A response can arrive after the fragment was removed. This guard skips the
                    // dialog and the activity in that case.
                    if (!ChangeAccountDataFragment.this.isAdded()) return;
                    progressDialog.dismiss();
                    Log.d("update", rawJsonData);
                }

                @Override
                public void onSuccess(CustomerUpdateResponse updateResponse) {

                    if (!ChangeAccountDataFragment.this.isAdded()) return;
                    progressDialog.dismiss();
                    Log.d("update", updateResponse.getStatusCode() + " - " + updateResponse.getStatusMessage());

                    // On status "0", the cached login response is cleared and requested again. If
                    // that succeeds, the submitted values are copied into the result. If it
                    // throws, the exception is only printed and the success path continues with
                    // the notice and popping this screen.
                    if (updateResponse.getStatusCode().equals("0")) {

                        oneTwoThreeApi.updateStoredPassword(oneTwoThreeApi.getStoredPassword());
                        oneTwoThreeApi.setLoginResponse(null);

                        try {

                            LoginResponse customer = oneTwoThreeApi.requireLoginResponse();

                            customer.setEmail(newUpdate.getEmail());
                            customer.setNewsletterFlag(newUpdate.isNewsletterFlg());
                            customer.setPhone1(newUpdate.getPhoneNumber());
                            customer.setInvoiceCity(newUpdate.getInvoiceCity());
                            customer.setInvoiceStreet(newUpdate.getInvoiceStreet());
                            customer.setInvoiceStreetNumber(newUpdate.getInvoiceStreetNumber());
                            customer.setInvoiceZipcode(newUpdate.getInvoiceZip());
                            customer.setInvoiceCountry(newUpdate.getInvoiceCountry());
                        } catch (NotLoggedInException e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(getActivity(), StringIds.datachangedsuccessfully, Toast.LENGTH_LONG).show();
                        ((SettingsActivity) getActivity()).getSupportFragmentManager().popBackStack();
                    } else if (updateResponse.getStatusCode().equals("14")) {
                        Toast.makeText(getActivity(), StringIds.Youhavenotchanged, Toast.LENGTH_LONG).show();
                    } else if (updateResponse.getStatusCode().equals("1")) {
                        // Status "1" marks every view in this fragment's layout whose tag appears
                        // in the returned error field list. That list must not be null.
                        highlightErrorFields(updateResponse.getErrorfields(), getView());
                        Toast.makeText(getActivity(), StringIds.pleasealldatacorrect, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), StringIds.changesnotaccepted, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (NotLoggedInException ex) {
            throw new IllegalStateException("user logged in but LoginResponse is null", ex);
        }
    }

    @Override
    public void onFragmentReady(TVFragment fragment) {
        // Each call creates a new validator that replaces the previous one. addValidators
        // therefore runs only once the address fragment has reported that it is ready.
        setupValidation();
    }

    @Override
    public void onValidationError(View invalidView, ValidationError<?> error) {
        // Shows the rule's message on the view that failed validation.
        ViewHelper.showError(invalidView, error.getMessage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
