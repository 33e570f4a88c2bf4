/*
 * Connects the fragment's view fields to views in its inflated layout, and routes clicks on the
 * friend referral view to gotoFriendReferral. unbind undoes both. The fragment gets this object
 * from ButterKnife.bind and calls unbind once; a second call throws.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import res.ViewIds;

import butterknife.Unbinder;

public final class CartCheckoutFinishedFragment_ViewBinding implements Unbinder {
  private CartCheckoutFinishedFragment target;

  private View gotoFriendReferralView;

  public CartCheckoutFinishedFragment_ViewBinding(final CartCheckoutFinishedFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type. The quoted
    // text names the field or method in the error message.
    target.usernameTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.usernameTitle, "field 'usernameTitleTextView'", TextView.class);
    target.shareArticlesTextView = Utils.findRequiredViewAsType(source, ViewIds.shareArticles, "field 'shareArticlesTextView'", TextView.class);
    target.boughtItemsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.boughtItems, "field 'boughtItemsRecyclerView'", RecyclerView.class);
    target.orderDetailsTextView = Utils.findRequiredViewAsType(source, ViewIds.orderDetails, "field 'orderDetailsTextView'", TextView.class);
    target.accountLinkTextView = Utils.findRequiredViewAsType(source, ViewIds.accountLink, "field 'accountLinkTextView'", TextView.class);
    target.recommendationsViewPager = Utils.findRequiredViewAsType(source, ViewIds.recommendations, "field 'recommendationsViewPager'", ViewPager.class);
    target.showHighlightsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.showHighlights, "field 'showHighlightsRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, ViewIds.friendReferral, "method 'gotoFriendReferral'");
    gotoFriendReferralView = view;
    // The debouncing listener drops clicks that follow too quickly after one another, so rapid
    // taps do not post several navigation events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.gotoFriendReferral();
      }
    });
  }

  @Override
  public void unbind() {
    CartCheckoutFinishedFragment target = this.target;
    // Clearing target first makes any later unbind call fail here instead of working on fields
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTitleTextView = null;
    target.shareArticlesTextView = null;
    target.boughtItemsRecyclerView = null;
    target.orderDetailsTextView = null;
    target.accountLinkTextView = null;
    target.recommendationsViewPager = null;
    target.showHighlightsRecyclerView = null;

    // The listener captures the fragment, so removing it ends the view's reference to the
    // fragment.
    gotoFriendReferralView.setOnClickListener(null);
    gotoFriendReferralView = null;
  }
}
