/*
 * Lets a logged-in user edit the invoice address, then saves it on the server and in the cached
 * login data. onCreateView puts an AddressInputFragment into the address container. onResume fills
 * that form once from the cached LoginResponse and keeps a snapshot as the baseline.
 * onFragmentReady attaches the validator to the child's fields. After the continue button triggers
 * validation, onSubmit sends the map that the snapshot builds against the form, plus the customer
 * id. A success status copies the sent address into the LoginResponse and pops the back stack.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import res.LayoutIds;
import res.StringIds;
import bb.ViewHelper;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdate;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.setting.AddressInputFragment;
import de.oblatix.business.onetwothreetv.base.setting.AddressInputListener;

import java.util.Map;

import javax.inject.Inject;

import validation.FormValidator;
import validation.ValidationError;

import okhttp3.Headers;

import callbacks.ApiCallback;

/**
 * The fragment is the listener for its own button, for the child address form and for the
 * validator. Its TextWatcher callbacks do nothing.
 */
public class DeliveryInvoiceFragment extends TVFragment implements View.OnClickListener, TextWatcher, AddressInputListener, FormValidator.FormValidatorListener {

    @Inject
    Bus bus;

    static final String TAG = DeliveryInvoiceFragment.class.getName();

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    private View rootView;

    private Button continueButton;

    /**
     * The child form is created anew in each onCreateView, and every address value sent on submit
     * is read from it.
     */
    private AddressInputFragment addressInputFragment;

    /**
     * Holds the stored invoice address as read in onResume. null means the form has not yet been
     * filled for the current view.
     */
    private CustomerUpdate customerUpdate;
    /**
     * Created only in onFragmentReady, so it stays null until the child form reports that it is
     * ready.
     */
    private FormValidator addressValidator;

    /**
     * {@link FormValidator} einrichten.
     */
    private void setupAddressValidator() {
        // The fragment is given both as the constructor argument and as the listener, so
        // validation errors come back to onValidationError.
        addressValidator = new FormValidator(this);
        addressValidator.setListener(this);
        // The validators come from the child form, because that fragment owns the input fields.
        addressInputFragment.addValidators(addressValidator);
    }

