/*
 * Collects a delivery address from two text inputs of its own plus a child AddressInputFragment,
 * and sends it as a customer update. onCreateView inflates the layout and places the child form,
 * and onResume prefills both from the cached login once per view. When the child reports ready, a
 * FormValidator is built over all inputs; a submit click validates, and onSubmit posts the update.
 * On status 0 the cached login is updated and the back stack popped. A true mode argument hides
 * the submit button, and the public accessors let another screen read and fill the fields.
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
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import validation.FormValidator;
import validation.ValidationError;
import l9.ValidationRules;

import okhttp3.Headers;

import callbacks.ApiCallback;

public class DeliveryPackstationFragment extends TVFragment implements View.OnClickListener, TextWatcher, AddressInputListener, FormValidator.FormValidatorListener {

    static final String TAG = DeliveryPackstationFragment.class.getName();

    @Inject Bus bus;
    @Inject OneTwoThreeApi oneTwoThreeApi;

    private View rootView;
    private Button submitButton;

    /**
     * Read from the arguments or saved state by restoreMode; when true the submit button is hidden
     * and a missing login no longer throws in onResume.
     */
    private boolean modeEnabled = false;

    private EditText nameInput;
    private EditText streetInput;
    private EditText cityInput;
    private AddressInputFragment addressFragment;
    private FormValidator formValidator;
    /**
     * Prefill taken from the cached login; non-null marks the form as already filled for the
     * current view.
     */
    private CustomerUpdate customerUpdate;


    /**
     * Optional; onFragmentReady is forwarded to it with this fragment once validation is set up.
     */
    public AddressInputListener listener = null;


    public static DeliveryPackstationFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag travels in the arguments under "mode" so it survives recreation; newInstance()
     * passes false.
     */
    public static DeliveryPackstationFragment newInstance( boolean modeEnabled ) {
        DeliveryPackstationFragment fragment = new DeliveryPackstationFragment();
        Bundle args = new Bundle();
        args.putBoolean( "mode", modeEnabled );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate( LayoutIds.deliveryPackstation, container, false );

        nameInput = rootView.findViewById( ViewIds.nameInput );
        streetInput = rootView.findViewById( ViewIds.streetInput );

        submitButton = rootView.findViewById( ViewIds.submitButton );
        submitButton.setOnClickListener( this );
        cityInput = rootView.findViewById( ViewIds.cityInput );

        // The child form's street field is hidden; the street is taken from nameInput instead, see
        // submitCustomerUpdate.
        addressFragment = AddressInputFragment.factory.newInstance( true );
        addressFragment.setStreetHidden( true );
        addressFragment.setListener(this);
        // Reset so that onResume refills the form for this newly created view.
        customerUpdate = null;

        // The transaction is committed asynchronously, so the child form is not ready here;
        // validation is wired up later in onFragmentReady.
        getChildFragmentManager().beginTransaction()
                .replace( ViewIds.addressContainer, addressFragment, "address" )
                .commit();

        restoreMode( savedInstanceState );
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void restoreMode( Bundle savedInstanceState ) {
        if ( savedInstanceState != null ) {
            modeEnabled = savedInstanceState.getBoolean( "mode", false );
        } else {
            // Without saved state the flag comes from the arguments, so the fragment needs
            // arguments as newInstance supplies them.
            modeEnabled = getArguments().getBoolean( "mode", false );
        }
        if ( modeEnabled ) {
            submitButton.setVisibility( View.GONE );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null makes restoreMode read the arguments again on every resume.
        restoreMode( null );

        // The form is filled from the cached login only once per created view, so input survives
        // the screen returning to the front.
        if ( customerUpdate != null ) {
            return;
        }
        try {
            // requireLoginResponse throws NotLoggedInException when there is no login, handled
            // below.
            LoginResponse loginResponse = oneTwoThreeApi.requireLoginResponse();
            nameInput.setText( loginResponse.getDeliveryStreet() );
            cityInput.setText( loginResponse.getDeliveryAdditional() );
            addressFragment.fillDeliveryAddress( loginResponse );

            // Set only after a successful prefill, so when no login exists it stays null and the
            // next resume tries again.
            customerUpdate = new CustomerUpdate();
            customerUpdate.setDeliveryStreet( loginResponse.getDeliveryStreet() );
            customerUpdate.setDeliveryCity( loginResponse.getDeliveryCity() );
            customerUpdate.setDeliveryAdditional( loginResponse.getDeliveryAdditional() );
            customerUpdate.setDeliveryZip( loginResponse.getDeliveryZipcode() );

        } catch (NotLoggedInException e) {
            // Without mode a missing login is treated as impossible and rethrown; with mode the
            // form simply stays empty.
            if ( !modeEnabled ) {
                throw new IllegalStateException( "logged in but LoginResponse is null", e );
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean( "mode", modeEnabled );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no action right now
    }

    @Override
    public void afterTextChanged( Editable s ) {
    }

    /**
     * Adds a required-field rule to both own inputs, then lets the child form add its rules to the
     * same validator; needs the views from onCreateView and the child form in place.
     */
    public void attachValidator( FormValidator formValidator ) {

        // The pattern .+ needs at least one character, so an empty field fails with the
        // fieldRequired message.
        formValidator.addRule(nameInput, ValidationRules.regex(getString(StringIds.fieldRequired), ".+", true));

        formValidator.addRule(cityInput, ValidationRules.regex(getString(StringIds.fieldRequired), ".+", true));

        addressFragment.addValidators( formValidator );
    }

    @Override
    public void onClick( View view ) {
        if ( view.getId() == ViewIds.submitButton ) {

            ViewHelper.hideKeyboard( getView() );
            // formValidator exists only after onFragmentReady; the result comes back through the
            // listener methods onValidationError and onSubmit below.
            formValidator.validate();

        }
    }

    /**
     * The accessors below do not map by name: getCountry returns the child form's city, getStreet
     * its country code, getAddressZip its additional line, getAddressCity its postal code;
     * setAddressName sets the city, setAddressStreet selects a country, setAddressField sets the
     * additional line.
     */
    public String getCountry(){
        return addressFragment.getCity();
    }

    public void setAddressName( String argument ){
        addressFragment.setCity( argument );
    }

    public void setNameText( String argument ){
        nameInput.setText( argument );
    }

    public void setCityText( String argument ){
        cityInput.setText( argument );
    }

    public String getNameText(){
        return nameInput.getText().toString();
    }

    public String getStreet(){
        return addressFragment.getCountryCode();
    }

    public String getAddressZip(){
        return addressFragment.getStreetAdditional();
    }

    public String getCityText(){
        return cityInput.getText().toString();
    }

    public String getAddressCity(){
        return addressFragment.getPostalCode();
    }

    public void setAddressStreet( String argument ){
        addressFragment.selectCountry( argument );
    }

    public void setAddressField( String argument ){
        addressFragment.setStreetAdditional( argument );
    }

    /**
     * Builds a fresh validator reporting to this fragment; each call replaces the previous one.
     */
    private void setupValidation() {
        formValidator = new FormValidator( this );
        formValidator.setListener( this );
        attachValidator( formValidator );
    }

    @Override
    public void onFragmentReady( TVFragment fragment ) {
        setupValidation();
        if ( listener != null ) {
            listener.onFragmentReady( this );
        }
    }

    @Override
    public void onValidationError( View v, ValidationError<?> validationError ) {
        ViewHelper.showError( v, validationError.getMessage() );
    }

    @Override
    public void onSubmit() {
        submitCustomerUpdate();
    }

    private void submitCustomerUpdate() {
        try {
            // The dialog is shown before the request and dismissed in either callback, but only
            // while the fragment is still added.
            final ProgressDialog progressDialog = ProgressDialog.show(
                    getActivity(),
                    getActivity().getString( StringIds.progressTitle ),
                    getResources().getString( StringIds.progressMessage )
            );
            final CustomerUpdate update = new CustomerUpdate();

            update.setCustomerid( oneTwoThreeApi.requireLoginResponse().getCustomerId() );

            // Captured now for the success callback, which stores it as the cached delivery
            // country; the request itself sends the child form's country code.
            String country = oneTwoThreeApi.requireLoginResponse().getInvoiceCountry();

            update.setDeliveryOption( 2 );

            update.setDeliveryCity( addressFragment.getCity() );
            // The street comes from nameInput, while both the additional line and the street
            // number come from cityInput.
            update.setDeliveryStreet( nameInput.getText().toString() );
            update.setDeliveryAdditional( cityInput.getText().toString() );
            update.setDeliveryStreetNumber( cityInput.getText().toString() );
            update.setDeliveryZip( addressFragment.getPostalCode() );
            update.setDeliveryCountry( addressFragment.getCountryCode() );

            // Each parameter is read back from update, so the map carries exactly the values set
            // above, plus the customer id.
            Map<String, String> params = new HashMap<String, String>();
            params.put( "customerid", oneTwoThreeApi.requireLoginResponse().getCustomerId() );

            params.put("delivery_option", "" + update.getDeliveryOption());
            params.put( "delivery_city", update.getDeliveryCity() );
            params.put( "delivery_street", update.getDeliveryStreet() );
            params.put( "delivery_street_number", update.getDeliveryStreetNumber() );
            params.put("delivery_additional", update.getDeliveryAdditional());
            params.put( "delivery_zip", update.getDeliveryZip() );
            params.put( "delivery_country", update.getDeliveryCountry() );

            oneTwoThreeApi.updateCustomer( params, new ApiCallback<CustomerUpdateResponse>( CustomerUpdateResponse.class ) {
                @Override
                public void onFailure( int statusCode, Headers headers, String responseBody, Throwable error ) {
                    super.onFailure( statusCode, headers, responseBody, error );
                    // The fragment may have left its activity while the request ran; then nothing
                    // touches the UI.
                    if ( !isAdded() ) {
                        return;
                    }

                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess( CustomerUpdateResponse response ) {
                    if ( !isAdded() ) {
                        return;
                    }

                    progressDialog.dismiss();
                    Log.d( "update", response.getStatusCode() +  " - " + response.getStatusMessage() );

                    // Status "0" is success: the cached login is brought in line with the sent
                    // values and the screen closes; "1" and any other status only show a toast and
                    // keep the form open.
                    if( response.getStatusCode().equals( "0" ) ){
                        try {
                            LoginResponse loginResponse = oneTwoThreeApi.requireLoginResponse();
                            loginResponse.setDeliveryOption( update.getDeliveryOption() );
                            loginResponse.setDeliveryCity( update.getDeliveryCity() );
                            loginResponse.setDeliveryStreet( update.getDeliveryStreet() );
                            loginResponse.setDeliveryStreetNumber( update.getDeliveryStreetNumber() );
                            loginResponse.setDeliveryAdditional( update.getDeliveryAdditional() );
                            loginResponse.setDeliveryZipcode( update.getDeliveryZip() );
                            // The country stored is the invoice country read before the request,
                            // not the code that was sent.
                            loginResponse.setDeliveryCountry( country );

                        } catch (NotLoggedInException e) {
                            throw new IllegalStateException( "logged in but LoginResponse is null", e );
                        }

                        getActivity().getSupportFragmentManager().popBackStack();

                    }else if( response.getStatusCode().equals( "1" ) ){
                        Toast.makeText( getActivity(), StringIds.deliveryUpdateRejected, Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText( getActivity(), StringIds.deliveryUpdateFailed, Toast.LENGTH_LONG).show();
                    }

                }

            });

        } catch (NotLoggedInException e) {
            throw new IllegalStateException( "logged in but LoginResponse is null", e );
        }
    }

    /**
     * Fills only the postal code of the child form, leaving its other fields as they are; the
     * lookup flag is true just while setPostalCode runs.
     */
    public void fillAddress( String mainInvoiceZipCode ) {
        addressFragment.setLookupInProgress(true);
        addressFragment.setPostalCode(mainInvoiceZipCode);
        addressFragment.setLookupInProgress(false);
    }
}
