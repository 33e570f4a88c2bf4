package com.zalvimex.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class CollectorDeviceGeo implements Future<Geo> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private Geo dataDeviceGeo;
    private long startTime;

    static Geo collect(Context context) {
        CollectorDeviceGeo geo = new CollectorDeviceGeo();
        geo.startTime = System.currentTimeMillis();
        geo.getLocation(context);

        try {
            return geo.get(10, TimeUnit.SECONDS);
        } catch (Exception exep) {
            return new Geo();
        }
    }

    private void getLocation(Context context) {
        try {
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {

                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                Location hardwareLocation;
                hardwareLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (hardwareLocation != null) {
                    dataDeviceGeo = new Geo(hardwareLocation.getAltitude(),
                            hardwareLocation.getLongitude(),
                            hardwareLocation.getLatitude(),
                            hardwareLocation.getBearing(),
                            hardwareLocation.getProvider(),
                            hardwareLocation.getSpeed());
                } else {
                    dataDeviceGeo = new Geo();
                }
                dataDeviceGeo.setCompletionTime(System.currentTimeMillis() - this.startTime);
                latch.countDown();

            } else {
                dataDeviceGeo = new Geo();
                latch.countDown();
            }
        } catch (Exception e) {
            dataDeviceGeo = new Geo();
            latch.countDown();
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public Geo get() throws InterruptedException {
        latch.await();
        return dataDeviceGeo;
    }

    @Override
    public Geo get(long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return dataDeviceGeo;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0;
    }
}
