/*
 * Connects CreateProductRatingFragment to its layout. The constructor looks up the rating bar,
 * comment field and submit button, stores them in the fragment's fields and attaches click
 * listeners that call submitAction and cancelAction. unbind() reverses this by clearing the fields
 * and the listeners. The DebouncingOnClickListener wrappers ignore fast repeat taps, so a double
 * tap does not fire submitAction twice.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import res.ViewIds;

import butterknife.Unbinder;

public class CreateProductRatingFragment_ViewBinding implements Unbinder {
  private CreateProductRatingFragment target;

  private View submitView;
  private View cancelView;

  public CreateProductRatingFragment_ViewBinding(final CreateProductRatingFragment target, View source) {
    this.target = target;

      target.ratingBar = Utils.findRequiredViewAsType(source, ViewIds.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, ViewIds.comment_edit_text, "field 'commentEditText'", AppCompatEditText.class);
      // The submit view is fetched untyped first, since the same view serves both the field cast
      // and the click listener.
      View view = Utils.findRequiredView(source, ViewIds.submit_button, "field 'submitButton' and method 'submitAction'");
    target.submitButton = Utils.castView(view, ViewIds.submit_button, "field 'submitButton'", AppCompatButton.class);
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitAction(v);
      }
    });
      // The cancel button has no field; the view is kept only so unbind() can detach its listener.
      view = Utils.findRequiredView(source, ViewIds.cancel_button, "method 'cancelAction'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateProductRatingFragment target = this.target;
    // A second call throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.commentEditText = null;
    target.submitButton = null;

      submitView.setOnClickListener(null);
      submitView = null;

      cancelView.setOnClickListener(null);
      cancelView = null;
  }
}
