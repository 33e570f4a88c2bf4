/*
 * Runs an inline ExoPlayer for the live stream and switches to the description view while
 * LiveTVManager reports a detached video. Player lifetime follows visibility. onResume and
 * setUserVisibleHint start it through startLiveStream, which may first ask about mobile data,
 * while onPause, hiding and a detach event stop it through stopPlayer. firstVisible records
 * whether the page has been shown once, which decides whether resuming or hiding touches the
 * player. Bus auction updates drive the highlight text, and a downward scroll on the player
 * arrives as onDragged and opens the detached video.
 */
package de.oblatix.business.onetwothreetv.base.media;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import analytics.Analytics;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;
import de.oblatix.business.onetwothreetv.base.utils.DeviceNetworkInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import events.AuctionUpdateEvent;
import za.BaseModule;

/**
 * This fragment displays a livestream of the current auction. While the video
 * is detached it shows a description layer instead of the player.
 */
public class LiveStreamPlayerFragment extends TVFragment implements DetachEventListener, DragListener {

	@Inject
	Bus bus;
	@Inject
	LiveTVManager liveTvManager;
	@Inject
	OneTwoThreeApi oneTwoThreeApi;
	@BindView(ViewIds.playerView)
	protected CustomExoPlayerView playerView;
	@BindView(ViewIds.descriptionLayout)
	View descriptionLayout;
	@BindView(ViewIds.textDescription)
	TextView textDescription;
	@BindView(ViewIds.highlightText)
	TextView highlightText;
	private Unbinder unbinder;
	private ExoPlayer player;
	/**
	 * Stays true until setUserVisibleHint(true) has started the stream once.
	 */
	private boolean firstVisible = true;
	private boolean supportsDetach;
	private boolean autoStartVideo;
	/**
	 * When set, it is shown instead of the auction's own highlight text; any status other than
	 * TRAILING or END clears it.
	 */
	private String highlightOverride = null;
	private boolean is123Plus = false;

	private void readArguments(Bundle state) {
		// Arguments win, and the saved state is read only when the fragment has none; missing keys
		// read as false.
		Bundle bundle = getArguments() != null ? getArguments() : state;
		if (bundle != null) {
			supportsDetach = bundle.getBoolean("supportsDetach");
			autoStartVideo = bundle.getBoolean("autoStartVideoWhenDetachClosed");
			is123Plus = bundle.getBoolean("is123Plus");
		}
	}

