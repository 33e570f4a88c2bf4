/*
 * Receives the result of a coupon validation request started by CouponView and reports it back to
 * that view. Both paths dismiss the progress dialog first. The view then either has the coupon
 * applied to the cart and gets a success dispatch, or is given an error text to show.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.app.ProgressDialog;
import android.util.Log;

import res.StringIds;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidationResponse;

import callbacks.ApiCallback;

import okhttp3.Headers;

import kotlin.jvm.internal.Intrinsics;

public final class CouponValidationCallback extends ApiCallback<CouponValidationResponse> {
    final ProgressDialog dialog;
    final CouponView view;

    @Override
    public void onFailure(int statusCode, Headers headers, String body, Throwable throwable) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.dialog.dismiss();
        Log.d("couponValidationFailed", body, throwable);
        CouponView couponView = this.view;
        String message = couponView.getContext().getString(StringIds.couponNotValid);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.couponNotValid)");
        CouponView.dispatchError(couponView, message);
    }

    @Override
    public void onSuccess(CouponValidationResponse result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.dialog.dismiss();
        Log.d("couponValidationSuccess", result.getStatusCode() + " - " + result.getStatusMessage());
        // Only a status code of exactly "0" counts as accepted; a null or any other code goes to
        // the error path, which shows the server's status message.
        if (Intrinsics.areEqual(result.getStatusCode(), "0")) {
            // The coupon is applied before the success dispatch so that the updateVisibility it
            // triggers reads the updated cart.
            this.view.getApi().getCart().applyCoupon(result);
            CouponView couponView = this.view;
            String statusMessage = result.getStatusMessage();
            Intrinsics.checkNotNullExpressionValue(statusMessage, "result.statusMessage");
            CouponView.dispatchValidationSuccess(couponView, result, statusMessage);
            return;
        }
        CouponView couponView = this.view;
        String statusMessage = result.getStatusMessage();
        Intrinsics.checkNotNullExpressionValue(statusMessage, "result.statusMessage");
        CouponView.dispatchError(couponView, statusMessage);
    }

    CouponValidationCallback(ProgressDialog dialog, CouponView view, Class<CouponValidationResponse> cls) {
        super(cls);
        this.dialog = dialog;
        this.view = view;
    }
}
