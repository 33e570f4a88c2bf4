/*
 * Drives one slot of the parallel auctions screen. setup builds the slot's view, creates the
 * countdown and loads the product pictures. Each public update passed to updateAuction then
 * refreshes the price, countdown, bid state and private channel. The isResponsibleFor methods
 * compare incoming data with the ids stored by setup, so a caller can match events to this slot.
 * Bids are checked against the minimum and maximum of the latest update before they are posted,
 * and the first pause of the fragment stops the private channel and the countdown.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import java.util.List;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;
import common.PriceFormatter;
import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.websocket.ParallelPrivateAuctionBidMessage;
import de.oblatix.business.onetwothreetv.base.apis.websocket.ParallelPrivateAuctionUpdateEvent;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionAuctionData;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionCustomerData;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionData;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsPrivateChannelDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.ParallelAuctionBidResult;
import de.oblatix.business.onetwothreetv.base.auction.model.PlusAuctionBidData;
import de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PlusAuctionBidResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductImage;
import de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionView;
import de.oblatix.business.onetwothreetv.base.product.ProductLargeDetailPagerFragment;
import de.oblatix.business.onetwothreetv.base.utils.CountdownTimer;
import events.ImageClickEvent;
import events.ShowFragmentEvent;
import okhttp3.Headers;
import res.StringIds;
import res.ViewIds;

/**
 * Runs one slot of the parallel auctions screen: shows its auction in a ParallelAuctionView put
 * into the slot's scene root, follows the public updates and the customer's private channel, and
 * places the customer's bids.
 */
public final class AuctionCoordinator {

	private final OneTwoThreeApi api;
	private final Bus bus;
	private final Activity activity;
	private final Fragment fragment;
	private final View rootView;

	/**
	 * -1 until setup runs, so no real id matches before then.
	 */
	private long auctionId = -1;
	private long productId = -1;
	private String auctionKey;
	/**
	 * True while the latest update is not END; release also clears it.
	 */
	private boolean active;
	private WebsocketParallelAuctionData auction;
	/**
	 * Large picture urls of the product; null until the product has loaded.
	 */
	private String[] imageUrls;

	private WebsocketParallelAuctionsPrivateChannelDataProvider privateChannel;
	private String privateChannelId;
	private CountdownTimer countdownTimer;

	private ImageView productImageView;
	private TextView productNameTextView;
	private TextView priceTextView;
	private TextView countdownTextView;
	private TextView statusTextView;
	private EditText bidEditText;
	private Button bidButton;

