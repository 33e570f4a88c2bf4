/*
 * Fragment that collects a postal address for Germany or Austria. It can fetch cities and streets
 * for the postal code it holds. An edit to the postal code clears city and street, then asks the
 * api for both when the code has the right length for the selected country (5 for Germany, 4 for
 * Austria). The callbacks fill the city field and the street suggestions. A boolean in the
 * arguments or in saved state can lock every input. Callers fill the fields from a LoginResponse,
 * read them back through the getters and register validation rules for them.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CityResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.StreetResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import validation.FormValidator;
import validation.ValidationError;
import l9.ValidationRules;

public class AddressInputFragment extends TVFragment {

    /**
     * Set by the injection adapter. Each lookup checks it for null and skips that fetch when it is
     * missing.
     */
    @Inject public OneTwoThreeApi api;

    private AutoCompleteTextView txtStreet;
    private EditText txtCity;
    private EditText txtStreetAdditional;
    private Spinner spinnerCountry;
    private EditText txtPostalCode;
    private EditText txtStreetNumber;
    private AddressInputListener listener;

    /**
     * While true, postal code edits start no lookup. In this class it changes only through its
     * setter.
     */
    private boolean lookupInProgress;
    /**
     * Defaults to true. Only applyEditableConfig changes it.
     */
    private boolean editable = true;
    /**
     * Read in onCreateView and in addValidators, so it only has an effect if it is set before
     * those run.
     */
    private boolean streetHidden;

    private List<String> countries;

    private final static String CONFIG_IS_EDITABLE ="config_is_editable";

    private void setupInputs(Fragment fragment) {
        // Order matters: index 0 is Germany and index 1 is Austria, which setCountrySelection,
        // selectCountry and the fill methods rely on.
        countries = Arrays.asList(getResources().getString(StringIds.germany),getResources().getString(StringIds.austria));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, countries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountry.setAdapter(dataAdapter);


        txtPostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before every postal code change, so a city or street from the previous code
                // never stays next to a new code. Clearing txtCity also fires the city watcher
                // below.
                txtCity.setError(null);
                txtCity.setText("");
                txtStreet.setText("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The reset above still runs; only the fetch is suppressed.
                if (isLookupInProgress())
                    return;
                lookupByPostalCode();
            }
        });

        txtCity.addTextChangedListener(new TextWatcher() {
            // Per-watcher state that carries the result of onTextChanged over to afterTextChanged.
            private boolean skipCallback;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // True when nothing was removed or inserted. For example, setText("") on a field
                // that is already empty gives before 0 and count 0, and afterTextChanged then does
                // nothing.
                skipCallback = count == 0 && before == 0;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (skipCallback)
                    return;
                // A cleared city resets the dependent fields. A city that is present unlocks the
                // street field, but only when the form is editable.
                boolean cityIsEmpty = editable.toString().length() == 0;

                if (cityIsEmpty) {
                    resetCityAndStreet();
                } else {
                    txtStreet.setEnabled(isEditable());
                }
            }
        });
    }

    private void hideStreetFields() {
        txtStreet.setVisibility(View.GONE);
        txtStreetNumber.setVisibility(View.GONE);
    }

    private void lookupByPostalCode() {
        // Example: Germany with "12345" fetches cities and streets using the de code. Germany with
        // "1234", or Austria with "12345", falls through to the reset.
        if (isGermany() && txtPostalCode.length() == 5) {
            if (api != null)
                api.fetchCities(new CityResponseCallback(CityResponse.class, this, txtCity), txtPostalCode.getText().toString(), requireActivity().getString(StringIds.de));

            if (api != null)
                api.fetchStreets(new StreetResponseCallback(StreetResponse.class, txtStreet, getActivity()), txtPostalCode.getText().toString(), requireActivity().getString(StringIds.de));
        } else if (isAustria() && txtPostalCode.length() == 4) {
            if (api != null)
                api.fetchCities(new CityResponseCallback(CityResponse.class, this, txtCity), txtPostalCode.getText().toString(), requireActivity().getString(StringIds.at));

            if (api != null)
                api.fetchStreets(new StreetResponseCallback(StreetResponse.class, txtStreet, getActivity()), txtPostalCode.getText().toString(), requireActivity().getString(StringIds.at));
        } else {
            // An incomplete code or an unknown country leaves no stale city or street behind.
            resetCityAndStreet();
        }
    }

    private void applyEditableConfig(Bundle args) {
        // With no key the form stays editable.
        editable = args.getBoolean(CONFIG_IS_EDITABLE, true);
        // Only disables inputs. A true value re-enables nothing that is already disabled.
        if (!editable) {
            spinnerCountry.setEnabled(false);
            txtStreetNumber.setEnabled(false);
            txtCity.setEnabled(false);
            txtStreet.setEnabled(false);
            txtPostalCode.setEnabled(false);
            txtStreetAdditional.setEnabled(false);
        }
    }

    /**
     * Clearing a city that is not empty re-enters this method through the city watcher. The nested
     * setText("") on the now empty field reports before 0 and count 0, so that watcher skips and
     * the recursion stops after one level.
     */
    private void resetCityAndStreet(){
        txtCity.setText("");
        txtStreet.setText("");
        txtStreet.setEnabled(false);
        txtStreetAdditional.setText("");
        txtStreet.setEnabled(false);
    }

    public void selectCountry(String country) {
        // Accepts either the country code or the localized name for Austria. Any other value
        // selects Germany.
        if (country.equals(requireActivity().getString(StringIds.at)) || country.equals(requireActivity().getString(StringIds.austria))) {
            setCountrySelection(1);
        } else {
            setCountrySelection(0);
        }
    }

    /**
     * The spinner changes only when the invoice country equals the de or at code; any other value,
     * or null, keeps the current selection. The postal code is set before city and street because
     * its watcher clears both, so the values set afterwards survive that clearing.
     */
    public void fillInvoiceAddress(LoginResponse loginResponse) {
        if (loginResponse.getInvoiceCountry() != null && loginResponse.getInvoiceCountry().equals(requireActivity().getString(StringIds.de))) {
            setCountrySelection(0);
        } else if (loginResponse.getInvoiceCountry() != null && loginResponse.getInvoiceCountry().equals(requireActivity().getString(StringIds.at))) {
            setCountrySelection(1);
        }

        setPostalCode(loginResponse.getInvoiceZipcode());
        setCity(loginResponse.getInvoiceCity());
        setStreet(loginResponse.getInvoiceStreet());
        setStreetNumber(loginResponse.getInvoiceStreetNumber());
        setStreetAdditional(loginResponse.getInvoiceAdditional());
    }

    /**
     * Same sequence as fillInvoiceAddress, using the delivery fields of the response.
     */
    public void fillDeliveryAddress(LoginResponse loginResponse) {
        if (loginResponse.getDeliveryCountry() != null && loginResponse.getDeliveryCountry().equals(requireActivity().getString(StringIds.de))) {
            setCountrySelection(0);
        } else if (loginResponse.getDeliveryCountry() != null && loginResponse.getDeliveryCountry().equals(requireActivity().getString(StringIds.at))) {
            setCountrySelection(1);
        }

        setPostalCode(loginResponse.getDeliveryZipcode());
        setCity(loginResponse.getDeliveryCity());
        setStreet(loginResponse.getDeliveryStreet());
        setStreetNumber(loginResponse.getDeliveryStreetNumber());
        setStreetAdditional(loginResponse.getDeliveryAdditional());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views must be bound before setupInputs, because the watchers and the adapter use
        // these fields.
        View v = inflater.inflate(LayoutIds.fragment_address_input, container, false);
        spinnerCountry      = v.findViewById(ViewIds.spinnerCountry);
        txtStreetNumber     = v.findViewById(ViewIds.txtStreetNumber);
        txtCity             = v.findViewById(ViewIds.textCity);
        txtStreet           = v.findViewById(ViewIds.txtStreet);
        txtPostalCode       = v.findViewById(ViewIds.txtPostalCode);
        txtStreetAdditional = v.findViewById(ViewIds.txtAddressExtra);

        setupInputs(this);

        // Takes effect only if setStreetHidden was called before the view was created.
        if(streetHidden){
            hideStreetFields();
        }

        // Saved state is read first when it holds the flag. Otherwise the arguments are used.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONFIG_IS_EDITABLE)) {
            applyEditableConfig(savedInstanceState);
        } else {
            if (getArguments() != null) applyEditableConfig(getArguments());
        }

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only once the view exists, so the listener can safely call the fill and set
        // methods.
        if (listener != null)
            listener.onFragmentReady(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the lookup for the current postal code each time the fragment resumes. With an
        // incomplete code this clears city and street instead.
        lookupByPostalCode();
    }

    public void addValidators(final FormValidator formValidator) {

        // Passes only when the street text exactly equals one of the adapter's suggestions. With
        // no adapter, or an empty one, it fails. Example: suggestions ["Hauptstraße"] and the text
        // "Hauptstrasse" gives false. It checks txtStreet, not the text argument.
        ValidationError streetSuggestionValidation = new ValidationError<EditText>(getResources().getString(StringIds.registerMissingFields)) {
            @Override
            public boolean validate(EditText text) {
                if (txtStreet.getAdapter() != null) {
                    String street = txtStreet.getText().toString();
                    int numItems = txtStreet.getAdapter().getCount();
                    if (numItems > 0) {
                        for (int i = 0; i < numItems; i++) {
                            if (street.equals(txtStreet.getAdapter().getItem(i)))
                                return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public String getMessage() {
                return getResources().getString(StringIds.registerMissingFields);
            }
        };

        // The pattern ".+" needs at least one character.
        formValidator.addRule(txtPostalCode, ValidationRules.pattern(getResources().getString(StringIds.registerMissingFields), ".+", true));
        formValidator.addRule(txtCity, ValidationRules.pattern(getResources().getString(StringIds.registerMissingFields), ".+", true));

        // Reads streetHidden when this method is called, so hidden street fields get no rules.
        if (!streetHidden) {
            formValidator.addRule(txtStreet, ValidationRules.pattern(getResources().getString(StringIds.registerMissingFields), ".+", true));
            formValidator.addRule(txtStreet, streetSuggestionValidation);
            formValidator.addRule(txtStreetNumber, ValidationRules.pattern(getResources().getString(StringIds.registerMissingFields), ".+", true));
        }
    }

    /**
     * Every selection that is not Germany, including no selection, returns the Austria code.
     */
    public String getCountryCode() {
        if (isGermany()) {
            return requireActivity().getString(StringIds.de);
        } else {
            return requireActivity().getString(StringIds.at);
        }
    }

    private boolean isAustria() {
        // Compares with the localized name, not the code. Objects.equals returns false when
        // nothing is selected.
        return Objects.equals(spinnerCountry.getSelectedItem(), requireActivity().getString(StringIds.austria));
    }

    private boolean isGermany() {
        return Objects.equals(spinnerCountry.getSelectedItem(), requireActivity().getString(StringIds.germany));
    }

    // Getter and setter - methods

    public boolean isLookupInProgress() {
        return lookupInProgress;
    }

    public void setLookupInProgress(boolean lookupInProgress) {
        this.lookupInProgress = lookupInProgress;
    }

    public String getStreetNumber() {
        return txtStreetNumber.getText().toString();
    }

    public void setStreetNumber(String streetNumber) {
        this.txtStreetNumber.setText(streetNumber);
    }

    public String getPostalCode() {
        return txtPostalCode.getText().toString();
    }

    public void setPostalCode(String postalCode) {
        txtPostalCode.setText(postalCode);
    }

    public String getStreet() {
        return txtStreet.getText().toString();
    }

    public void setStreet(String street) {
        txtStreet.setText(street);
    }

    public String getStreetAdditional() {
        return txtStreetAdditional.getText().toString();
    }

    public void setStreetAdditional(String streetExtra) {
        this.txtStreetAdditional.setText(streetExtra);
    }

    public String getCity() {
        return txtCity.getText().toString();
    }

    public void setCity(String city) {
        this.txtCity.setText(city);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setListener(AddressInputListener listener) {
        this.listener = listener;
    }

    /**
     * Index 0 is Germany and 1 is Austria, in the order built in setupInputs.
     */
    public void setCountrySelection(int index) {
        spinnerCountry.setSelection(index);
    }

    /**
     * Must be called before the view is created and before addValidators for both to see it.
     */
    public void setStreetHidden(boolean streetHidden) {
        this.streetHidden = streetHidden;
    }

    public OneTwoThreeApi getApi() {
        return api;
    }

    /**
     * Single shared factory; the private constructor prevents other instances.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() { }

        /**
         * Stores the flag in the arguments. onCreateView applies it unless saved state already
         * holds the same key.
         */
        public AddressInputFragment newInstance(boolean isEditable) {
            AddressInputFragment fragment = new AddressInputFragment();
            Bundle args = new Bundle();
            args.putBoolean(CONFIG_IS_EDITABLE, isEditable);
            fragment.setArguments(args);
            return fragment;
        }
    }

}
