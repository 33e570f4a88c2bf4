/*
 * Listener for the live stream leaving its place on the screen and coming back. The two default
 * methods map onto the two abstract ones.
 */
package de.oblatix.business.onetwothreetv.base.media;

/**
 * Told by LiveTVManager when the live stream is detached into its floating window and when it is
 * attached again.
 */
public interface DetachEventListener {

	/** The floating window has just opened; the listener stops its own playback. */
	void onDetachedVideoJustOpened();

	/** The stream is back in its place; the listener shows it again. */
	void onFragmentVisible();

	/**
	 * Thanks to these defaults, an implementer has to write only the two abstract methods.
	 */
	default void onVideoDetached() {
		onDetachedVideoJustOpened();
	}

	default void onVideoReattached() {
		onFragmentVisible();
	}
}
