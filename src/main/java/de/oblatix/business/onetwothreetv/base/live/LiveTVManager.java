/*
 * Shows the live stream in a draggable floating dialog and keeps other parts of the app informed.
 * openDetachedVideo creates and shows the dialog, and closeDetachedVideo dismisses it. Each change
 * flips the shared detached flag and calls every registered DetachEventListener. On tablets an
 * orientation listener also closes the floating dialog whenever the device turns to a different
 * orientation. Opening is refused while detached is set, so one dialog is shown at a time.
 */
package de.oblatix.business.onetwothreetv.base.live;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import analytics.Analytics;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.appkit.OrientationSequenceDetector;
import de.oblatix.appkit.OrientationSequenceDetector.Orientation;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.media.DetachEventListener;
import de.oblatix.business.onetwothreetv.base.media.DraggableLiveStreamDialog;

import java.util.LinkedList;
import java.util.List;

import proguard.annotation.KeepName;

/**
 * Manager class for detaching and re-attaching the video stream.
 */
@KeepName
public class LiveTVManager
{
	/**
	 * This is a Listener for orientation-changes
	 */
	public class DeviceOrientationListener extends OrientationEventListener
	{
		/**
		 * The last detected orientation. It starts as null, so the first recognised angle always
		 * counts as a change.
		 */
		private Orientation currentOrientation;

		public DeviceOrientationListener(Context context)
		{
			super(context);
		}

		/**
		 * Finds the Orientation Value for a given angle
		 *
		 * @param angle an angle in degrees
		 * @return null if not found in range
		 */
		private Orientation findOrientation(int angle)
		{
			Orientation result = null;
			if (angle == ORIENTATION_UNKNOWN)
			{
				return result;
			}
			for (OrientationSequenceDetector.Orientation orientation : OrientationSequenceDetector.Orientation.values())
			{
				int theDegree = orientation.getValue();
				int diff = Math.abs(angle - theDegree);
				// Angles wrap at 360, so a difference above 180 is measured the other way round.
				// For example, an angle of 350 against an orientation value of 0 gives 350, then
				// |350 - 360| = 10, which is within the 40-degree tolerance.
				if (diff > 180)
				{
					diff = Math.abs(diff - 360);
				}
				if (diff <= 40)
				{ // the acceptable diff to the desired orientation
					result = orientation;
					break;
				}
			}
			// The first orientation within tolerance wins. An angle that is within 40 degrees of
			// none of them returns null, and the current orientation stays as it was.
			return result;
		}

		@Override
		public void onOrientationChanged(int angle)
		{
			Orientation newOrientation = findOrientation(angle);
			if (newOrientation != null && !newOrientation.equals(currentOrientation))
			{ // change only if orientation has been detected and has been changed
				currentOrientation = newOrientation;
				Log.d("LiveTvManager", "orientationChanged");
				// Turning the device while the stream floats closes the detached video.
				if (isDetached())
				{
					closeDetachedVideo();
				}
			}
		}
	}

	private DraggableLiveStreamDialog liveStreamDialog;

	/**
	 * Dependencies
	 */
	OneTwoThreeApi api;

	// variables
	private Activity activity;
	private Context context;

	// Used to know if the video playback is currently detached
	// or not.
	private volatile boolean detached = false;

	private List<DetachEventListener> listeners = new LinkedList<DetachEventListener>();

	private DeviceOrientationListener orientationListener;

	public LiveTVManager(Context context, OneTwoThreeApi api)
	{
		this.context = context;
		this.api = api;
		this.orientationListener = new DeviceOrientationListener(context);
		// The listener is created on every device but enabled only on tablets, so
		// onOrientationChanged is not called elsewhere.
		if (DeviceUtils.isTablet(context))
		{
			this.orientationListener.enable();
		}
		Log.d("LiveTvManager", "manager instance created");
	}

	private void notifyListenersHidden()
	{
		// The flag is cleared before the callbacks run, so listeners that call isDetached already
		// see the reattached state.
		detached = false;
		for (DetachEventListener listener : listeners)
		{
			listener.onVideoReattached();
		}
	}

	private void notifyListenersShown()
	{
		// The flag is set before the callbacks run, so listeners that call isDetached already see
		// the detached state.
		detached = true;
		for (DetachEventListener listener : listeners)
		{
			listener.onVideoDetached();
		}
	}

	private void showDetachedStream(final Activity activity, boolean smartTv)
	{
		liveStreamDialog = DraggableLiveStreamDialog.create(activity, smartTv);

		liveStreamDialog.setPosition(0, 200);

		liveStreamDialog.show();

		notifyListenersShown();
	}

	/**
	 * closes the detached video fragment
	 */
	public void closeDetachedVideo()
	{
		// This does nothing unless a stream is detached and a dialog exists. Repeated calls, and
		// orientation changes without a floating video, therefore change nothing.
		if (detached && liveStreamDialog != null)
		{
			liveStreamDialog.dismiss();
			notifyListenersHidden();
		}
	}

	/**
	 * opens the detached video fragment
	 */
	public void openDetachedVideo(Activity activity, boolean smartTv)
	{
		if (isDetached())
		{
			Log.d("LiveTvManager", "Could not execute request to open detached video because there is already a video detached");
			return;
		}
		Analytics.INSTANCE.trackEvent("page_auction_image_window_opened");
		this.activity = activity;
		// The flag is set before the dialog is built, so a second open request is refused by the
		// check above. notifyListenersShown sets it again after show.
		this.detached = true;
		Log.d("LiveTvManager", "Trying to load WS Url");
		showDetachedStream(activity, smartTv);
	}

	public void addListener(DetachEventListener listener)
	{
		// A listener that is already in the list is not added twice, so each listener is called
		// once per change.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public boolean isDetached()
	{
		return detached;
	}

	public void removeListener(DetachEventListener listener)
	{
		listeners.remove(listener);
	}
}