	public static LiveStreamPlayerFragment newInstance(boolean supportsDetach, boolean autoStartVideo, boolean is123Plus) {
		LiveStreamPlayerFragment fragment = new LiveStreamPlayerFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("supportsDetach", supportsDetach);
		bundle.putBoolean("autoStartVideoWhenDetachClosed", autoStartVideo);
		bundle.putBoolean("is123Plus", is123Plus);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static LiveStreamPlayerFragment newInstanceAutoStart(boolean supportsDetach, boolean is123Plus) {
		return newInstance(supportsDetach, true, is123Plus);
	}

	@Subscribe
	public void onAuctionUpdate(AuctionUpdateEvent event) {
		// Events flagged ignore leave the view untouched.
		if (event.ignore) return;
		Auction auction = event.getData().getActiveAuction();
		// The status is applied only for a non-null auction, while updateHighlight also takes null
		// and then clears the text.
		if (auction != null) updateStatus(auction.getStatus());
		updateHighlight(auction);
	}

	private void updateHighlight(Auction auction) {
		// With neither an override nor an auction, the text is cleared but its visibility is left
		// as it was.
		if (highlightOverride != null) {
			highlightText.setText(highlightOverride);
			highlightText.setVisibility(View.VISIBLE);
		} else if (auction != null) {
			String highlight = auction.getHighlightText();
			// Blank or missing highlight text leaves the previous text and visibility in place.
			if (highlight != null && !highlight.trim().isEmpty()) {
				highlightText.setText(auction.getHighlightText());
				highlightText.setVisibility(View.VISIBLE);
			}
		} else highlightText.setText(null);
	}

	private void updateStatus(Auction.Status status) {
		// TRAILING and END keep any override and the current visibility; every other status clears
		// the override and hides the highlight.
		switch (status) {
		case TRAILING:
		case END:
			break;
		default:
			highlightOverride = null;
			highlightText.setVisibility(View.GONE);
			break;
		}
	}

	private void showDescription() {
		textDescription.setText(StringIds.detachedVideoDescription);
		descriptionLayout.setVisibility(View.VISIBLE);
		playerView.setVisibility(View.GONE);
	}

	private void showPlayer() {
		// Returns quietly when the view bindings have already been cleared.
		if (playerView == null) return;
		playerView.setVisibility(View.VISIBLE);
		descriptionLayout.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		readArguments(savedInstanceState);
		View view = inflater.inflate(LayoutIds.liveStreamPlayer, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Scrolls on the player come back to this fragment as onDragged.
		playerView.setDetachVideoListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("LiveStreamPlayerFrag", "onPause");
		// Undoes the registrations made in onResume and releases the player while paused.
		bus.unregister(this);
		liveTvManager.removeListener(this);
		stopPlayer();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("LiveStreamPlayerFrag", "onResume");
		bus.register(this);
		liveTvManager.addListener(this);
		// A detached video takes priority and keeps the inline player hidden. Without auto-start
		// the view is shown, but playback starts only if the page was already made visible before,
		// which leaves the first start to setUserVisibleHint.
		if (liveTvManager.isDetached()) {
			showDescription();
		} else {
			if (autoStartVideo) startLiveStream();
			else {
				showPlayer();
				if (!firstVisible) startLiveStream();
			}
			Log.d("LiveStreamPlayerFrag", "switching to live mode");
		}
	}

	@Override
	public void onFragmentVisible() {
		// Starts playback directly, skipping the mobile-data prompt and the page tracking done by
		// startLiveStream.
		if (autoStartVideo) {
			showPlayer();
			startPlayer();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys as newInstance so readArguments can restore the three flags.
		outState.putBoolean("supportsDetach", supportsDetach);
		outState.putBoolean("autoStartVideoWhenDetachClosed", autoStartVideo);
		outState.putBoolean("is123Plus", is123Plus);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetachedVideoJustOpened() {
		Log.d("LiveStreamPlayerFrag", "Received a detachedVideoJustOpened event so stopping player and changing layout");
		// The inline player is released so only the detached one plays.
		stopPlayer();
		showDescription();
	}

	public void startLiveStream() {
		if (is123Plus) Analytics.instance.trackPage("page_auction_image_stream_123tvplus");
		else Analytics.instance.trackPage("page_auction_image_stream");
		showPlayer();
		// The warning is on unless the user turned it off, and it is shown only on a mobile
		// network.
		boolean warnMobileData = BaseModule.getPreferences().getBoolean("preferences_live_stream_mobile_data_warning", true);
		Context context = getContext();
		if (warnMobileData && context != null && DeviceNetworkInfo.instance.isMobileNetwork(context)) {
			// Both buttons start playback; closing the dialog any other way leaves the player
			// unstarted.
			new AlertDialog.Builder(getContext(), StyleIds.alertDialog)
					.setTitle(StringIds.mobileDataWarningTitle).setMessage(StringIds.mobileDataWarningMessage)
					.setNegativeButton(StringIds.mobileDataWarningDisable, new DialogInterface.OnClickListener() {
						// This button also stores the preference that turns the warning off for
						// later streams.
						@Override public void onClick(DialogInterface dialog, int id) {
							startPlayer();
							BaseModule.getPreferences().putBoolean("preferences_live_stream_mobile_data_warning", false);
						}
					}).setPositiveButton(StringIds.mobileDataWarningConfirm, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int id) {
					startPlayer();
				}
			}).create().show();
		} else {
			startPlayer();
		}

	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// Hiding stops playback once the page has been shown; before that the call returns without
		// touching the player.
		if (!visible) {
			if (!firstVisible) stopPlayer();
			return;
		}
		// liveTvManager may still be null here, and in that case the stream starts without the
		// detach check.
		if (liveTvManager != null && liveTvManager.isDetached()) {
			Log.d("LiveStreamPlayerFrag", "Not playing video on view got visible event, because a detached video is already existing");
			return;
		}
		startLiveStream();
		firstVisible = false;
	}


	@Override
	public void onDragged(float x, float y) {
		tryDetachLiveStream();
	}

	protected void tryDetachLiveStream() {
		// Opens the detached video only when playback is not restricted and no detached video is
		// open yet.
		if (MediaPlayerFactory.isPlaybackRestricted()) return;
		if (!liveTvManager.isDetached()) {
			Log.d("LiveStreamPlayerFrag", "Trying to detach live stream");
			liveTvManager.openDetachedVideo(getActivity(), is123Plus);
		}
	}

	protected void startPlayer() {
		if (MediaPlayerFactory.isPlaybackRestricted()) return;
		FragmentActivity activity = getActivity();
		// Needs an attached activity; the previous player is released first, so at most one
		// instance is held.
		if (activity != null && isAdded()) {
			stopPlayer();
			try {
				player = MediaPlayerFactory.createPlayer(activity, playerView, autoStartVideo, is123Plus);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	public void stopPlayer() {
		// After the first call the field is null, so repeated calls return at once.
		if (player == null) return;
		playerView.setPlayer(null);
		player.stop();
		player.release();
		player = null;
	}

}
