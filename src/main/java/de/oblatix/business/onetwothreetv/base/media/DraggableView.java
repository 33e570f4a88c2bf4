/*
 * The gesture hooks return whether they used the gesture; getWidth and getHeight give the aspect
 * ratio for pinching.
 */
package de.oblatix.business.onetwothreetv.base.media;

/**
 * A floating view that DragTouchHandler moves, resizes, opens on double tap and closes on fling.
 */
public interface DraggableView {

	boolean onDoubleTap();

	boolean onFling();

	boolean isResizeEnabled();

	boolean isDragEnabled();

	void setPosition(int x, int y);

	void setSize(int width, int height);

	int getWidth();

	int getHeight();
}
