/*
 * Runs on the UI thread for each timer run and cancels the owning CountdownTask once the uptime
 * elapsed since its start reaches the total duration.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.SystemClock;

class CountdownTick implements Runnable {
    final CountdownTask task;

    @Override
    public void run() {
        if(!task.fragment.isAdded()) {
            return;
        }

        // Example: total 5000 ms, started at uptime 100000; at uptime 105000 the remaining length
        // is 0, so the task is cancelled.
        long finishedLength = SystemClock.uptimeMillis() - task.startMillis;
        long remainingLength = task.totalMillis - finishedLength;

        if((remainingLength <= 0)) {
            task.cancel();
        }
    }

    CountdownTick(CountdownTask task) {
        this.task = task;
    }
}
