/*
 * Schedules one Runnable on a main-looper Handler, which re-posts itself until the end date is
 * reached. start and cancel both remove that Runnable first, so only one chain runs per timer.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.Locale;

/**
 * Counts down to an end date once a second on the main thread and reports the time left as
 * "HH:MM:SS" (hours may exceed 24); stops at 00:00:00.
 */
public class CountdownTimer {

	/** Gets the time left after every second. */
	public interface TickListener {
		void onTick(String hoursMinutesSeconds);
	}

	private static final long SECOND = 1000L;

	private final TickListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Date endDate;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Negative time left is clamped to 0, so a past end date reports 00:00:00 once and
			// stops.
			long left = Math.max(0L, endDate.getTime() - System.currentTimeMillis());
			listener.onTick(format(left));
			// Waits until the next whole-second boundary of the remaining time. With 2,300 ms left
			// the next tick comes in 300 ms, at 2,000 ms.
			if (left > 0) handler.postDelayed(this, left % SECOND == 0 ? SECOND : left % SECOND);
		}
	};

	public CountdownTimer(TickListener listener) {
		this.listener = listener;
	}

	/** Starts counting toward the end date, replacing any running countdown; null does nothing. */
	public void start(Date endDate) {
		// cancel runs before the null check, so start(null) still stops a countdown that is
		// already running.
		cancel();
		if (endDate == null) return;
		this.endDate = endDate;
		// The first tick runs synchronously on the caller's thread. Later ticks run on the main
		// thread.
		tick.run();
	}

	public void cancel() {
		handler.removeCallbacks(tick);
	}

	public static String format(long millis) {
		// Rounds up to whole seconds: 2,300 ms shows 00:00:03 and 1 ms shows 00:00:01, so 00:00:00
		// appears only at the very end.
		long totalSeconds = (millis + SECOND - 1) / SECOND;
		return String.format(Locale.GERMANY, "%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
	}
}
