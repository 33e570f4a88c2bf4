/*
 * The owner passes every touch to onTouch. GestureDetectorCompat turns touches into double tap and
 * fling, and ScaleGestureDetector turns them into pinch resizing. onTouch itself moves the view by
 * the finger's raw movement. The last raw coordinates and the running position are state kept
 * between events and across gestures.
 */
package de.oblatix.business.onetwothreetv.base.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

/**
 * Turns touches on a floating player into actions on its DraggableView: double tap and fling
 * always, moving and pinch resizing only while the view enables them.
 */
public class DragTouchHandler {

	/**
	 * Smallest width a pinch can shrink the view to; the height follows the aspect ratio.
	 */
	private static final int MIN_WIDTH = 200;

	private final DraggableView draggableView;
	private final GestureDetectorCompat gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private float lastRawX;
	private float lastRawY;
	/**
	 * Running offsets sent to setPosition; they start at 0 and change only through drags handled
	 * here.
	 */
	private int positionX;
	private int positionY;

	public DragTouchHandler(DraggableView draggableView, Context context) {
		this.draggableView = draggableView;
		this.gestureDetector = new GestureDetectorCompat(context, new GestureListener());
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		// The scale detector gets events only while resizing is enabled, so otherwise a pinch does
		// nothing and isInProgress stays false.
		if (draggableView.isResizeEnabled()) {
			handled = scaleDetector.onTouchEvent(event) || handled;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the view moves under the finger, and
				// coordinates relative to the view would shift with every move.
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves only with one finger and no pinch in progress, so a two-finger resize does
				// not also drag the view.
				if (draggableView.isDragEnabled() && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					// Example: a move from raw x 300 to 312.6 adds round(12.6) = 13 to positionX.
					positionX += Math.round(event.getRawX() - lastRawX);
					positionY += Math.round(event.getRawY() - lastRawY);
					draggableView.setPosition(positionX, positionY);
					handled = true;
				}
				// Updated even when no move was made, so a drag that becomes enabled mid-gesture
				// does not jump by the whole distance since ACTION_DOWN.
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				break;
			default:
				break;
		}
		return handled;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down is needed, or GestureDetector reports no later double tap or
			// fling for the gesture.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return draggableView.onDoubleTap();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return draggableView.onFling();
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			int width = draggableView.getWidth();
			int height = draggableView.getHeight();
			// Guards the division below against a view that has not been laid out yet.
			if (width <= 0 || height <= 0) return false;
			// Example: width 400, height 225 and scale factor 0.4 give 160, which is raised to
			// 200, and the height becomes round(200 * 225 / 400) = 113.
			int newWidth = Math.max(MIN_WIDTH, Math.round(width * detector.getScaleFactor()));
			draggableView.setSize(newWidth, Math.round(newWidth * (float) height / width));
			return true;
		}
	}
}
