package com.melvarel.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.melvarel.sdk.R;
import com.melvarel.sdk.SMBaseActivity;
import com.melvarel.sdk.SMClearCache;
import com.melvarel.sdk.SMContentType;
import com.melvarel.sdk.SMInAppContent;
import com.melvarel.sdk.SMInAppContentHtmlFragment;
import com.melvarel.sdk.SMInAppContentImageFragment;
import com.melvarel.sdk.SMInAppContentUrlFragment;
import com.melvarel.sdk.SMInAppRefreshType;
import com.melvarel.sdk.SMSettings;
import com.melvarel.sdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.push.PushWebService;

/**
 * In-app contents fetched from the push web service, shown by the SDK's fragments in a host
 * activity, and marked seen there and at the service.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppContentTest extends SdkTestBase {
    PushWebService.Device device;
    SMBaseActivity host;

    @Before
    public void startWithContents() {
        server.addInAppContent("{\"id\":\"iac-1\",\"title\":\"Gold week\",\"body\":\"<h2>Gold week</h2><p>All gold -30%</p>\",\"type\":1,\"category\":\"home\","
                + "\"links\":[{\"id\":\"l-gold\",\"label\":\"Shop gold\",\"action\":4,\"value\":\"https://shop.example/gold\"}]}");
        server.addInAppContent("{\"id\":\"iac-2\",\"title\":\"Silver\",\"body\":\"<p>Silver rings</p>\",\"type\":1,\"category\":\"home\"}");
        server.addInAppContent("{\"id\":\"iac-3\",\"title\":\"Live\",\"body\":\"https://shop.example/live\",\"type\":2,\"category\":\"live\"}");
        server.addInAppContent("{\"id\":\"iac-4\",\"title\":\"Offer\",\"body\":\"https://shop.example/offer%20week.png#top\",\"type\":3,\"category\":\"offer\","
                + "\"links\":[{\"id\":\"l-offer\",\"label\":\"Offer\",\"action\":4,\"value\":\"https://shop.example/offer\"}]}");
        server.addInAppContent("{\"id\":\"iac-5\",\"title\":\"Gold week\",\"body\":\"<p>Over</p>\",\"type\":1,\"category\":\"old\",\"expiration\":1000000000000}");
        SMSettings settings = settings();
        settings.InAppContentRefreshType = SMInAppRefreshType.Minutely;
        settings.ClearCacheIntervalValue = SMClearCache.None;
        device = startRegistered(settings);
        waitFor(() -> sdk.getInAppContents("home", SMContentType.Html, -1).size() == 2);
        host = Robolectric.buildActivity(SMBaseActivity.class).setup().get();
    }

    @Test
    public void htmlContentsAreListedWithTheirLinksAndMarkedSeen() throws Exception {
        assertNull(SMInAppContentHtmlFragment.newInstance(null));
        assertNull(SMInAppContentHtmlFragment.newInstance("home", 0));

        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SMInAppContentHtmlFragment.newInstance("home")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.sm_inappcontent_recycler_view);
        assertEquals(2, list.getChildCount());
        Button link = (Button) ((ViewGroup) list.getChildAt(0).findViewById(R.id.sm_inappcontent_links)).getChildAt(0);
        assertEquals("Shop gold", link.getText().toString());
        InAppMessageTest.savePng(host.getWindow().getDecorView(), "sm-inappcontent-html.png");

        waitFor(() -> device.opened.containsAll(List.of("iac-1", "iac-2")));
        assertTrue(sdk.getInAppContents("home", SMContentType.Html, -1).stream().allMatch(SMInAppContent::hasBeenSeen));

        link.performClick();
        assertEquals("https://shop.example/gold", shadowOf(host).getNextStartedActivity().getDataString());
        waitFor(() -> !device.events("ClickButton").isEmpty());
        assertEquals("l-gold", device.events("ClickButton").get(0).get("ButtonId").getAsString());
    }

    @Test
    public void aContentPastItsExpirationIsLeftOutThoughTheCacheIsNeverCleared() {
        assertTrue(sdk.getInAppContents("old", SMContentType.Html, -1).isEmpty());
    }

    @Test
    public void aUrlContentOpensFullScreenWithItsPageAndCloses() {
        SMInAppContentUrlFragment fragment = SMInAppContentUrlFragment.newInstance("live");
        fragment.show(host.getSupportFragmentManager(), "live");
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = fragment.getView().findViewById(R.id.sm_inappcontent_web_view);
        assertEquals("https://shop.example/live", shadowOf(page).getLastLoadedUrl());
        View close = fragment.getView().findViewById(R.id.sm_close_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
        waitFor(() -> device.opened.contains("iac-3"));
    }

    @Test
    public void anImageContentShowsItsImageAndATapOpensItsLink() {
        SMInAppContentImageFragment fragment = SMInAppContentImageFragment.newInstance("offer");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView page = fragment.getView().findViewById(R.id.sm_inappcontent_web_view);
        String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html.contains("<img src='https://shop.example/offer%20week.png#top'/>"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.sm_close_button).getVisibility());
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("https://shop.example/offer", opened.getDataString());
    }
}
