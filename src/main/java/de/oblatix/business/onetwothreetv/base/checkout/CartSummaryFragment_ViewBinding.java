/*
 * Wires a CartSummaryFragment to its inflated layout: the constructor looks up each view by its
 * ViewIds constant, stores it in the fragment's fields, and attaches debounced click handlers to
 * two buttons that call the fragment's navigation methods. unbind() reverses this by clearing
 * those fields and detaching the handlers, and may run only once per binding.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;

import butterknife.Unbinder;

public final class CartSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() checks it to detect a second call.
   */
  private CartSummaryFragment target;

  /**
   * Kept only so unbind() can remove the click listener; the fragment has no field for this
   * button.
   */
  private View initialCartViewButton;

  private View checkOutButton;

  public CartSummaryFragment_ViewBinding(final CartSummaryFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is of another class; the quoted text names
    // the field in that error.
    target.stepsView = Utils.findRequiredViewAsType(source, ViewIds.STEPS_VIEW, "field 'stepsView'", CheckoutStepsView.class);
    target.refurbishTextView = Utils.findRequiredViewAsType(source, ViewIds.REFURBISH_TEXT_VIEW, "field 'refurbishTextView'", AppCompatTextView.class);
    target.cartItemsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.CART_ITEMS_RECYCLER_VIEW, "field 'cartItemsRecyclerView'", RecyclerView.class);
    target.gesamtsummenTextView = Utils.findRequiredViewAsType(source, ViewIds.GESAMTSUMMEN_TEXT_VIEW, "field 'gesamtsummenTextView'", TextView.class);
    target.zwischensummenTextView = Utils.findRequiredViewAsType(source, ViewIds.ZWISCHENSUMMEN_TEXT_VIEW, "field 'zwischensummenTextView'", TextView.class);
    target.versandkostenTextView = Utils.findRequiredViewAsType(source, ViewIds.VERSANDKOSTEN_TEXT_VIEW, "field 'versandkostenTextView'", TextView.class);
    target.couponTextView = Utils.findRequiredViewAsType(source, ViewIds.COUPON_TEXT_VIEW, "field 'couponTextView'", TextView.class);
    target.couponValueTextView = Utils.findRequiredViewAsType(source, ViewIds.COUPON_VALUE_TEXT_VIEW, "field 'couponValueTextView'", TextView.class);
    target.agbCheckBox = Utils.findRequiredViewAsType(source, ViewIds.AGB_CHECK_BOX, "field 'agbCheckBox'", AppCompatCheckBox.class);
    target.invoiceDescTextView = Utils.findRequiredViewAsType(source, ViewIds.INVOICE_DESC_TEXT_VIEW, "field 'invoiceDescTextView'", TextView.class);
    target.invoiceTextView = Utils.findRequiredViewAsType(source, ViewIds.INVOICE_TEXT_VIEW, "field 'invoiceTextView'", TextView.class);
    target.imprintTextView = Utils.findRequiredViewAsType(source, ViewIds.IMPRINT_TEXT_VIEW, "field 'imprintTextView'", TextView.class);
    View view;
    // Only the view is needed here, so it is fetched without a type cast.
    view = Utils.findRequiredView(source, ViewIds.INITIAL_CART_VIEW_BUTTON, "method 'gotoInitialCartView'");
    initialCartViewButton = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoInitialCartView();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.CHECK_OUT_BUTTON, "method 'gotoCheckOut'");
    checkOutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoCheckOut();
      }
    });
  }

  @Override
  public void unbind() {
    CartSummaryFragment target = this.target;
    // A second unbind() fails here instead of dereferencing the already-nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepsView = null;
    target.refurbishTextView = null;
    target.cartItemsRecyclerView = null;
    target.gesamtsummenTextView = null;
    target.zwischensummenTextView = null;
    target.versandkostenTextView = null;
    target.couponTextView = null;
    target.couponValueTextView = null;
    target.agbCheckBox = null;
    target.invoiceDescTextView = null;
    target.invoiceTextView = null;
    target.imprintTextView = null;

    // The anonymous listeners capture target, so detaching them stops the buttons from keeping the
    // fragment reachable.
    initialCartViewButton.setOnClickListener(null);
    initialCartViewButton = null;
    checkOutButton.setOnClickListener(null);
    checkOutButton = null;
  }
}
