/*
 * Connects the product view's annotated fields to the children of its inflated layout. The
 * constructor looks up each id in source and assigns the result to the target, and unbind releases
 * them. Every lookup is required, so a missing id or a wrong view type fails during construction,
 * and the quoted field name is used in the error. Unbind works once: it drops the target first and
 * then nulls every field.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import res.ViewIds;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public final class AuctionSideProductSingleProductView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private AuctionSideProductSingleProductView target;

  public AuctionSideProductSingleProductView_ViewBinding(AuctionSideProductSingleProductView target,
      View source) {
    this.target = target;

    // Typed lookups check the found view against the field's declared class before assigning it.
    target.productImageView = Utils.findRequiredViewAsType(source, ViewIds.product_image, "field 'productImageView'", AppCompatImageView.class);
    target.preisknuellerImageView = Utils.findRequiredViewAsType(source, ViewIds.preisknueller_image, "field 'preisknuellerImageView'", AppCompatImageView.class);
    target.rabattBackgroundImageView = Utils.findRequiredViewAsType(source, ViewIds.rabatt_background, "field 'rabattBackgroundImageView'", AppCompatImageView.class);
    target.rabattPercentTextView = Utils.findRequiredViewAsType(source, ViewIds.rabatt_percent, "field 'rabattPercentTextView'", AppCompatTextView.class);
    target.productNameTextView = Utils.findRequiredViewAsType(source, ViewIds.product_name, "field 'productNameTextView'", AppCompatTextView.class);
    target.salePriceTextView = Utils.findRequiredViewAsType(source, ViewIds.sale_price, "field 'salePriceTextView'", AppCompatTextView.class);
    target.oldPriceTextView = Utils.findRequiredViewAsType(source, ViewIds.old_price, "field 'oldPriceTextView'", AppCompatTextView.class);
    target.noSalePriceTextView = Utils.findRequiredViewAsType(source, ViewIds.no_sale_price, "field 'noSalePriceTextView'", AppCompatTextView.class);
    target.noShippingCostTextView = Utils.findRequiredViewAsType(source, ViewIds.no_shipping_cost, "field 'noShippingCostTextView'", AppCompatTextView.class);
    // The two layouts are plain View fields, so they use the untyped lookup with no class check.
    target.saleLayout = Utils.findRequiredView(source, ViewIds.sale_layout, "field 'saleLayout'");
    target.noSaleLayout = Utils.findRequiredView(source, ViewIds.no_sale_layout, "field 'noSaleLayout'");
    target.checkBox = Utils.findRequiredViewAsType(source, ViewIds.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AuctionSideProductSingleProductView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later call on the view that touches these fields, such as bind, meets null
    // references.
    target.productImageView = null;
    target.preisknuellerImageView = null;
    target.rabattBackgroundImageView = null;
    target.rabattPercentTextView = null;
    target.productNameTextView = null;
    target.salePriceTextView = null;
    target.oldPriceTextView = null;
    target.noSalePriceTextView = null;
    target.noShippingCostTextView = null;
    target.saleLayout = null;
    target.noSaleLayout = null;
    target.checkBox = null;
  }
}
