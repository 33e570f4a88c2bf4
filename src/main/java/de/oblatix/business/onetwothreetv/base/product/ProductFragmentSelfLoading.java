/*
 * Fragment that inflates a self-loading product layout and carries three values: a
 * search-parameter string, a category-load flag and a category name. They are read from the saved
 * state when there is one, otherwise from the arguments, and written back in onSaveInstanceState
 * under the same keys so they survive recreation.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;

import res.LayoutIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import javax.inject.Inject;

public final class ProductFragmentSelfLoading extends TVFragment {

    public static final Companion Companion = new Companion();

    @Inject
    public Bus bus;
    private String ffSearchParams;
    private boolean loadFactFinderCategory;
    private String categoryName;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = inflater.inflate(LayoutIds.productSelfLoading, viewGroup, false);
        // A saved bundle takes precedence, so the arguments are only read when the fragment is
        // created fresh.
        if (bundle != null) {
            restoreState(bundle);
        } else {
            restoreState(getArguments());
        }
        return view;
    }

    @Override 
    public void onResume() {
        super.onResume();
    }

    @Override 
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The keys must match the ones restoreState reads.
        bundle.putBoolean("loadFactFinderCategory", loadFactFinderCategory);
        bundle.putString("ffSearchParams", ffSearchParams);
        bundle.putString("categoryName", categoryName);
    }

    private void restoreState(Bundle bundle) {
        // A null bundle, for example a fragment created without arguments, leaves the fields at
        // their defaults of false and null.
        if (bundle != null) {
            loadFactFinderCategory = bundle.getBoolean("loadFactFinderCategory", false);
            ffSearchParams = bundle.getString("ffSearchParams", null);
            categoryName = bundle.getString("categoryName", null);
        }
    }
}
