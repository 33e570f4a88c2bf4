package com.zalvimex.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class CollectorDeviceOS {

    private static String getCurrentLocale(Context context) {
        String locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            locale = context.getResources().getConfiguration().locale.toString();
        }
        return locale;
    }

    /**
     * The feature list holds the names of the system's shared libraries
     */
    private static ArrayList<String> getFeatureList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String[] systemSharedLibraryNames = packageManager.getSystemSharedLibraryNames();
        return new ArrayList<String>(Arrays.asList(systemSharedLibraryNames));

    }

    private static ArrayList<String> getInputMethods(Context context) {
        ArrayList<String> inputMethodsNames = new ArrayList<>();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodList = imm.getInputMethodList();
        for (InputMethodInfo inputMethod : inputMethodList) {
            inputMethodsNames.add(inputMethod.getId());
        }
        return inputMethodsNames;
    }

    private static ArrayList<DataDevicePackageInfo> getInstalledApplications(Context context) {

        PackageManager pm = context.getPackageManager();
        ArrayList<DataDevicePackageInfo> applicationsSet = new ArrayList<>();
        List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);

        for (PackageInfo pi : packs) {
            Date installTime = Util.getInstallTime(pm, pi.packageName);
            if (null != installTime &&
                    !installTime.toString().contains("1970") &&
                    !installTime.toString().contains("1971") &&
                    !installTime.toString().contains("2009")) {
                String appVersionStr = "";

                try {
                    appVersionStr = pm.getPackageInfo(pi.packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {

                }

                DataDevicePackageInfo packageData = new DataDevicePackageInfo();
                packageData.setName(pi.packageName);
                packageData.setVersion(appVersionStr);
                packageData.setLastModified(installTime.getTime());
                packageData.setRequestedPermissions(pi.requestedPermissions);

                applicationsSet.add(packageData);
            }
        }

        return applicationsSet;
    }

    private static String getRingtoneName(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(
                context.getApplicationContext(),
                RingtoneManager.TYPE_RINGTONE);

        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        return ringtone.getTitle(context);
    }

    private static String getRingtoneURI(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(
                context.getApplicationContext(),
                RingtoneManager.TYPE_RINGTONE);

        if(null == uri){
            return null;
        }

        return uri.getPath();

    }

    private static String getUserProxy() {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");

        return host + ":" + port;

    }

    static Directories collectDeviceDirectoryInformation() {

        Directories dir = new Directories(
                Environment.DIRECTORY_ALARMS,
                Environment.DIRECTORY_DCIM,
                null,
                Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_MUSIC,
                Environment.DIRECTORY_NOTIFICATIONS,
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_PODCASTS,
                Environment.DIRECTORY_RINGTONES,
                Environment.getExternalStorageDirectory().getPath());

        if (Build.VERSION.SDK_INT >= 19) {
            dir.setDocumentsDir(Environment.DIRECTORY_DOCUMENTS);
        }
        return dir;
    }

    /**
     * This data represents gathered information on the Operating System of the Device
     * All the Build info OS data is being gathered in OS data section
     *
     * @param context Application context that is used to retrieve system information
     * @return OS data {@link OS}
     */
    static OS collect(Context context) {

        long startTime = System.currentTimeMillis();

        OS dataDeviceOS = new OS();
        dataDeviceOS.setVersionIncremental(android.os.Build.VERSION.INCREMENTAL);
        dataDeviceOS.setVersionRelease(android.os.Build.VERSION.RELEASE);
        dataDeviceOS.setVersionSdk(android.os.Build.VERSION.SDK_INT);
        dataDeviceOS.setBoard(android.os.Build.BOARD);
        dataDeviceOS.setBootLoader(android.os.Build.BOOTLOADER);
        dataDeviceOS.setBrand(android.os.Build.BRAND);
        dataDeviceOS.setDeviceName(android.os.Build.DEVICE);
        dataDeviceOS.setDisplay(android.os.Build.DISPLAY);
        dataDeviceOS.setFingerprint(android.os.Build.FINGERPRINT);
        dataDeviceOS.setHardware(android.os.Build.HARDWARE);
        dataDeviceOS.setId(android.os.Build.ID);
        dataDeviceOS.setManufacturer(android.os.Build.MANUFACTURER);
        dataDeviceOS.setModel(android.os.Build.MODEL);
        dataDeviceOS.setProduct(android.os.Build.PRODUCT);
        dataDeviceOS.setTags(android.os.Build.TAGS);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            dataDeviceOS.setVersionBase(android.os.Build.VERSION.BASE_OS);
            dataDeviceOS.setSecurityPatch(android.os.Build.VERSION.SECURITY_PATCH);
        }

        dataDeviceOS.setRingtoneURI(getRingtoneURI(context));
        dataDeviceOS.setRingtoneName(getRingtoneName(context));

        dataDeviceOS.setLocale(getCurrentLocale(context));
        dataDeviceOS.setUptimeSinceBoot(String.valueOf(SystemClock.uptimeMillis()));

        TimeZone tz = TimeZone.getDefault();
        dataDeviceOS.setTimeZone(tz.getID());
        dataDeviceOS.setProxyUrl(getUserProxy());

        dataDeviceOS.setInstalledApps(getInstalledApplications(context));
        dataDeviceOS.setInputMethods(getInputMethods(context));
        dataDeviceOS.setFeatureList(getFeatureList(context));

        long completionTime = System.currentTimeMillis() - startTime;
        dataDeviceOS.setCompletionTime(completionTime);

        return dataDeviceOS;
    }
}
