/*
 * Shows the cart as one of two child fragments, the item list or the empty view, chosen by whether
 * the API's cart has any products. Resuming registers on the bus, tracks the screen and forces a
 * swap. Each later cart change refreshes unforced, and showingEmptyCart stops those refreshes from
 * replacing a child that already matches.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import res.LayoutIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

import javax.inject.Inject;

import busevents.CartChangedEvent;

public class CartFragment extends TVFragment {

    @Inject
    OneTwoThreeApi oneTwoThreeApi;
    @Inject
    Bus bus;

    private boolean showingEmptyCart = false;

    public static TVFragment newInstance() {
        CartFragment cartFragment = new CartFragment();
        // Without this the fragment gets no onPrepareOptionsMenu calls, so the cart menu item
        // would stay visible.
        cartFragment.setHasOptionsMenu(true);
        return cartFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.cartLayout, container, false);
        return view;
    }

    private void refreshCartView(boolean forced) {
        if (oneTwoThreeApi.getCart().getProducts().size() > 0) {
            showCartWithItems(forced);
        } else {
            showEmptyCart(forced);
        }
    }

    private void showCartWithItems(boolean forced) {
        if (showingEmptyCart || forced) {
            Fragment cartWithItemsFragment = CartWithItemsFragment.newInstance();
            replaceFragment(cartWithItemsFragment);
            showingEmptyCart = false;
        }
    }

    private void showEmptyCart(boolean forced) {
        // Example: with showingEmptyCart false and zero products, an unforced call replaces the
        // child and sets the flag; a second unforced call with zero products then does nothing.
        if (!showingEmptyCart || forced) {
            Fragment emptyCartFragment = CartEmptyFragment.Companion.newInstance();
            replaceFragment(emptyCartFragment);
            showingEmptyCart = true;
        }
    }

    private void replaceFragment(Fragment newFragment) {
        // Replaces in the activity's fragment manager, so getActivity must be non-null, meaning
        // the fragment must be attached.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(ViewIds.fragmentContainer, newFragment)
                .commit();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem cartItem = menu.findItem(ViewIds.cartMenuItem);
        if (cartItem != null) {
            cartItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so cart events reach this
        // fragment only while it is resumed.
        bus.register(this);
        Analytics.INSTANCE.trackScreen("cart_view");
        refreshCartView(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void onCartChangedEvent(CartChangedEvent cartChangedEvent) {
        refreshCartView(false);
    }


}
