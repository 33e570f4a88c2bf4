/*
 * Renders one ordered product as a tablet list row: product image, title, quantity, gross price
 * and a cancellation area. The row inflates nothing itself; its child views come from the XML that
 * declares it and are looked up in onFinishInflate. bind may therefore only run after inflation
 * has finished, or the getters throw. bind fills the texts, starts an image load with Glide, then
 * sets the cancellation area from the position's status code. Status 0 offers a cancel action that
 * opens a CancelOrderDialogFragment through the given FragmentManager, and bind returns the row
 * itself so calls can be chained.
 */
package de.oblatix.business.onetwothreetv.base.setting.myorders.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import res.ColorIds;
import res.DrawableIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.bumptech.glide.Glide;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderDetailsResponse;
import de.oblatix.business.onetwothreetv.base.setting.CancelOrderDialogFragment;
import de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment;

import java.text.DecimalFormat;

import kotlin.jvm.internal.Intrinsics;

public final class PositionRowView extends ConstraintLayout {
  /**
   * Public fields, but they are only assigned in onFinishInflate; reading them through the getters
   * before then throws.
   */
  public AppCompatTextView amountTextView;
  public AppCompatTextView cancelOrderTextView;
  public AppCompatTextView cancellationStatusTextView;
  public AppCompatImageView imageView;
  public AppCompatTextView priceTextView;
  public AppCompatTextView titleTextView;
  /**
   * Pattern 0.00 always prints two decimals, e.g. 9.5 becomes 9.50 and 12 becomes 12.00, using the
   * default locale's decimal separator.
   */
  private final DecimalFormat priceFormat = new DecimalFormat("0.00");

  public PositionRowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Only calls the superclass; children are found later in onFinishInflate.
   */
  public PositionRowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public final AppCompatTextView getAmountTextView() {
    AppCompatTextView appCompatTextView = this.amountTextView;
    if (appCompatTextView != null) {
      return appCompatTextView;
    }
    // Throws for an unset field, so the return null after it is never reached; every getter here
    // follows the same rule.
    Intrinsics.throwUninitializedPropertyAccessException("amountTextView");
    return null;
  }

