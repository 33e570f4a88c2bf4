/*
 * Sets the fragment's three view fields by id from the root view inflated in onCreateView, and
 * sets them back to null when unbind is called from onDestroyView.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import res.ViewIds;

import butterknife.Unbinder;

public final class AuctionSideProductFragment_ViewBinding implements Unbinder {
  private AuctionSideProductFragment target;

  public AuctionSideProductFragment_ViewBinding(AuctionSideProductFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is missing or of the wrong
    // type.
    target.headerText = Utils.findRequiredViewAsType(source, ViewIds.headerText, "field 'headerText'", TextView.class);
    target.leftProductView = Utils.findRequiredViewAsType(source, ViewIds.leftProductView, "field 'leftProductView'", AuctionSideProductSingleProductView.class);
    target.rightProductView = Utils.findRequiredViewAsType(source, ViewIds.rightProductView, "field 'rightProductView'", AuctionSideProductSingleProductView.class);
  }

  @Override
  public void unbind() {
    AuctionSideProductFragment target = this.target;
    // Setting target to null marks the binding as cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
    target.leftProductView = null;
    target.rightProductView = null;
  }
}
