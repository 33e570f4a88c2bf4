/*
 * Fills the city field from a postal-code lookup. Only the first city of a non-empty answer is
 * used; null or empty answers leave the field untouched.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.widget.EditText;

import callbacks.ApiCallback;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.CityResponse;

/**
 * Puts the city found for a postal code into the city field; the form is marked as looking up
 * while the text is set.
 */
public class CityResponseCallback extends ApiCallback<CityResponse> {

    private final AddressInputFragment fragment;
    private final EditText cityInput;

    public CityResponseCallback(Class<CityResponse> clazz, AddressInputFragment fragment, EditText cityInput) {
        super(clazz, true);
        this.fragment = fragment;
        this.cityInput = cityInput;
    }

    @Override
    public void onSuccess(CityResponse result) {
        if (result == null || result.getCities() == null || result.getCities().isEmpty()) {
            return;
        }
        // setLookupInProgress brackets setText so the form can treat this change as coming from
        // the lookup rather than from typing.
        fragment.setLookupInProgress(true);
        cityInput.setText(result.getCities().get(0).getCity());
        fragment.setLookupInProgress(false);
    }
}
