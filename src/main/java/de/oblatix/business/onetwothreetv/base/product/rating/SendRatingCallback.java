/*
 * Handles the server's answer to a posted rating. Each success reports an analytics event naming
 * the star count. A response with status code 0 sets the global rating-sent flag and pops the
 * fragment off the back stack. The pop is posted to the main looper, so the fragment manager is
 * used on the UI thread whatever thread delivers the callback. Failures are only logged.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.PostRatingResponse;
import de.oblatix.business.onetwothreetv.base.utils.Flags;

import okhttp3.Headers;

import callbacks.ApiCallback;

public final class SendRatingCallback extends ApiCallback<PostRatingResponse> {

    final int stars;
    final CreateProductRatingFragment fragment;

    private static final void closeAfterRating(CreateProductRatingFragment fragment) {
        Flags.ratingSent = true;
        fragment.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onSuccess(PostRatingResponse body) {
        Analytics.tracker.trackEvent("page_product_detail_rating_sent_" + stars);
        // A null body counts as unsuccessful, so the screen stays open.
        if (body != null ? body.getStatusCode() == 0 : false) {
            final CreateProductRatingFragment fragment = this.fragment;
            new Handler(Looper.getMainLooper()).post(() -> closeAfterRating(fragment));
        }
    }

    @Override
    public void onFailure(int status, Headers headers, String response, Throwable throwable) {
        Log.e("TVD", "Could not send rating", throwable);
    }
    SendRatingCallback(int stars, CreateProductRatingFragment fragment, Class<PostRatingResponse> type) {
        super(type);
        this.stars = stars;
        this.fragment = fragment;
    }
}
