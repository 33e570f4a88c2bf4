/*
 * Connects a CartWithItemsFragment to the views of its layout and later lets go of them. The
 * constructor finds each view by id in the given root view and stores it, cast to the field's
 * type, in the matching field of the fragment. unbind then sets every one of those fields back to
 * null. One instance serves a single bind and unbind cycle: unbind drops the target, so a second
 * call fails.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import res.ViewIds;

import butterknife.Unbinder;

public final class CartWithItemsFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields this binding fills; unbind sets it to null, and that is how a
     * repeated unbind is detected.
     */
    private CartWithItemsFragment target;

    /**
     * Each lookup is a required one: if source has no view with the id, or the view has the wrong
     * type, the lookup throws, and a text such as "field 'viewSwitcher'" names the field in the
     * message. The fragment's fields are written directly, so they must be visible from this
     * package.
     */
    public CartWithItemsFragment_ViewBinding(CartWithItemsFragment target, View source) {
        this.target = target;

        target.viewSwitcher = Utils.findRequiredViewAsType(source, ViewIds.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, ViewIds.title_textview, "field 'titleTextView'", TextView.class);
        target.gesamtsummenTextView = Utils.findRequiredViewAsType(source, ViewIds.total_textview, "field 'gesamtsummenTextView'", TextView.class);
        target.zwischensummenTextView = Utils.findRequiredViewAsType(source, ViewIds.subtotal_textview, "field 'zwischensummenTextView'", TextView.class);
        target.btnCheckoutContinue = Utils.findRequiredViewAsType(source, ViewIds.checkout_continue_button, "field 'btnCheckoutContinue'", Button.class);
        target.cartItemsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.cart_items_recyclerview, "field 'cartItemsRecyclerView'", RecyclerView.class);
        target.versandkostenTextView = Utils.findRequiredViewAsType(source, ViewIds.shipping_costs_textview, "field 'versandkostenTextView'", TextView.class);
        target.productStarTextView = Utils.findRequiredViewAsType(source, ViewIds.product_star_textview, "field 'productStarTextView'", TextView.class);
        target.keepShoppingButton = Utils.findRequiredViewAsType(source, ViewIds.keep_shopping_button, "field 'keepShoppingButton'", Button.class);
        target.recommendationsViewPager = Utils.findRequiredViewAsType(source, ViewIds.recommendations_viewpager, "field 'recommendationsViewPager'", ViewPager.class);
        target.couponView = Utils.findRequiredViewAsType(source, ViewIds.coupon_view, "field 'couponView'", CouponView.class);
        target.showHighlightsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.show_highlights_recyclerview, "field 'showHighlightsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CartWithItemsFragment target = this.target;
        // The target is read and cleared before any field is touched, so a repeated call fails
        // here with IllegalStateException instead of clearing the fragment's fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the references means the fragment no longer holds its views; these fields must
        // not be read again until a new binding is made.
        target.viewSwitcher = null;
        target.titleTextView = null;
        target.gesamtsummenTextView = null;
        target.zwischensummenTextView = null;
        target.btnCheckoutContinue = null;
        target.cartItemsRecyclerView = null;
        target.versandkostenTextView = null;
        target.productStarTextView = null;
        target.keepShoppingButton = null;
        target.recommendationsViewPager = null;
        target.couponView = null;
        target.showHighlightsRecyclerView = null;
    }
}
