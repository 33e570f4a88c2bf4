/*
 * Looks up each bound view of CartEmptyFragment in an inflated layout and assigns it to the
 * matching public field on the fragment; unbind clears those fields again. The constructor does
 * every lookup at once, so a bind call either leaves all twelve fields set or stops with an
 * exception. Each binding can be unbound only once.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import res.ViewIds;

import butterknife.Unbinder;

public final class CartEmptyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were set; it becomes null after unbind, which marks this binding
     * as used up.
     */
    private CartEmptyFragment target;

    public CartEmptyFragment_ViewBinding(CartEmptyFragment target, View source) {
        this.target = target;
        // A typed lookup fails with an exception naming the field when the id is missing or the
        // view has another type; the quoted names appear only in those messages.
        target.recommendationsViewPager = Utils.findRequiredViewAsType(source, ViewIds.recommendationsViewPager, "field 'recommendationsViewPager'", ViewPager.class);
        target.searchButton = Utils.findRequiredViewAsType(source, ViewIds.searchButton, "field 'searchButton'", AppCompatButton.class);
        target.searchText = Utils.findRequiredViewAsType(source, ViewIds.searchText, "field 'searchText'", AppCompatEditText.class);
        target.showHighlightsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.showHighlightsRecyclerView, "field 'showHighlightsRecyclerView'", RecyclerView.class);
        // The three layouts are looked up untyped, because their fields are plain View.
        target.myOrdersLayout = Utils.findRequiredView(source, ViewIds.myOrdersLayout, "field 'myOrdersLayout'");
        target.myPrebidsLayout = Utils.findRequiredView(source, ViewIds.myPrebidsLayout, "field 'myPrebidsLayout'");
        target.notLoggedInCTALayout = Utils.findRequiredView(source, ViewIds.notLoggedInCTALayout, "field 'notLoggedInCTALayout'");
        target.loginButton = Utils.findRequiredViewAsType(source, ViewIds.loginButton, "field 'loginButton'", Button.class);
        target.registerButton = Utils.findRequiredViewAsType(source, ViewIds.registerButton, "field 'registerButton'", Button.class);
        target.keepShoppingButton = Utils.findRequiredViewAsType(source, ViewIds.keepShoppingButton, "field 'keepShoppingButton'", Button.class);
        target.myOrdersTextView = Utils.findRequiredViewAsType(source, ViewIds.myOrdersTextView, "field 'myOrdersTextView'", TextView.class);
        target.myPrebidsTextView = Utils.findRequiredViewAsType(source, ViewIds.myPrebidsTextView, "field 'myPrebidsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CartEmptyFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so afterwards the binding holds no reference to the
        // fragment.
        this.target = null;

        target.recommendationsViewPager = null;
        target.searchButton = null;
        target.searchText = null;
        target.showHighlightsRecyclerView = null;
        target.myOrdersLayout = null;
        target.myPrebidsLayout = null;
        target.notLoggedInCTALayout = null;
        target.loginButton = null;
        target.registerButton = null;
        target.keepShoppingButton = null;
        target.myOrdersTextView = null;
        target.myPrebidsTextView = null;
    }
}
