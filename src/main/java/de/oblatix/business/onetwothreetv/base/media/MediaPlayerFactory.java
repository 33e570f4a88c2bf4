/*
 * Both createPlayer methods go through build, which attaches a new ExoPlayer to the given view and
 * prepares it with one media item. They differ in that item and in whether playback starts by
 * itself. A live player built with a non-Activity context has its view remembered in detachedView,
 * which is the state isPlaybackRestricted reads. Because the reference is weak, the view can be
 * collected once it is gone, and the restriction then ends.
 */
package de.oblatix.business.onetwothreetv.base.media;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;

import common.ApiConfig;

import java.lang.ref.WeakReference;

/**
 * Builds the ExoPlayer instances for the live stream and for show format videos and attaches them
 * to their player view. The live stream is the channel's HLS stream named in the API settings; it
 * plays in one place at a time: while the floating window shows it, no player on a screen starts
 * and it is not detached a second time.
 */
public final class MediaPlayerFactory {

	/** The HLS live stream of the channel, as in the API settings ("stream-android"). */
	public static final String LIVE_STREAM_URL = "http://cdn.shopchannel.example/index.m3u8";

	/** The player view of the floating window, which builds its player with the dialog's context. */
	private static WeakReference<CustomExoPlayerView> detachedView = new WeakReference<>(null);

	/**
	 * Only static methods; no instances are made.
	 */
	private MediaPlayerFactory() {
	}

	/**
	 * True while the floating window's view holds a player: the live stream then plays there only.
	 */
	public static synchronized boolean isPlaybackRestricted() {
		// A view that still exists but no longer holds a player also ends the restriction.
		CustomExoPlayerView view = detachedView.get();
		return view != null && view.getPlayer() != null;
	}

	/**
	 * Player for the live stream, playing at once. Started muted when the video starts by itself.
	 */
	public static ExoPlayer createPlayer(Context context, CustomExoPlayerView playerView, boolean startMuted, boolean is123Plus) {
		// The HLS MIME type is set explicitly, so ExoPlayer uses its HLS source whatever the URL
		// looks like; the live configuration uses the default values.
		MediaItem mediaItem = new MediaItem.Builder()
				.setUri(Uri.parse(ApiConfig.url(LIVE_STREAM_URL)))
				.setMimeType(MimeTypes.APPLICATION_M3U8)
				.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().build())
				.build();
		ExoPlayer player = build(context, playerView, mediaItem);
		// Any non-Activity context counts as the floating window and replaces the view remembered
		// before.
		if (!(context instanceof Activity)) {
			// Synchronized on the class, like isPlaybackRestricted, so the swap and the reads do
			// not interleave.
			synchronized (MediaPlayerFactory.class) {
				detachedView = new WeakReference<>(playerView);
			}
		}
		// Muted before playback is requested, so no sound plays first.
		if (startMuted) playerView.mute();
		player.setPlayWhenReady(true);
		return player;
	}

	/**
	 * Player for a video given by its URL, waiting for the user to start it.
	 */
	public static ExoPlayer createPlayer(Context context, CustomExoPlayerView playerView, String videoUrl) {
		// The URL is trimmed first; a null videoUrl throws NullPointerException.
		ExoPlayer player = build(context, playerView, MediaItem.fromUri(Uri.parse(ApiConfig.url(videoUrl.trim()))));
		// The video plays once.
		player.setRepeatMode(Player.REPEAT_MODE_OFF);
		player.setPlayWhenReady(false);
		return player;
	}

	private static ExoPlayer build(Context context, CustomExoPlayerView playerView, MediaItem mediaItem) {
		ExoPlayer player = new ExoPlayer.Builder(context).build();
		// The caller owns the returned player and must release it when done.
		playerView.setPlayer(player);
		player.setMediaItem(mediaItem);
		player.prepare();
		return player;
	}
}
