package com.zalvimex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.devicecheck.DeviceCheckServer;

/** The device library against the device-check stand-in, pointed at it through the integration domain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientSecurityModuleTest {

    private final DeviceCheckServer server = new DeviceCheckServer();
    private final List<String> sentTokens = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.addSnippet("snippet-1");
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        giveTheDeviceWhatARealOneHas();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Robolectric's device lacks a ringtone, features, an Android id and an IMEI; the collectors read them. */
    private void giveTheDeviceWhatARealOneHas() {
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, ringtone), new ShadowMediaPlayer.MediaInfo());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4a60");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        FeatureInfo leanback = new FeatureInfo();
        leanback.name = PackageManager.FEATURE_LEANBACK;
        shadowOf(activity.getPackageManager()).addSystemAvailableFeature(leanback);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        activity.sendStickyBroadcast(battery);
    }

    @Test
    public void initializeChecksTheIntegrationDomain() throws Exception {
        ClientSecurityModule.initialize("snippet-1", server.domain());

        await(() -> server.domainChecks() == 1);
        await(() -> ShadowLog.getLogsForTag(ClientSecurityModule.TAG).stream()
                .anyMatch(log -> log.msg.equals("integrationCheckSuccessful")));
    }

    @Test
    public void executeUploadsTheDeviceDataToBothEndpoints() throws Exception {
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.example.camera";
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = camera.packageName;
        camera.applicationInfo.sourceDir = "/data/app/com.example.camera/base.apk";
        camera.firstInstallTime = 1700000000000L;
        camera.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        camera.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(activity.getPackageManager()).installPackage(camera);
        ClientSecurityModule.initialize("snippet-1", server.domain());
        HashMap<String, String> args = new HashMap<>();
        args.put("shop", "tv");

        ClientSecurityModule.getInstance().execute(
                (data, token) -> sentTokens.add(token), activity, "token-1", "checkout", args);

        await(() -> sentTokens.size() == 2);
        assertEquals("token-1", sentTokens.get(0));
        DeviceCheckServer.Upload device = server.devices().get(0);
        assertEquals("token-1", device.token);
        assertEquals("checkout", device.data.get("location").getAsString());
        assertEquals(Build.MODEL, device.data.getAsJsonObject("os").get("model").getAsString());
        assertEquals(42, device.data.getAsJsonObject("battery").get("level").getAsInt());
        assertEquals(PackageManager.FEATURE_LEANBACK,
                device.data.getAsJsonObject("hardware").getAsJsonArray("availableFeatures").get(0).getAsString());
        assertFalse("no location known, so no geo block", device.data.has("geo"));
        JsonObject listed = null;
        for (JsonElement app : device.data.getAsJsonObject("os").getAsJsonArray("installedApps")) {
            if (app.getAsJsonObject().get("name").getAsString().equals(camera.packageName)) {
                listed = app.getAsJsonObject();
            }
        }
        assertEquals(Manifest.permission.CAMERA, listed.getAsJsonArray("requestedPermissions").get(0).getAsString());
        DeviceCheckServer.Upload client = server.clients().get(0);
        assertEquals("snippet-1", client.snippetId);
        assertEquals("checkout", client.location);
        assertEquals("shop=tv", client.customArgs);
        assertEquals(device.data, client.data);
    }

    @Test
    public void aDeviceWithoutImeiStillUploadsItsOtherIds() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        ClientSecurityModule.initialize("snippet-1", server.domain());

        ClientSecurityModule.getInstance().execute(activity, "token-4");

        await(() -> server.devices().size() == 1);
        JsonObject unique = server.devices().get(0).data.getAsJsonObject("unique");
        assertTrue("unique block: " + unique, unique.has("androidId"));
        // SHA-256 of the Android id 5f3a9c1e2b7d4a60
        assertEquals("b3b8639713169c37fd0a14d294d19ae57b9ca7b06a4ea07fb226694854569ef0",
                unique.get("androidId").getAsString());
    }

    @Test
    public void geoIsSentOnlyWithAKnownLocationAndNoLocationKeyWithoutOne() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(48.1);
        location.setLongitude(11.6);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        ClientSecurityModule.initialize("snippet-1", server.domain());

        ClientSecurityModule.getInstance().execute(activity, "token-2");

        await(() -> server.devices().size() == 1 && server.clients().size() == 1);
        JsonObject geo = server.devices().get(0).data.getAsJsonObject("geo");
        assertEquals(11.6, geo.get("longitude").getAsDouble(), 0.0001);
        assertNull(server.clients().get(0).location);
    }

    @Test
    public void emptySnippetOrTokenSendsNothing() {
        assertThrows(RuntimeException.class, () -> ClientSecurityModule.initialize(""));
        ClientSecurityModule.initialize("snippet-1", server.domain());

        ClientSecurityModule.getInstance().execute(activity, "");

        assertTrue(ShadowLog.getLogsForTag(ClientSecurityModule.TAG).stream()
                .anyMatch(log -> log.msg.equals("Token can not be empty or null!")));
        assertTrue(server.devices().isEmpty());
        assertTrue(server.clients().isEmpty());
    }

    @Test
    public void rejectedUploadsAreReportedAsExceptions() throws Exception {
        ClientSecurityModule.initialize("unknown-snippet", server.domain());

        ClientSecurityModule.getInstance().execute(
                (data, token) -> sentTokens.add(token), activity, "token-3", null, null);

        await(() -> server.exceptions().size() == 2);
        DeviceCheckServer.Upload report = server.exceptions().get(0);
        assertEquals("token-3", report.token);
        assertEquals("HttpException", report.data.get("exceptionType").getAsString());
        assertTrue(server.devices().isEmpty());
        assertTrue(sentTokens.isEmpty());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
