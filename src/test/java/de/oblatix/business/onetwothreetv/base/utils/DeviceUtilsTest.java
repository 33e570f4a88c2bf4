/*
 * Robolectric tests of the device and size helpers. Each test runs under its own screen qualifiers
 * and with a plain Application, so the app's own startup never runs. The tests cover dp to pixel
 * conversion, the phone and tablet checks, and the fallback to an initialised context.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import de.oblatix.appkit.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the screens ask about the device: sizes in pixels and the kind of device and screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "hdpi")
    public void dpBecomePixelsOfTheScreenRounded() {
        // hdpi scales by 1.5, so 10 dp become 15 pixels.
        assertEquals(15, DimensionUtils.dpToPx(context, 10));
        // 7.5 pixels round up
        assertEquals(8, DimensionUtils.dpConverter.toPixels(context, 5));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void phoneInPortrait() {
        assertTrue(DeviceUtils.isPhone(context));
        assertFalse(DeviceUtils.isLandscape(context));
        // The 411 dp portrait phone counts as wide screen, while the 1280 dp tablet below does
        // not.
        assertTrue(DeviceUtils.isWideScreen(context));
        assertFalse(DeviceUtils.isAlternativeDevice(context));
        assertEquals(DeviceUtils.DISTRIBUTION_CHANNEL_PHONE, DeviceUtils.getDistributionChannel(context));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void largeTabletInLandscape() {
        assertTrue(DeviceUtils.isTablet(context));
        assertTrue(DeviceUtils.isTabletLandscape(context));
        assertTrue(DeviceUtils.isLargeTablet(context));
        assertFalse(DeviceUtils.isWideScreen(context));
        // The distribution channel follows the device kind: the phone test gets the phone channel,
        // this tablet the tablet channel.
        assertEquals(DeviceUtils.DISTRIBUTION_CHANNEL_TABLET, DeviceUtils.getDistributionChannel(context));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void smallPhoneGetsAlternativeTextsAndDetachedCallersTheAppContext() {
        // A 320 by 480 dp screen counts as an alternative device.
        assertTrue(DeviceUtils.isAlternativeDevice(context));
        DeviceUtils.initialize(context);
        // After initialize, isPhone answers even for a null context, using the context passed to
        // initialize.
        assertTrue(DeviceUtils.isPhone(null));
    }
}
