package com.zalvimex.device;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class CollectorDeviceUnique implements Future<Unique> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private Unique dataDeviceUnique;
    private long startTime;

    static Unique collect(Context context) {
        CollectorDeviceUnique dataStorage = new CollectorDeviceUnique();
        dataStorage.startTime = System.currentTimeMillis();
        dataStorage.getData(context);

        try {
            return dataStorage.get(10, TimeUnit.SECONDS);
        } catch (Exception exep) {
            return new Unique();
        }
    }

    private void getData(Context context) {
        String recoveryIDsh256 = getRecoveryID();
        String macAdrSh = getMacAddr();
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidID = Util.sha256(androidID);
        String imeiChecksum = getImeiChecksum(context);
        String advertisingID = getAdvertisingId(context);
        String uniqueId = null;
        try {
            uniqueId = getUniqueID();
        } catch (Exception e) {}

        dataDeviceUnique = new Unique(macAdrSh, androidID, uniqueId, recoveryIDsh256, advertisingID, imeiChecksum);

        long completionTime = System.currentTimeMillis() - this.startTime;
        dataDeviceUnique.setCompletionTime(completionTime);

        latch.countDown();
    }

    private String getAdvertisingId(Context context) {
        String aid = null;
        return aid;
    }

    private String getImeiChecksum(Context context) {
        String deviceImeiSha256 = "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm.getDeviceId();
            if (imei != null) {
                deviceImeiSha256 = Util.sha256(imei);
            }
        } catch (SecurityException badCachedPermissionEx) {
            // Missing permission
        }
        return deviceImeiSha256;
    }

    private String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String macAdrShhh =  Util.sha256(res1.toString());
                return macAdrShhh;
            }
        } catch (Exception ex) {
        }
        return "";
    }

    private String getRecoveryID(){
        String recoveryID = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", String.class);
            recoveryID = (String) getMethod.invoke(SystemProperties,
                    "ro.recovery_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        recoveryID = Util.sha256(recoveryID);

        return  recoveryID;
    }

    private String getUniqueID() throws IOException {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(sdCard, "/.testing");
        byte[] fileContent = new byte[(int) file.length()];

        if(file.exists()) {
            FileInputStream reader = new FileInputStream(file);
            try {
                reader.read(fileContent);
            } finally {
                reader.close();
            }

            return new String(fileContent);
        }

        String uuid = UUID.randomUUID().toString();
        uuid = Util.sha256(uuid);

        FileOutputStream fos = null;
        try {
            byte[] b = uuid.getBytes();
            fos = new FileOutputStream(file);
            fos.write(b);
        } finally {
            fos.close();
        }
        return uuid;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public Unique get() throws InterruptedException {
        latch.await();
        return dataDeviceUnique;
    }

    @Override
    public Unique get(long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return dataDeviceUnique;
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
