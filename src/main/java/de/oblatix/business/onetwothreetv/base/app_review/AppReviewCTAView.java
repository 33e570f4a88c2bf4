/*
 * A custom layout that inflates its own content into itself and makes the row of stars open the
 * app's store listing when tapped. When the view is inflated from XML, the constructor adds the
 * child layout first, and onFinishInflate then finds the star row and attaches the click listener.
 * The star row must exist in that layout as a LinearLayoutCompat.
 */
package de.oblatix.business.onetwothreetv.base.app_review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppReviewCTAView extends ConstraintLayout {

  private LinearLayoutCompat starsLayout;

  // Applies the defaults for the arguments flagged in mask
  public AppReviewCTAView(Context context, AttributeSet attr, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    // For example, mask 4 keeps attr and forces defStyleAttr to 0, and mask 6 also replaces attr
    // with null.
    this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public AppReviewCTAView(Context context, AttributeSet attr) {
    this(context, attr, 0, 4, null);
  }

  public AppReviewCTAView(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    // attachToRoot is true, so the inflated views become children of this view and findViewById on
    // this view can reach them.
    LayoutInflater.from(context).inflate(LayoutIds.app_review_cta_view, this, true);
  }

  private static final void openPlayStoreListing(AppReviewCTAView appReviewCTAView, View view) {
    Intrinsics.checkNotNullParameter(appReviewCTAView, "this$0");
    // Sends a VIEW intent that is pinned to the store app package. If that package is not
    // installed, startActivity throws ActivityNotFoundException.
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
    intent.setPackage("com.android.vending");
    appReviewCTAView.getContext().startActivity(intent);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    View starsView = findViewById(ViewIds.review_stars_layout);
    Intrinsics.checkNotNullExpressionValue(starsView, "findViewById(R.id.review_stars_layout)");
    // Throws ClassCastException if the view with this id is not a LinearLayoutCompat.
    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) starsView;
    this.starsLayout = linearLayoutCompat;
    if (linearLayoutCompat == null) {
      Intrinsics.throwUninitializedPropertyAccessException("starsLayout");
      linearLayoutCompat = null;
    }
    final AppReviewCTAView appReviewCTAView = this;
    // The listener captures this view. The static helper uses its context to start the activity.
    linearLayoutCompat.setOnClickListener(view -> AppReviewCTAView.openPlayStoreListing(appReviewCTAView, view));

  }
}
