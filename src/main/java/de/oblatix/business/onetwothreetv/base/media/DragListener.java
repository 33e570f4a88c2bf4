/*
 * Single-method callback for finger movement during a drag.
 */
package de.oblatix.business.onetwothreetv.base.media;

/**
 * Receives the drag gesture on the player, at the raw screen position of the finger.
 */
public interface DragListener {

	void onDragged(float x, float y);
}
