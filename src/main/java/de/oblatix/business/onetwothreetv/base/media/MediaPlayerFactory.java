package de.oblatix.business.onetwothreetv.base.media;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Builds the ExoPlayer instances for the live stream and for show format videos and attaches them
 * to their player view.
 */
public final class MediaPlayerFactory {

	/** The HLS live stream of the channel, as in the API settings. */
	public static final String LIVE_STREAM_URL = "http://cdn.shopchannel.example/index.m3u8";

	private static final String HLS_FACTORY_CLASS = "com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory";

	private static Boolean hlsSupported;

	private MediaPlayerFactory() {
	}

	/**
	 * The live stream is HLS; without ExoPlayer's HLS module in the app it cannot be played, and the
	 * live player and its detached window stay closed.
	 */
	public static synchronized boolean isPlaybackRestricted() {
		if (hlsSupported == null) {
			try {
				Class.forName(HLS_FACTORY_CLASS);
				hlsSupported = true;
			} catch (ClassNotFoundException | LinkageError e) {
				hlsSupported = false;
			}
		}
		return !hlsSupported;
	}

	/**
	 * Player for the live stream, playing at once. Started muted when the video starts by itself.
	 */
	public static ExoPlayer createPlayer(Context context, CustomExoPlayerView playerView, boolean startMuted, boolean is123Plus) {
		MediaItem mediaItem = new MediaItem.Builder()
				.setUri(Uri.parse(LIVE_STREAM_URL))
				.setMimeType(MimeTypes.APPLICATION_M3U8)
				.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().build())
				.build();
		ExoPlayer player = build(context, playerView, mediaItem);
		if (startMuted) playerView.mute();
		player.setPlayWhenReady(true);
		return player;
	}

	/**
	 * Player for a video given by its URL, waiting for the user to start it.
	 */
	public static ExoPlayer createPlayer(Context context, CustomExoPlayerView playerView, String videoUrl) {
		ExoPlayer player = build(context, playerView, MediaItem.fromUri(Uri.parse(videoUrl.trim())));
		player.setRepeatMode(Player.REPEAT_MODE_OFF);
		player.setPlayWhenReady(false);
		return player;
	}

	private static ExoPlayer build(Context context, CustomExoPlayerView playerView, MediaItem mediaItem) {
		ExoPlayer player = new ExoPlayer.Builder(context).build();
		playerView.setPlayer(player);
		player.setMediaItem(mediaItem);
		player.prepare();
		return player;
	}
}
