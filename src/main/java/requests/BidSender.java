package requests;

import android.app.ProgressDialog;
import android.widget.Toast;

import analytics.Analytics;
import callbacks.ApiCallback;
import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductControlsFragment;
import de.oblatix.business.onetwothreetv.base.auction.model.PlusAuctionBidData;
import de.oblatix.business.onetwothreetv.base.auction.model.Variant;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidRequest;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PlusAuctionBidResponse;
import okhttp3.Headers;
import res.StringIds;

/**
 * Sends a bid on the Plus auction to the auction service and reports the outcome to the controls
 * fragment; the progress dialog is dismissed either way while the fragment is added.
 */
public final class BidSender {

	private BidSender() {
	}

	/**
	 * @param auctionKey the Plus auction's key, sent as the request's token
	 * @param productId  the product bid on; a chosen variant is bid on instead
	 * @param contactId  the bidding customer
	 * @param price      the current price, the amount bid
	 */
	public static void placeBid(OneTwoThreeApi api, final AuctionProductControlsFragment fragment, String auctionKey,
								final AuctionBidRequest request, long productId, long contactId, float price,
								final ProgressDialog dialog, final Variant variant) {
		int salesChannel = DeviceUtils.isTablet(fragment.requireContext()) ? 9 : 10;
		int quantity = request.getBidNumber() == null ? 1 : request.getBidNumber();
		long productOrVariantId = variant != null ? variant.getId() : productId;
		PlusAuctionBidData bidData = new PlusAuctionBidData(request.getAuctionId(), contactId, price, quantity,
				productOrVariantId, String.valueOf(salesChannel));

		api.postAuctionBid(bidData, auctionKey, new ApiCallback<PlusAuctionBidResponse>(PlusAuctionBidResponse.class) {
			@Override
			public void onSuccess(PlusAuctionBidResponse result) {
				if (!fragment.isAdded()) return;
				dialog.dismiss();
				if (result != null && "error".equalsIgnoreCase(result.getStatus())) {
					Analytics.instance.trackEvent("ecommerce_purchase_bid_error_123tvplus");
					showError(fragment, result.getMessage());
					return;
				}
				Analytics.instance.trackEvent("ecommerce_purchase_bid_123tvplus");
				AuctionBidResponse response = new AuctionBidResponse();
				response.setStatusCode(AuctionBidResponse.ZERO);
				response.setBidNumber(quantity);
				fragment.onBidSucceeded(request, response, variant);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Analytics.instance.trackEvent("ecommerce_purchase_bid_error_123tvplus");
				if (!fragment.isAdded()) return;
				dialog.dismiss();
				showError(fragment, null);
			}
		});
	}

	private static void showError(AuctionProductControlsFragment fragment, String message) {
		String text = message != null && !message.trim().isEmpty() ? message : fragment.getString(StringIds.plus_bid_error);
		Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_LONG).show();
	}
}
