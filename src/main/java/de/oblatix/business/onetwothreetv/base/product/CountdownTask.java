/*
 * Periodic timer task that hands a CountdownTick to the fragment's activity so each countdown
 * check runs on the UI thread; it holds the total duration and the uptime start mark.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.app.Activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final long startMillis;
    final ProductAuctionImageFragment fragment;
    final long totalMillis;

    @Override
    public void run() {
        // Between timer runs the fragment can lose its activity; with none there is no UI thread
        // to post to, so this run is skipped.
        Activity activity = fragment.getActivity();
        if(activity == null) {
            return;
        }

        Runnable runner = new CountdownTick(this);
        activity.runOnUiThread(runner);
    }

    CountdownTask(ProductAuctionImageFragment fragment, long totalMillis, long startMillis) {

        this.fragment = fragment;
        this.totalMillis = totalMillis;
        this.startMillis = startMillis;
    }
}
