/*
 * A teaser with a moderator image, a show slogan, countdown text and a button that posts a request
 * to show ParallelAuctionFragment. The constructor inflates the teaser layout into the view and
 * asks the hosting TVActivity, found by unwrapping the context, to inject api and bus.
 * onFinishInflate then binds the child widgets, wires the button to post on that bus, and blanks
 * the image and slogan. The countdown timer and listener are only stored and returned here.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.utils.CountdownTimer;

import javax.inject.Inject;

import countdown.CountdownFinishedListener;

import events.ShowFragmentEvent;

public final class ParallelAuctionTeaserView extends ConstraintLayout {

	// -----------------------------------------------------------------------------------------
	// Variables, etc.
	// -----------------------------------------------------------------------------------------

	@Inject
	public OneTwoThreeApi api;

	@Inject
	public Bus bus;


	public AppCompatImageView moderatorImageView;
	public TextView showSloganTextView;
	public Button gotoAuctionButton;
	public TextView countdownTextView;

	private CountdownTimer countdownTimer;
	private CountdownFinishedListener countdownFinishedListener;

	// -----------------------------------------------------------------------------------------
	// Lifecycle
	// -----------------------------------------------------------------------------------------

	public ParallelAuctionTeaserView(Context context, AttributeSet attrs) {
		// Delegates with a defStyleAttr of 0; there is no context-only constructor, so the view is
		// always built with an AttributeSet.
		this(context, attrs, 0);
	}

	public ParallelAuctionTeaserView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// attachToRoot true adds the inflated widgets directly as children of this view.
		LayoutInflater.from(context).inflate(LayoutIds.item_view_auction_parallel_teaser, this, true);
		Activity activity = getActivity();
		// Outside a TVActivity no injection happens, and api and bus stay null.
		if (activity instanceof TVActivity) {
			((TVActivity) activity).inject(this);
		}
	}

	/**
	 * Walks the getBaseContext chain until it meets an Activity; a theme wrapper around an
	 * activity yields the activity on the second step, and a chain ending in a non-wrapper context
	 * returns null.
	 */
	private Activity getActivity() {
		Context context = getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.d("TVD", "onFinishInflate");
		// Bind widgets

		moderatorImageView = findViewById(ViewIds.moderator_imageview);
		showSloganTextView = findViewById(ViewIds.show_slogan_textview);
		gotoAuctionButton = findViewById(ViewIds.goto_auction_button);
		countdownTextView = findViewById(ViewIds.countdown_textview);

		// Bind actions

		gotoAuctionButton.setOnClickListener(view -> {

			Analytics.INSTANCE.report("page_auction_parallel");

			// Posts on the injected bus, so this click relies on the constructor's injection
			// having happened.
			getBus().post(new ShowFragmentEvent(new ParallelAuctionFragment(), false));
		});

		// The teaser starts with no moderator image and an empty slogan until other code sets
		// them.
		getModeratorImageView().setImageDrawable(null);
		getShowSloganTextView().setText("");
	}

	// -----------------------------------------------------------------------------------------
	// Getter / Setter, etc.
	// -----------------------------------------------------------------------------------------

	public OneTwoThreeApi getApi() {
		return api;
	}

	public void setApi(OneTwoThreeApi api) {
		this.api = api;
	}

	public Bus getBus() {
		return bus;
	}

	public void setBus(Bus bus) {
		this.bus = bus;
	}

	public AppCompatImageView getModeratorImageView() {
		return moderatorImageView;
	}

	public void setModeratorImageView(AppCompatImageView moderatorImageView) {
		this.moderatorImageView = moderatorImageView;
	}

	public TextView getShowSloganTextView() {
		return showSloganTextView;
	}

	public void setShowSloganTextView(TextView showSloganTextView) {
		this.showSloganTextView = showSloganTextView;
	}

	public Button getGotoAuctionButton() {
		return gotoAuctionButton;
	}

	public void setGotoAuctionButton(Button buttonView) {
		this.gotoAuctionButton = buttonView;
	}

	public TextView getCountdownTextView() {
		return countdownTextView;
	}

	public void setCountdownTextView(TextView countdownTextView) {
		this.countdownTextView = countdownTextView;
	}

	public CountdownTimer getCountdownTimer() {
		return countdownTimer;
	}

	public void setCountdownTimer(CountdownTimer countdownTimer) {
		this.countdownTimer = countdownTimer;
	}

	public CountdownFinishedListener getCountdownFinishedListener() {
		return countdownFinishedListener;
	}

	public void setCountdownFinishedListener(CountdownFinishedListener countdownFinishedListener) {
		this.countdownFinishedListener = countdownFinishedListener;
	}
}
