package de.oblatix.business.onetwothreetv.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ContextThemeWrapper;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.disklrucache.DiskLruCache;

import common.PriceFormatter;

import de.oblatix.gson.IntegerTypeAdapter;
import de.oblatix.gson.LongTypeAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import za.BaseApplication;

/** The helpers the screens and the API rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anyUrlBecomesAKeyTheDiskCacheStores() throws Exception {
        String url = "https://images.shop.example/products/" + "a".repeat(200) + ".jpg?size=Large&v=2";
        File dir = Files.createTempDirectory("cache").toFile();
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100000);
        DiskLruCache.Editor editor = cache.edit(CacheKeys.toKey(url));
        editor.set(0, "image");
        editor.commit();

        assertEquals("image", cache.get(CacheKeys.toKey(url)).getString(0));
        assertNotEquals(CacheKeys.toKey(url), CacheKeys.toKey(url + "&v=3"));
        cache.delete();
    }

    @Test
    public void aDownloadedFileIsHandedToTheViewerAsAContentUri() throws Exception {
        // FileProvider keeps the folders it first saw for good; Robolectric gives each test others.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "datenblatt.pdf");

        PriceFormatter.openFile(file, activity);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", opened.getData().getScheme());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theActivityIsFoundBehindAWrappedContextButNotBehindTheApplication() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertSame(activity, ContextUtils.findActivity(new ContextThemeWrapper(activity, 0)));
        assertNull(ContextUtils.Companion.findActivity(context));
    }

    @Test
    public void theNetworkTypeIsTrackedAsWlanOrRadioAndNotWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DeviceNetworkInfo.INSTANCE.trackNetworkType(context, "network_wlan_purchase", "network_radio_purchase");
        assertFalse(DeviceNetworkInfo.instance.isMobileNetwork(context));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DeviceNetworkInfo.logger.logNetworkInfo(context, "network_wlan_login", "network_radio_login");

        shadowOf(connectivity).setActiveNetworkInfo(null);
        DeviceNetworkInfo.instance.logNetworkEvent(context, "network_wlan_bid", "network_radio_bid");

        List<String> tracked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            tracked.add(item.msg);
        }
        assertEquals(List.of("event: network_wlan_purchase", "event: network_radio_login"), tracked);
    }

    @Test
    public void numbersAreReadFromNumbersAndTextAndBadTextGivesNull() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .create();

        assertEquals(Integer.valueOf(42), gson.fromJson("\" 42 \"", Integer.class));
        assertEquals(Integer.valueOf(7), gson.fromJson("7", Integer.class));
        assertEquals(Long.valueOf(9000000000L), gson.fromJson("\"9000000000\"", Long.class));
        assertNull(gson.fromJson("\"\"", Integer.class));
        assertNull(gson.fromJson("\"4x\"", Integer.class));
    }

    @Test
    @Config(application = BaseApplication.class)
    public void thePushChoiceIsKeptUntilTheCustomerLogsOut() {
        AppStartup.Companion startup = AppStartup.Companion;
        assertTrue(startup.isPushPermitted(context));

        startup.setPushEnabled(context, false);
        AppStartup.INSTANCE.init();
        assertFalse(startup.isPushAllowed(context));

        AppStartup.INSTANCE.reset();
        assertTrue(startup.isPushAllowed(context));
    }
}