    /**
     * Rechnungsadresse in LoginResponse eintragen
     * @param updatedAddress geänderte Adresse
     */
    private void saveToLogin(CustomerUpdate updatedAddress) {
        try {
            // Writes into the LoginResponse object kept by the API, so later readers of the cached
            // login see the new invoice address without a new request. If no login is present, the
            // exception is thrown before any setter runs, so nothing is changed and the error is
            // only printed.
            LoginResponse loginResponse = oneTwoThreeApi.requireLoginResponse();
            // The delivery option of the sent update (1 on this screen) replaces the stored one
            // together with the address fields.
            loginResponse.setDeliveryOption(updatedAddress.getDeliveryOption());
            loginResponse.setInvoiceCountry(updatedAddress.getInvoiceCountry());
            loginResponse.setInvoiceCity(updatedAddress.getInvoiceCity());
            loginResponse.setInvoiceStreet(updatedAddress.getInvoiceStreet());
            loginResponse.setInvoiceStreetNumber(updatedAddress.getInvoiceStreetNumber());
            loginResponse.setInvoiceZipcode(updatedAddress.getInvoiceZip());
            loginResponse.setInvoiceAdditional(updatedAddress.getInvoiceAdditional());
        } catch (NotLoggedInException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the continue button is handled; clicks from any other view are ignored.
        if (view.getId() == ViewIds.continue_button) {
                ViewHelper.hideKeyboard(getView());
                // Relies on onFragmentReady having run, since addressValidator is only set there.
                addressValidator.validate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_address_edit, container, false);

        continueButton = rootView.findViewById(ViewIds.continue_button);
        continueButton.setOnClickListener(this);


        // A new child form and a null snapshot for each created view make onResume refill the form
        // from the cached login.
        addressInputFragment = AddressInputFragment.factory.newInstance(true);
        addressInputFragment.setListener(this);
        customerUpdate = null;

        // replace rather than add, so a recreated view does not stack a second form in the
        // container.
        getChildFragmentManager().beginTransaction()
        .replace(ViewIds.address_container, addressInputFragment, "address")
        .commit();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The form is filled from the cached login only once per created view, so input survives
        // the screen returning to the front.
        if (customerUpdate != null) return;
        // A missing login is treated as a broken state and crashes with IllegalStateException
        // instead of leaving an empty form.
        try {
            LoginResponse loginResponse = oneTwoThreeApi.requireLoginResponse();
            addressInputFragment.fillInvoiceAddress(loginResponse);

            // This snapshot holds the stored invoice address; it is the baseline that getChanges
            // compares the new input against. Country code is not copied here.
            customerUpdate = new CustomerUpdate();
            customerUpdate.setInvoiceStreet(loginResponse.getInvoiceStreet());
            customerUpdate.setInvoiceCity(loginResponse.getInvoiceCity());
            customerUpdate.setInvoiceStreetNumber(loginResponse.getInvoiceStreetNumber());
            customerUpdate.setInvoiceAdditional(loginResponse.getInvoiceAdditional());
            customerUpdate.setInvoiceZip(loginResponse.getInvoiceZipcode());
        } catch (NotLoggedInException e) {
            throw new IllegalStateException("logged in but LoginResponse is null", e);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void submitCustomerUpdate(){
        try {
        // The dialog is shown before the request. It is dismissed in either callback, but only
        // while the fragment is still added.
        final ProgressDialog progressDialog = ProgressDialog.show(
                getActivity(), getActivity().getString(StringIds.app_name), getResources().getString(StringIds.loading_default) );

            // Each submit builds a fresh update from the current form values. This screen always
            // sets the delivery option to 1 and fills only the invoice fields.
            final CustomerUpdate userUpdate = new CustomerUpdate();
            userUpdate.setCustomerid(oneTwoThreeApi.requireLoginResponse().getCustomerId());
            userUpdate.setDeliveryOption(1);
            userUpdate.setInvoiceCountry(addressInputFragment.getCountryCode());
            userUpdate.setInvoiceCity(addressInputFragment.getCity());
            userUpdate.setInvoiceStreet(addressInputFragment.getStreet());
            userUpdate.setInvoiceStreetNumber(addressInputFragment.getStreetNumber());
            userUpdate.setInvoiceAdditional(addressInputFragment.getStreetAdditional());
            userUpdate.setInvoiceZip(addressInputFragment.getPostalCode());

            // The customer id is put in after getChanges, so it is part of the request whatever
            // the returned map holds, and it overwrites any customerid entry already there.
            Map<String,String> paramsUpdate = customerUpdate.getChanges( userUpdate );
            paramsUpdate.put("customerid", oneTwoThreeApi.requireLoginResponse().getCustomerId());
            oneTwoThreeApi.updateCustomer(paramsUpdate, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {
                @Override
                public void onFailure(int statusCode, Headers headers, String responseString, Throwable error) {
                    super.onFailure(statusCode, headers, responseString, error);
                    // Once the fragment is detached, getActivity can return null, so all UI work
                    // is skipped.
                    if( !isAdded() ) return;
                    progressDialog.dismiss();
                    Log.d("update", responseString);
                }
                @Override
                public void onSuccess(CustomerUpdateResponse customerUpdateResponse) {
                    if( !isAdded() ) return;
                    progressDialog.dismiss();
                    Log.d("update", customerUpdateResponse.getStatusCode() + " - " + customerUpdateResponse.getStatusMessage());
                    // Status "0" saves and leaves the screen, "1" shows the invalid-input toast
                    // and any other code shows the invalid-account toast. The cached login changes
                    // only on "0".
                    if( customerUpdateResponse.getStatusCode().equals("0") ) {
                        // userUpdate is written back rather than the sent map, so the cached login
                        // gets every form field, including the country.
                        applyUpdate(DeliveryInvoiceFragment.this, userUpdate);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }else if ( customerUpdateResponse.getStatusCode().equals("1") ) {
                        Toast.makeText(getActivity(), StringIds.toast_invalid_input, Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getActivity(), StringIds.toast_invalid_account, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (NotLoggedInException e) {
            throw new IllegalStateException("logged in but LoginResponse is null", e);
        }
    }

    /**
     * Static entry that lets the anonymous callback reach the private saveToLogin of the given
     * fragment.
     */
    static void applyUpdate(DeliveryInvoiceFragment fragment, CustomerUpdate customerUpdate) {
        fragment.saveToLogin(customerUpdate);
    }

    /**
     * Creates the fragment with no arguments bundle; all its state is built in onCreateView and
     * onResume.
     */
    public static TVFragment newInstance(){

        TVFragment fragment = new DeliveryInvoiceFragment();

        return fragment;
    }

    @Override
    public void onSubmit() {
        // Starts the network update with whatever the form holds at this moment.
        this.submitCustomerUpdate();
    }

    @Override
    public void onFragmentReady(TVFragment fragment) {
        // The validator needs the child's input fields, so it is only built once the child reports
        // that it is ready.
        setupAddressValidator();
    }

    @Override
    public void onValidationError(View sourceView, ValidationError<?> error) {
        // Shows the validator's message on the field that failed.
        ViewHelper.showError(sourceView, error.getMessage());
    }
}
