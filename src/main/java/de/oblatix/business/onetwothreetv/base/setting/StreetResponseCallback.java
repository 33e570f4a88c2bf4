/*
 * Turns a street lookup answer into the drop-down suggestions of an AutoCompleteTextView, one
 * entry per street name, in the order the server sent them.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import callbacks.ApiCallback;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Street;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.StreetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the streets found for a postal code as suggestions of the street field.
 */
public class StreetResponseCallback extends ApiCallback<StreetResponse> {

    private final AutoCompleteTextView streetInput;
    private final Activity activity;

    public StreetResponseCallback(Class<StreetResponse> clazz, AutoCompleteTextView streetInput, Activity activity) {
        super(clazz, true);
        this.streetInput = streetInput;
        this.activity = activity;
    }

    @Override
    public void onSuccess(StreetResponse result) {
        // The activity is needed as the adapter's context. Without it, or without a street list,
        // the current suggestions stay.
        if (activity == null || result == null || result.getStreets() == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Street street : result.getStreets()) {
            names.add(street.getName());
        }
        // A new adapter on every answer replaces the old suggestions, and an empty street list
        // leaves the field with none.
        streetInput.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, names));
    }
}