  public final AppCompatTextView getCancelOrderTextView() {
    AppCompatTextView appCompatTextView = this.cancelOrderTextView;
    if (appCompatTextView != null) {
      return appCompatTextView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("cancelOrderTextView");
    return null;
  }

  public final AppCompatTextView getCancellationStatusTextView() {
    AppCompatTextView appCompatTextView = this.cancellationStatusTextView;
    if (appCompatTextView != null) {
      return appCompatTextView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("cancellationStatusTextView");
    return null;
  }

  public final AppCompatImageView getImageView() {
    AppCompatImageView appCompatImageView = this.imageView;
    if (appCompatImageView != null) {
      return appCompatImageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("imageView");
    return null;
  }

  public final AppCompatTextView getPriceTextView() {
    AppCompatTextView appCompatTextView = this.priceTextView;
    if (appCompatTextView != null) {
      return appCompatTextView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("priceTextView");
    return null;
  }

  public final AppCompatTextView getTitleTextView() {
    AppCompatTextView appCompatTextView = this.titleTextView;
    if (appCompatTextView != null) {
      return appCompatTextView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
    return null;
  }

  public final void setAmountTextView(AppCompatTextView appCompatTextView) {
    Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
    this.amountTextView = appCompatTextView;
  }

  public final void setCancelOrderTextView(AppCompatTextView appCompatTextView) {
    Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
    this.cancelOrderTextView = appCompatTextView;
  }

  public final void setCancellationStatusTextView(AppCompatTextView appCompatTextView) {
    Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
    this.cancellationStatusTextView = appCompatTextView;
  }

  public final void setImageView(AppCompatImageView appCompatImageView) {
    Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
    this.imageView = appCompatImageView;
  }

  public final void setPriceTextView(AppCompatTextView appCompatTextView) {
    Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
    this.priceTextView = appCompatTextView;
  }

  public final void setTitleTextView(AppCompatTextView appCompatTextView) {
    Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
    this.titleTextView = appCompatTextView;
  }

  @Override
  protected void onFinishInflate() {
    // Runs once the children from XML exist. Each lookup must succeed, since a missing id fails
    // the null check and a wrong view class fails the cast. The setters reject null, so every
    // getter is non-null afterwards.
    super.onFinishInflate();
    View image = findViewById(ViewIds.imageview);
    Intrinsics.checkNotNullExpressionValue(image, "findViewById(R.id.imageview)");
    setImageView((AppCompatImageView) image);
    View titleView = findViewById(ViewIds.title_textview);
    Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.title_textview)");
    setTitleTextView((AppCompatTextView) titleView);
    View amountView = findViewById(ViewIds.amount_textview);
    Intrinsics.checkNotNullExpressionValue(amountView, "findViewById(R.id.amount_textview)");
    setAmountTextView((AppCompatTextView) amountView);
    View priceView = findViewById(ViewIds.price_textview);
    Intrinsics.checkNotNullExpressionValue(priceView, "findViewById(R.id.price_textview)");
    setPriceTextView((AppCompatTextView) priceView);
    View cancelOrderView = findViewById(ViewIds.cancel_order_textview);
    Intrinsics.checkNotNullExpressionValue(cancelOrderView, "findViewById(R.id.cancel_order_textview)");
    setCancelOrderTextView((AppCompatTextView) cancelOrderView);
    View cancellationStatusView = findViewById(ViewIds.status_textview);
    Intrinsics.checkNotNullExpressionValue(cancellationStatusView, "findViewById(R.id.status_textview)");
    setCancellationStatusTextView((AppCompatTextView) cancellationStatusView);
  }

  /**
   * Fills every visible part of the row for one position on each call, so a reused row shows
   * nothing left over from the previous position.
   */
  public final PositionRowView bind(FragmentManager fm, CustomerOrderDetailsResponse.CustomerOrderPosition position) {
    Intrinsics.checkNotNullParameter(fm, "fm");
    Intrinsics.checkNotNullParameter(position, "position");
    loadImage(position.getProductId());
    getTitleTextView().setText(PriceFormatter.format(position.getProductName()));
    // The amount line is the amount_label string, one space, then the amount, e.g. the label text
    // followed by " 2".
    getAmountTextView().setText(getContext().getString(StringIds.amount_label) + ' ' + position.getAmount());
    // Example: gross price 19.9 prints as 19.90 followed by a space and the euro sign.
    getPriceTextView().setText(this.priceFormat.format(position.getGrossPrice()) + " €");
    applyCancellationState(fm, position);
    return this;
  }

  /**
   * Requests the product image from a URL built by OneTwoThreeApi.buildImageUrl with the product
   * id as text and 140. Glide shows default_product_image while loading, and a new load into the
   * same view replaces any earlier one, so reused rows do not show a stale picture.
   */
  private final void loadImage(long productId) {
    String imageUrl = OneTwoThreeApi.buildImageUrl(String.valueOf(productId), 140);
    Glide.with(getImageView()).load(imageUrl).placeholder(ContextCompat.getDrawable(getContext(), DrawableIds.default_product_image)).into(getImageView());
  }

  private final void applyCancellationState(FragmentManager fm, CustomerOrderDetailsResponse.CustomerOrderPosition position) {
    // Each branch sets the visibility of both the status text and the cancel action, so the result
    // never depends on a previous bind; code 3 and any other value hide both.
    switch (position.getCancellationStatus()) {
      // Only status 0 shows the cancel action and wires its click. The listener captures this
      // position and fm, so a rebind replaces it with one for the new position.
      case 0:
        getCancellationStatusTextView().setVisibility(View.GONE);
        getCancelOrderTextView().setVisibility(View.VISIBLE);
        applyTextColor(ColorIds.cancel_order_color, getCancelOrderTextView());
        getCancelOrderTextView().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onCancelClicked(position, PositionRowView.this, fm, v);
          }
        });
        return;
      case 1:
        // Statuses 1 and 2 show their own status string instead of the cancel action; status 1
        // uses its own color, while status 2 reuses cancel_order_color.
        getCancellationStatusTextView().setText(getContext().getString(StringIds.cancellation_status_one));
        getCancellationStatusTextView().setVisibility(View.VISIBLE);
        getCancelOrderTextView().setVisibility(View.GONE);
        applyTextColor(ColorIds.cancellation_status_one_color, getCancellationStatusTextView());
        return;
      case 2:
        getCancellationStatusTextView().setText(getContext().getString(StringIds.cancellation_status_two));
        getCancellationStatusTextView().setVisibility(View.VISIBLE);
        getCancelOrderTextView().setVisibility(View.GONE);
        applyTextColor(ColorIds.cancel_order_color, getCancellationStatusTextView());
        return;
      case 3:
        getCancellationStatusTextView().setVisibility(View.GONE);
        getCancelOrderTextView().setVisibility(View.GONE);
        return;
      default:
        getCancellationStatusTextView().setVisibility(View.GONE);
        getCancelOrderTextView().setVisibility(View.GONE);
        return;
    }
  }

  /**
   * Opens a confirmation dialog for one position, identified by order id and position number.
   * Title and message are each built as prefix string + formatted product name + suffix string.
   */
  private static final void onCancelClicked(CustomerOrderDetailsResponse.CustomerOrderPosition position, PositionRowView row, FragmentManager fm, View it) {
    Intrinsics.checkNotNullParameter(position, "$position");
    Intrinsics.checkNotNullParameter(row, "this$0");
    Intrinsics.checkNotNullParameter(fm, "$fm");
    CancelOrderDialogFragment fragment = CancelOrderDialogFragment.newInstance(position.getOrderId(), position.getPosition());
    String productNameFormatted = PriceFormatter.format(position.getProductName());
    fragment.setTitle(row.getContext().getString(StringIds.cancel_order_title_prefix) + productNameFormatted + row.getContext().getString(StringIds.cancel_order_title_suffix));
    fragment.setMessage(row.getContext().getString(StringIds.cancel_order_message_prefix) + productNameFormatted + row.getContext().getString(StringIds.cancel_order_message_suffix));
    // Shown under the tag LatestOrderDetailFragment.cancelOrderDialogTag.
    fragment.show(fm, LatestOrderDetailFragment.cancelOrderDialogTag);
  }

  /**
   * Resolves the color resource through ContextCompat for the row's context and applies it as the
   * text color of the given view.
   */
  private final void applyTextColor(int colorId, AppCompatTextView to) {
    to.setTextColor(ContextCompat.getColor(getContext(), colorId));
  }
}