	public AuctionCoordinator(OneTwoThreeApi api, Bus bus, Activity activity, Fragment fragment, View rootView) {
		this.api = api;
		this.bus = bus;
		this.activity = activity;
		this.fragment = fragment;
		this.rootView = rootView;
		// The observer removes itself on the first ON_PAUSE, so release runs once even if the
		// fragment resumes.
		fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
			@Override
			public void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
				if (event == Lifecycle.Event.ON_PAUSE) {
					source.getLifecycle().removeObserver(this);
					release();
				}
			}
		});
	}

	/** The screen went away: the private channel and the countdown stop. */
	private void release() {
		active = false;
		disconnectPrivateChannel();
		if (countdownTimer != null) countdownTimer.cancel();
	}

	/**
	 * Puts the slot's view into the scene root with the given id and shows the auction; bids go
	 * out under the given auction key.
	 */
	public void setup(WebsocketParallelAuctionData data, String auctionKey, int sceneRootRes) {
		this.auctionKey = auctionKey;
		this.auctionId = data.getId();
		this.productId = data.getArticleId();

		// If the id isn't a ViewGroup, no view is built and all view fields stay null; the null
		// checks in updateAuction and the private handlers let those paths run without a UI.
		View sceneRoot = rootView.findViewById(sceneRootRes);
		if (sceneRoot instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) sceneRoot;
			// Clears the root first, so calling setup again replaces the slot's view instead of
			// stacking a second one.
			group.removeAllViews();
			ParallelAuctionView auctionView = new ParallelAuctionView(activity, null, 0);
			group.addView(auctionView);
			bindViews(auctionView);
		}

		// Created before updateAuction, which starts or cancels it depending on the state.
		countdownTimer = new CountdownTimer(new CountdownTimer.TickListener() {
			@Override
			public void onTick(String hoursMinutesSeconds) {
				if (countdownTextView != null) countdownTextView.setText(hoursMinutesSeconds);
			}
		});

		// updateAuction needs the views and timer from above; loadProduct needs productId.
		updateAuction(data);
		loadProduct();
	}

	private void bindViews(View view) {
		productImageView = view.findViewById(ViewIds.parallel_product_imageview);
		productNameTextView = view.findViewById(ViewIds.parallel_product_name_textview);
		priceTextView = view.findViewById(ViewIds.parallel_price_textview);
		countdownTextView = view.findViewById(ViewIds.parallel_countdown_textview);
		statusTextView = view.findViewById(ViewIds.parallel_status_textview);
		bidEditText = view.findViewById(ViewIds.parallel_bid_edittext);
		bidButton = view.findViewById(ViewIds.parallel_bid_button);

		// Posts an image click with index 0 tagged with this product, so a receiver can match it
		// with isResponsibleForProductId.
		productImageView.setOnClickListener(v -> {
			ImageClickEvent event = new ImageClickEvent(0);
			event.productId = productId;
			bus.post(event);
		});
		bidButton.setOnClickListener(v -> onBidClicked());
	}

	public boolean isActive() {
		return active;
	}

	public boolean isResponsibleForAuction(WebsocketParallelAuctionData data) {
		return data != null && data.getId() == auctionId;
	}

	public boolean isResponsibleFor(ParallelPrivateAuctionUpdateEvent event) {
		return event != null && event.getAuctionId() == auctionId;
	}

	public boolean isResponsibleForProductId(Long productId) {
		// Unboxes the Long only after the null check; a null id matches nothing.
		return productId != null && productId == this.productId;
	}

	/** Shows a public update; an ended auction makes the coordinator inactive. */
	public void updateAuction(WebsocketParallelAuctionData data) {
		this.auction = data;
		Auction.Status status = data.getAuctionState();
		// Any state but END counts as active, including states that allow no bids.
		active = status != Auction.Status.END;

		if (productNameTextView != null) productNameTextView.setText(data.getProductName());
		if (priceTextView != null) priceTextView.setText(PriceFormatter.formatPrice(currentPrice(data), false));

		if (countdownTimer != null) {
			// The countdown runs only while bidding is possible; other states stop it and show the
			// ended text for END, or nothing otherwise.
			if (status == Auction.Status.IN_PROGRESS || status == Auction.Status.TRAILING) {
				countdownTimer.start(data.getEndDate());
			} else {
				countdownTimer.cancel();
				if (countdownTextView != null) countdownTextView.setText(status == Auction.Status.END ? activity.getString(StringIds.parallel_auction_ended) : "");
			}
		}

		// Customer data exists only when the update carries the runtime context; then the
		// customer's bid state is shown and their channel followed.
		WebsocketParallelAuctionCustomerData customer = customerData(data);
		if (customer != null) {
			showCustomerState(customer);
			connectPrivateChannel(customer.getRealtimeChannel());
		}

		boolean biddable = status == Auction.Status.IN_PROGRESS || status == Auction.Status.TRAILING;
		if (bidButton != null) bidButton.setEnabled(biddable);
		if (bidEditText != null) {
			bidEditText.setEnabled(biddable);
			// The hint only changes while the field is empty, and a minimum of 0 leaves the old
			// hint.
			if (TextUtils.isEmpty(bidEditText.getText())) {
				int minimum = minimumBid(data);
				if (minimum > 0) bidEditText.setHint(String.valueOf(minimum));
			}
		}

		// Runs last, so an ended auction also drops a channel that the customer data above just
		// opened.
		if (!active) disconnectPrivateChannel();
	}

	/** Shows what the customer's private channel reports about their bid. */
	public void handlePrivateUpdate(ParallelPrivateAuctionUpdateEvent event) {
		if (statusTextView == null) return;
		ParallelPrivateAuctionBidMessage message;
		int text;
		// Each private message type has its own text; other types leave the status unchanged.
		switch (event.getType()) {
			case Bid:
				message = event.getBidMessage();
				text = StringIds.parallel_bid_received;
				break;
			case LeadingBid:
				message = event.getLeadingBidMessage();
				text = StringIds.parallel_bid_leading;
				break;
			case WinningBid:
				message = event.getWinningBidMessage();
				text = StringIds.parallel_bid_winning;
				break;
			case Overbidden:
				message = event.getOverbiddenMessage();
				text = StringIds.parallel_bid_overbidden;
				break;
			case Trailing:
				message = event.getTrailingMessage();
				text = StringIds.parallel_bid_trailing;
				break;
			default:
				return;
		}
		// A missing message still shows the text, with an amount of 0.
		int amount = message != null ? message.getAmount() : 0;
		statusTextView.setText(activity.getString(text, PriceFormatter.formatPrice(amount)));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/** Opens the product's pictures, starting at the clicked one. */
	public void handleMediaClick(ImageClickEvent event) {
		String[] images = imageUrls;
		if (images == null || images.length == 0) return;
		// Clamps the index into range: index 5 with 3 pictures opens the third, and a negative
		// index opens the first.
		int index = Math.max(0, Math.min(event.index, images.length - 1));
		bus.post(new ShowFragmentEvent(ProductLargeDetailPagerFragment.newInstance(images, null, index, false, -1), true, true));
	}

	private void loadProduct() {
		// Skipped for a missing article id, which leaves imageUrls null and media clicks without
		// effect.
		if (productId <= 0) return;
		api.getProduct(productId, new FactFinderCallback<Product>(Product.class) {
			@Override
			public void onSuccess(Product product) {
				super.onSuccess(product);
				if (!fragment.isAdded() || product == null) return;
				List<ProductImage> images = product.getImages();
				if (images == null || images.isEmpty()) return;
				String[] urls = new String[images.size()];
				// The pager gets the 640x640 urls, while the slot shows the first picture at
				// 546x546.
				for (int i = 0; i < urls.length; i++) urls[i] = images.get(i).getImgUrl640x640();
				imageUrls = urls;
				if (productImageView != null) Glide.with(fragment).load(images.get(0).getImgUrl546x546()).into(productImageView);
			}
		});
	}

	private void onBidClicked() {
		if (auction == null) return;
		// Without a login the customer is asked to log in, and nothing is parsed or sent.
		if (!api.hasLoginResponse()) {
			new NotLoggedInDialogFragment().show(fragment.getParentFragmentManager(), "NOT_LOGGED_IN_DIALOG");
			return;
		}
		int amount;
		try {
			// Only whole numbers are accepted; empty text or "12,50" throws and shows the
			// invalid-bid error.
			amount = Integer.parseInt(bidEditText.getText().toString().trim());
		} catch (NumberFormatException e) {
			bidEditText.setError(activity.getString(StringIds.parallel_bid_invalid));
			return;
		}

		ParallelAuctionBidResult result = new ParallelAuctionBidResult();
		result.setBid(amount);
		// At least one article per bid, even when the auction reports 0.
		result.setQuantity(Math.max(1, auction.getQuantityArticlesPerBid()));
		result.setProductName(auction.getProductName());
		int minimum = minimumBid(auction);
		int maximum = auction.getAmountBidMax();
		// A bound of 0 or less is not checked: with minimum 15 and maximum 0, a bid of 10 is
		// refused as too low and 1000 is sent.
		if (minimum > 0 && amount < minimum) {
			result.setType(ParallelAuctionBidResult.ResultType.TooLow);
			bidEditText.setError(activity.getString(StringIds.parallel_bid_too_low, PriceFormatter.formatPrice(minimum)));
			return;
		}
		if (maximum > 0 && amount > maximum) {
			result.setType(ParallelAuctionBidResult.ResultType.TooHigh);
			bidEditText.setError(activity.getString(StringIds.parallel_bid_too_high, PriceFormatter.formatPrice(maximum)));
			return;
		}
		sendBid(result);
	}

	private void sendBid(final ParallelAuctionBidResult result) {
		long customerId;
		try {
			// The contact id must parse as a number; otherwise the error is logged and the bid is
			// dropped without telling the user.
			customerId = Long.parseLong(api.requireLoginResponse().getContactId());
		} catch (Exception e) {
			Log.e("TVD", "Could not create parallel bid", e);
			return;
		}
		// The channel number differs for tablets and phones, as in the prebid dialog.
		String salesChannel = String.valueOf(DeviceUtils.isTablet(activity) ? 9 : 10);
		PlusAuctionBidData bidData = new PlusAuctionBidData(auctionId, customerId, result.getBid(), result.getQuantity(), productId, salesChannel);
		// Disabled while the request runs, so one tap sends one bid; the answer re-enables it only
		// if the auction is still active.
		bidButton.setEnabled(false);
		api.postAuctionBid(bidData, auctionKey, new ApiCallback<PlusAuctionBidResponse>(PlusAuctionBidResponse.class) {
			@Override
			public void onSuccess(PlusAuctionBidResponse response) {
				if (!fragment.isAdded()) return;
				bidButton.setEnabled(active);
				// Only a status of "error", in any case, counts as refused; a null response counts
				// as accepted.
				boolean failed = response != null && "error".equalsIgnoreCase(response.getStatus());
				if (failed) {
					String message = response.getMessage();
					statusTextView.setText(TextUtils.isEmpty(message) ? activity.getString(StringIds.parallel_bid_failed) : message);
				} else {
					result.setType(ParallelAuctionBidResult.ResultType.Success);
					statusTextView.setText(activity.getString(StringIds.parallel_bid_received, PriceFormatter.formatPrice(result.getBid())));
					// Cleared after an accepted bid, so updateAuction can show the minimum as the
					// hint again.
					bidEditText.setText("");
				}
				statusTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!fragment.isAdded()) return;
				bidButton.setEnabled(active);
				statusTextView.setText(activity.getString(StringIds.parallel_bid_failed));
				statusTextView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showCustomerState(WebsocketParallelAuctionCustomerData customer) {
		if (statusTextView == null) return;
		// The first matching state wins: winning over overbidden over leading over a plain bid;
		// with no bid the status is hidden.
		int amount = customer.getCurrentBidAmount();
		int text;
		if (customer.getHasWinningBid()) text = StringIds.parallel_bid_winning;
		else if (customer.isOverbidden()) text = StringIds.parallel_bid_overbidden;
		else if (customer.getHasLeadingBid()) text = StringIds.parallel_bid_leading;
		else if (amount > 0) text = StringIds.parallel_bid_received;
		else {
			statusTextView.setVisibility(View.GONE);
			return;
		}
		statusTextView.setText(activity.getString(text, PriceFormatter.formatPrice(amount)));
		statusTextView.setVisibility(View.VISIBLE);
	}

	/** Follows the customer's private channel; a changed channel replaces the old one. */
	private void connectPrivateChannel(String channelId) {
		// An empty id, or the channel already followed, does nothing, so repeated updates don't
		// reconnect.
		if (TextUtils.isEmpty(channelId) || channelId.equals(privateChannelId)) return;
		disconnectPrivateChannel();
		privateChannelId = channelId;
		privateChannel = new WebsocketParallelAuctionsPrivateChannelDataProvider(bus, channelId);
		privateChannel.start();
	}

	private void disconnectPrivateChannel() {
		if (privateChannel != null) {
			privateChannel.stop();
			privateChannel = null;
		}
		// Cleared too, so the next connect with the same id opens a new channel.
		privateChannelId = null;
	}

	private static WebsocketParallelAuctionCustomerData customerData(WebsocketParallelAuctionData data) {
		if (data.getRuntimeData() == null || data.getRuntimeData().getContext() == null) return null;
		return data.getRuntimeData().getContext().getCustomerData();
	}

	private static double currentPrice(WebsocketParallelAuctionData data) {
		WebsocketParallelAuctionAuctionData runtime = data.getRuntimeData() != null ? data.getRuntimeData().getAuction() : null;
		// The live price wins even at 0; next comes the final price if above 0; otherwise the
		// reference price, or 0 without attributes. With no runtime data, end price 0 and
		// reference 49.9, the slot shows 49.9.
		if (runtime != null && runtime.getCurrentEndPrice() >= 0) return runtime.getCurrentEndPrice();
		if (data.getEndPrice() > 0) return data.getEndPrice();
		return data.getAttributes() != null ? data.getAttributes().getReferencePrice() : 0;
	}

	private static int minimumBid(WebsocketParallelAuctionData data) {
		WebsocketParallelAuctionAuctionData runtime = data.getRuntimeData() != null ? data.getRuntimeData().getAuction() : null;
		// The dynamic minimum applies only while it is above 0; otherwise the auction's fixed
		// minimum is used.
		if (runtime != null && runtime.getDynamicAmountBidMin() > 0) return runtime.getDynamicAmountBidMin();
		return data.getAmountBidMin();
	}
}
