package com.melvarel.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvarel.sdk.R;
import com.melvarel.sdk.SMBaseActivity;
import com.melvarel.sdk.SMInAppMessage;
import com.melvarel.sdk.SMInAppRefreshType;
import com.melvarel.sdk.SMMapActivity;
import com.melvarel.sdk.SMSettings;
import com.melvarel.sdk.SMViewActivity;
import com.melvarel.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.push.PushWebService;

/**
 * Job 2: an in-app message fetched from the push web service is displayed by a host activity,
 * and its opening reaches the service and marks it seen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppMessageTest extends SdkTestBase {
    static final String MESSAGE = "{\"id\":\"iam-1\",\"title\":\"Tonight only\",\"body\":\"20% off all jewellery until midnight.\",\"type\":0,"
            + "\"btn\":[{\"id\":\"b-shop\",\"label\":\"Shop now\",\"action\":4,\"value\":\"https://shop.example/jewellery\"},{\"id\":\"b-later\",\"label\":\"Later\",\"action\":0}]}";

    @Test
    public void messageFromTheServiceIsShownAndMarkedSeen() throws Exception {
        server.addInAppMessage(MESSAGE);
        PushWebService.Device device = startWithInAppMessages();
        SMBaseActivity host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();

        sdk.displayInAppMessage("iam-1", host);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("Tonight only", text(dialog, R.id.sm_dialog_title));
        assertEquals("20% off all jewellery until midnight.", text(dialog, R.id.sm_dialog_message));
        assertEquals(List.of("Shop now", "Later"), buttons(dialog).stream().map(b -> b.getText().toString()).collect(Collectors.toList()));
        savePng(dialog.getWindow().getDecorView(), "sm-dialog.png");

        waitFor(() -> device.opened.contains("iam-1"));
        assertTrue(messages().get(0).hasBeenSeen());
    }

    @Test
    public void aTappedButtonIsReportedAndRunsItsActionASimpleOneCountsAsCancel() {
        server.addInAppMessage(MESSAGE);
        PushWebService.Device device = startWithInAppMessages();
        SMBaseActivity host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();

        button(show(host, "iam-1"), "Shop now").performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/jewellery", opened.getDataString());
        waitFor(() -> !device.events("ClickButton").isEmpty());
        assertEquals("b-shop", device.events("ClickButton").get(0).get("ButtonId").getAsString());
        assertEquals("iam-1", device.events("ClickButton").get(0).get("PushId").getAsString());

        Dialog dialog = show(host, "iam-1");
        button(dialog, "Later").performClick();
        waitFor(() -> !device.events("ClickButtonCancel").isEmpty());
        assertEquals("b-later", device.events("ClickButtonCancel").get(0).get("ButtonId").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMessageWithoutTitleAndButtonsShowsItsBodyAndAnOkThatOnlyCloses() {
        server.addInAppMessage("{\"id\":\"iam-2\",\"title\":\"\",\"body\":\"Your parcel is on its way.\",\"type\":0}");
        PushWebService.Device device = startWithInAppMessages();
        SMBaseActivity host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();

        Dialog dialog = show(host, "iam-2");
        assertEquals(View.GONE, dialog.findViewById(R.id.sm_dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sm_dialog_upper_divider).getVisibility());
        assertEquals("Your parcel is on its way.", text(dialog, R.id.sm_dialog_message));
        button(dialog, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        waitFor(() -> device.opened.contains("iam-2"));
        assertTrue(device.events("ClickButton").isEmpty());
        assertTrue(device.events("ClickButtonCancel").isEmpty());
    }

    @Test
    public void aMessageOfATypeUnknownToTheAppIsShownAsADialogAndMarkedSeen() {
        server.addInAppMessage("{\"id\":\"iam-5\",\"title\":\"Coming soon\",\"body\":\"A new kind of offer.\",\"type\":9}");
        PushWebService.Device device = startWithInAppMessages();
        SMBaseActivity host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();

        Dialog dialog = show(host, "iam-5");
        assertEquals("Coming soon", text(dialog, R.id.sm_dialog_title));
        assertEquals("A new kind of offer.", text(dialog, R.id.sm_dialog_message));

        waitFor(() -> device.opened.contains("iam-5"));
        assertTrue(messages().get(0).hasBeenSeen());
    }

    @Test
    public void anHtmlMessageOpensTheViewScreenWithItsPage() throws Exception {
        server.addInAppMessage("{\"id\":\"iam-3\",\"title\":\"New arrivals\",\"body\":\"<h1>New arrivals</h1><p>Watches from 49 EUR</p>\",\"type\":1}");
        startWithInAppMessages();
        SMBaseActivity host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();

        sdk.displayInAppMessage("iam-3", host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SMViewActivity.class.getName(), started.getComponent().getClassName());
        SMViewActivity view = Robolectric.buildActivity(SMViewActivity.class, started).setup().get();

        assertEquals("New arrivals", view.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) view.findViewById(R.id.sm_view_container)).getChildAt(0);
        String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT));
        assertEquals("<h1>New arrivals</h1><p>Watches from 49 EUR</p>", html);
        assertFalse(page.getSettings().getAllowFileAccess());
        savePng(view.getWindow().getDecorView(), "sm-view.png");
    }

    @Test
    public void aMapMessageOpensTheMapScreenWhichPutsItsMarkersOnTheMap() throws Exception {
        JsonObject message = JsonParser.parseString("{\"id\":\"iam-4\",\"title\":\"Our studio\",\"type\":4}").getAsJsonObject();
        message.addProperty("body", "[{\"title\":\"Studio\",\"desc\":\"Open today\",\"lat\":50.1,\"lng\":8.6}]");
        server.addInAppMessage(message.toString());
        startWithInAppMessages();
        SMBaseActivity host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();

        sdk.displayInAppMessage("iam-4", host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SMMapActivity.class.getName(), started.getComponent().getClassName());
        SMMapActivity screen = Robolectric.buildActivity(SMMapActivity.class, started).setup().get();
        assertEquals("Our studio", screen.getTitle().toString());
        savePng(screen.getWindow().getDecorView(), "sm-map.png");

        // Play services are not on the test device, so the map is handed over as the library would.
        List<String> calls = new ArrayList<>();
        screen.onMapReady(new GoogleMap(recording(IGoogleMapDelegate.class, calls)));
        MarkerOptions marker = markers.get(0);
        assertEquals("Studio", marker.getTitle());
        assertEquals("Open today", marker.getSnippet());
        assertEquals(50.1, marker.getPosition().latitude, 0.0001);
        assertTrue(calls.contains("setZoomControlsEnabled[true]"));
        // Without the location permission it is asked for, and granted it shows the user's place.
        assertFalse(calls.contains("setMyLocationEnabled[true]"));
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(4242, new String[0], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(calls.contains("setMyLocationEnabled[true]"));
    }

    final List<MarkerOptions> markers = new ArrayList<>();

    /**
     * A delegate of the maps library that notes each call; getUiSettings answers a noting one too.
     */
    @SuppressWarnings("unchecked")
    <T> T recording(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
            if (method.getName().equals("addMarker")) markers.add((MarkerOptions) args[0]);
            if (method.getName().equals("getUiSettings")) return recording(IUiSettingsDelegate.class, calls);
            Class<?> returned = method.getReturnType();
            return returned == boolean.class ? false : returned == int.class || returned == float.class ? 0 : null;
        });
    }

    Dialog show(SMBaseActivity host, String messageId) {
        sdk.displayInAppMessage(messageId, host);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    static Button button(Dialog dialog, String label) {
        return buttons(dialog).stream().filter(b -> b.getText().toString().equals(label)).findFirst().get();
    }

    PushWebService.Device startWithInAppMessages() {
        SMSettings settings = settings();
        settings.InAppMessageRefreshType = SMInAppRefreshType.Minutely;
        PushWebService.Device device = startRegistered(settings);
        waitFor(() -> !messages().isEmpty());
        return device;
    }

    List<SMInAppMessage> messages() {
        List<SMInAppMessage> messages = new ArrayList<>();
        sdk.getInAppMessages(messages::addAll);
        return messages;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The buttons of the dialog, row by row.
     */
    static List<Button> buttons(Dialog dialog) {
        return buttons(dialog.findViewById(R.id.sm_dialog_button_container));
    }

    static List<Button> buttons(View view) {
        List<Button> buttons = new ArrayList<>();
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons.addAll(buttons(((ViewGroup) view).getChildAt(i)));
        }
        return buttons;
    }

    /**
     * Saves the view as a PNG in the build directory.
     */
    static void savePng(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // test-classes/com/android/tools/test_config.properties, in the build directory
        File config = new File(InAppMessageTest.class.getClassLoader().getResource("com/android/tools/test_config.properties").toURI());
        File buildDir = config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        try (FileOutputStream out = new FileOutputStream(new File(buildDir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
