/*
 * Reads the current battery state from the ACTION_BATTERY_CHANGED broadcast and blocks the caller
 * until it arrives or 10 seconds pass. The receiver builds a Battery, releases the latch and
 * unregisters itself. The Future get methods wait on the latch and stamp the elapsed time. Because
 * broadcasts registered this way are delivered on the main thread, collect must run on another
 * thread, or the latch cannot be released before the timeout.
 */
package com.zalvimex.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 *
 * The collector creates device battery data.
 *
 */
class CollectorDeviceBattery implements Future<Battery> {

    /**
     * Count of one, released once by the receiver. CountDownLatch guarantees the Battery written
     * before countDown is visible to the thread returning from await.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private Battery dataDeviceBattery;
    /**
     * Set in collect before the receiver is registered, so the elapsed time also covers the
     * registration.
     */
    private long startTime;

    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Integer extras missing from the intent default to 0, while present and technology
            // are read from the extras bundle.
            final int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            final boolean present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            final String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            final int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            dataDeviceBattery = new Battery(health, level, plugged, present, scale, status, technology, temperature, voltage);

            latch.countDown();
            // Unregistering after the first broadcast means only one reading is ever captured.
            context.unregisterReceiver(this);
        }
    };

    /**
     *
     * retrieves all device battery data sources and returns the collected battery data.
     *
     * @param activity full activity or service
     * @return collected battery data, or empty battery data on timeout or failure
     */
    static Battery collect(final Context activity) {
        final CollectorDeviceBattery collector = new CollectorDeviceBattery();
        collector.startTime = System.currentTimeMillis();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the latest state is delivered soon
        // after registering rather than at the next battery change.
        activity.registerReceiver(collector.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Battery result;
        try {
            // Any exception, including a timeout or an interrupt, yields an empty Battery, so
            // callers always get a non-null result.
            result = collector.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            result = new Battery();
        }

        return result;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is not supported; the only ways out are the broadcast arriving or the
        // timeout expiring.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0;
    }

    @Override
    public Battery get() throws InterruptedException {
        latch.await();
        // Completion time is milliseconds from the start of collect, e.g. a start at 1000 and a
        // delivery seen at 1040 give 40.
        dataDeviceBattery.setCompletionTime(System.currentTimeMillis() - startTime);
        return dataDeviceBattery;
    }

    @Override
    public Battery get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // await returns false when the time runs out with the latch still closed. That case
        // becomes a TimeoutException, which collect turns into an empty Battery.
        if (latch.await(timeout, unit)) {
            dataDeviceBattery.setCompletionTime(System.currentTimeMillis() - startTime);
            return dataDeviceBattery;
        }
        throw new TimeoutException();
    }
}
