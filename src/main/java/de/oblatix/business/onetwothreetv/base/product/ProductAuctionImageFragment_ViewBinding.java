/*
 * ButterKnife binding that, when constructed, finds the fragment's required views by id, casts
 * them to their field types and assigns them, and routes taps on the big product image through a
 * debouncing listener to tappedBigProductImage. unbind nulls those fields and removes that click
 * listener; it may run once, and a second call throws because target has already been cleared.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import res.ViewIds;

public class ProductAuctionImageFragment_ViewBinding implements Unbinder {
  private ProductAuctionImageFragment target;

  /**
   * Kept so unbind can remove the click listener set below.
   */
  private View productImageBigView;

  public ProductAuctionImageFragment_ViewBinding(final ProductAuctionImageFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView helpers throw when an id is missing or of the wrong type, naming the
    // field in the message, so layout mismatches fail at bind time.
    target.offer24Logo = Utils.findRequiredViewAsType(source, ViewIds.offer24Logo, "field 'offer24Logo'", ImageView.class);
    target.shipFreeBanner = Utils.findRequiredView(source, ViewIds.shipFreeBanner, "field 'shipFreeBanner'");
    view = Utils.findRequiredView(source, ViewIds.productImageBig, "field 'productImageBig' and method 'tappedBigProductImage'");
    target.productImageBig = Utils.castView(view, ViewIds.productImageBig, "field 'productImageBig'", ImageView.class);
    productImageBigView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a fast
    // double tap yields one tappedBigProductImage call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tappedBigProductImage(clickedView);
      }
    });
    target.highlightText = Utils.findRequiredViewAsType(source, ViewIds.highlightText, "field 'highlightText'", TextView.class);
    target.marqueeText = Utils.findRequiredViewAsType(source, ViewIds.marqueeText, "field 'marqueeText'", TextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, ViewIds.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
  }

  @Override
  public void unbind() {
    ProductAuctionImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offer24Logo = null;
    target.shipFreeBanner = null;
    target.productImageBig = null;
    target.highlightText = null;
    target.marqueeText = null;
    target.viewSwitcher = null;

    // The listener is removed through the stored view because target.productImageBig has already
    // been nulled above.
    productImageBigView.setOnClickListener(null);
    productImageBigView = null;
  }
}
