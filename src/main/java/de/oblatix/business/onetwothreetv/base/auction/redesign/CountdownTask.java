/*
 * TimerTask behind AuctionInfoSelectionView's countdown: each Timer run posts tick to the
 * activity's UI thread, where the remaining whole seconds are computed from the uptime elapsed
 * since startUptime and shown through showCountdown; at zero the task cancels itself and shows
 * 00:00.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    final FragmentActivity activity;
    final AuctionInfoSelectionView countdownView;
    final Fragment fragment;
    final long startUptime;
    /**
     * Holds the total duration in milliseconds, as passed by startCountdown.
     */
    final long stopAtMillis;

    CountdownTask(FragmentActivity activity, Fragment fragment, long stopAtMillis, long startUptime,
            AuctionInfoSelectionView countdownView) {
        super();
        this.activity = activity;
        this.fragment = fragment;
        this.stopAtMillis = stopAtMillis;
        this.startUptime = startUptime;
        this.countdownView = countdownView;
    }

    private static final void tick(Fragment fragment, long timeLeftInMillis, long startUptime,
            AuctionInfoSelectionView countdownView, CountdownTask task) {
        // While the fragment is detached, ticks skip the view but the task keeps running.
        if (!fragment.isAdded()) {
            return;
        }

        long passedTimeInMillis = SystemClock.uptimeMillis() - startUptime;
        // Integer division truncates: with 90000 ms total and 1500 ms passed, 88500 / 1000 gives
        // 88; from 89001 ms passed the value is 0, which cancels the task.
        int timeLeftInSeconds = (int) ((timeLeftInMillis - passedTimeInMillis) / 1000);
        if (timeLeftInSeconds > 0) {
            AuctionInfoSelectionView.showCountdown(countdownView, timeLeftInSeconds);
        } else {
            task.cancel();
            AuctionInfoSelectionView.showCountdown(countdownView, 0);
        }
    }

    @Override
    public void run() {
        FragmentActivity fragmentActivity = this.activity;
        final Fragment fragment = this.fragment;
        final long stopAtMillis = this.stopAtMillis;
        final long startTimeInMillis = this.startUptime;
        final AuctionInfoSelectionView countdownView = this.countdownView;
        final CountdownTask task = this;
        fragmentActivity.runOnUiThread(() -> tick(fragment, stopAtMillis, startTimeInMillis, countdownView, task));
    }
}
