/*
 * Constant tables of drawable ids, one per countdown style, each indexed from the first frame
 * (most time left) to the last.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import res.DrawableIds;

/**
 * Frames of the countdown animation behind the bid button, from full time left to none: the
 * normal ones, the turbo ones, and fewer frames for devices low on memory.
 */
public final class AnimationFrames {

    public static final int[] frames = {
            DrawableIds.countdown_frame_0, DrawableIds.countdown_frame_1, DrawableIds.countdown_frame_2,
            DrawableIds.countdown_frame_3, DrawableIds.countdown_frame_4
    };

    /**
     * Has the same length as frames, so an index that works for one table works for the other.
     */
    public static final int[] turboFrames = {
            DrawableIds.countdown_turbo_frame_0, DrawableIds.countdown_turbo_frame_1, DrawableIds.countdown_turbo_frame_2,
            DrawableIds.countdown_turbo_frame_3, DrawableIds.countdown_turbo_frame_4
    };

    /**
     * Takes every second normal frame (0, 2 and 4), so it covers the same countdown with 3 frames
     * instead of 5.
     */
    public static final int[] lowMemoryFrames = {
            DrawableIds.countdown_frame_0, DrawableIds.countdown_frame_2, DrawableIds.countdown_frame_4
    };

    private AnimationFrames() {
    }
}
