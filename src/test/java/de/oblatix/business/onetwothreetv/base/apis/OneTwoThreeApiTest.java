/*
 * Runs OneTwoThreeApi against a local ShopServer on each test's own port: setUp starts the server
 * and points ApiConfig's system property at it, and tearDown restores the property and stops the
 * server. Work is asynchronous, so every test triggers a call and then polls with await, which
 * drives the Robolectric main looper until the callbacks have run. Error screens reach the test as
 * ShowFragmentEvents on a private Otto bus, and onShowFragment collects them in shown. Stored
 * logins are written to shared preferences before ensureApiAuth, so the API finds them at start.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import bb.AblyConfigProvider;

import callbacks.ApiCallback;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;
import de.oblatix.business.onetwothreetv.base.login.LoginCallback;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaignsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Login;
import de.oblatix.business.onetwothreetv.base.setting.LoginResponseHandler;

import events.ShowFragmentEvent;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.shop.ShopServer;

import za.BaseApplication;

/**
 * The backend calls of the app's start against the shop stand-in: the API registration, the
 * silent login of a stored customer and the drawer's catalogue and campaigns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OneTwoThreeApiTest {

    /**
     * A fresh server for each test instance, so registration counts and session bindings never
     * carry over between tests.
     */
    private final ShopServer server = new ShopServer();
    /**
     * Read once the instance is created, before setUp replaces it, so tearDown can put the earlier
     * value back.
     */
    private final String runServer = System.getProperty(ApiConfig.SERVER_PROPERTY);
    private final Bus bus = new Bus();
    /**
     * Filled only by onShowFragment, in the order the events were posted.
     */
    private final List<Object> shown = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        // Started first because url() gives the address the property then points at; every
        // OneTwoThreeApi is built after this, so it reaches this server.
        server.start();
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.url());
        new AblyConfigProvider();
        context = RuntimeEnvironment.getApplication();
        // Otto delivers ShowFragmentEvents to onShowFragment only after the test instance is
        // registered.
        bus.register(this);
    }

    @After
    public void tearDown() {
        // Puts the earlier server address back so later test classes do not call a stopped server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, runServer);
        server.stop();
    }

    @Subscribe
    public void onShowFragment(ShowFragmentEvent event) {
        shown.add(event.fragment);
    }

    @Test
    public void startRegistersTheAppAtTheShop() throws Exception {
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);

        // ensureApiAuth returns at once; isReady becomes true only after the registration answer
        // has been handled on the main looper.
        api.ensureApiAuth();
        await(api::isReady);

        assertEquals(1, server.registrationCount());
        assertTrue(server.received().contains("GET /api.shopchannel.example/register/"));
        // No login is stored, so registration alone leaves no login response.
        assertFalse(api.hasLoginResponse());
    }

    @Test
    public void storedLoginLogsTheCustomerInAtStart() throws Exception {
        // Must come before ensureApiAuth so the start-up login finds the stored username, password
        // and session.
        storeLogin("Z2VoZWlt"); // "geheim" as the login form sends it
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);

        api.ensureApiAuth();
        await(api::isReady);

        // The server now ties the stored session to customer 100001, and the API keeps the parsed
        // login answer.
        assertEquals("100001", server.customerOfSession("session-4711"));
        assertEquals("Erika", api.requireLoginResponse().getFirstname());
    }

    @Test
    public void wrongStoredPasswordLeavesTheCustomerLoggedOut() throws Exception {
        storeLogin("d3Jvbmc="); // "wrong"
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);

        api.ensureApiAuth();
        await(api::isReady);

        assertFalse(api.hasLoginResponse());
        // A failed login leaves the stored session unbound on the server.
        assertNull(server.customerOfSession("session-4711"));
    }

    @Test
    public void lockedCustomerIsReportedAndNotLoggedIn() throws Exception {
        // Registers first, because postLogin needs a registered API.
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);
        api.ensureApiAuth();
        await(api::isReady);
        Login login = new Login();
        login.setUsername("gesperrt@example.org");
        login.setPassword("Z2VzcGVycnQ=");
        login.setSessionid("session-0815");
        List<String> outcome = new ArrayList<>();

        // The callback records which of its three outcomes ran; a single entry shows that no other
        // path also fired.
        api.postLogin(login, new LoginResponseHandler(null, api, login, bus, false, new LoginCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onError(Throwable error) {
                outcome.add("error");
            }

            @Override
            public void onCustomerLocked(boolean invoice, String customerLockReason) {
                outcome.add("locked " + invoice + " " + customerLockReason);
            }
        }));
        await(() -> !outcome.isEmpty());

        // The server reports the account as locked, with invoice true and reason "2"; neither
        // onSuccess nor onError ran.
        assertEquals(List.of("locked true 2"), outcome);
        assertFalse(api.hasLoginResponse());
        // A locked login is neither kept as a response nor stored for the next start.
        assertFalse(api.hasStoredLogin());
    }

    @Test
    public void drawerCatalogueAndCurrentCampaignsComeFromTheShop() throws Exception {
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);
        api.ensureApiAuth();
        await(api::isReady);
        List<String> names = new ArrayList<>();

        // The catalogue and campaign requests run side by side and both add to the same list, so
        // the test checks only which names arrived, not their order.
        new FactFinderApi(api).loadDefaultSearch(new ApiCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onSuccess(FactFinderRootNode result) {
                for (Element element : result.getSearchResult().getGroups().get(0).getElements()) {
                    names.add(element.getName());
                }
            }
        });
        api.fetchFactFinderCampaigns(new ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse.class) {
            @Override
            public void onSuccess(FactFinderCampaignsResponse result) {
                for (FactFinderCampaign campaign : result.getCampaigns()) {
                    names.add(campaign.getTitleShort());
                }
            }
        });
        // Five is the catalogue's elements plus the campaigns left after filtering, counted
        // together.
        await(() -> names.size() == 5);

        // the campaign that ended in 2019 is filtered out
        assertTrue(names.containsAll(List.of("Schmuck", "Haushalt", "Beauty", "Tagesangebote", "Für Neukunden")));
    }

    @Test
    public void callsWithoutRegistrationAreRefusedAndShowTheErrorScreen() throws Exception {
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);
        // Zero means that no failure has arrived yet, since a real HTTP status is never 0.
        int[] status = {0};

        // Called without ensureApiAuth, so the server refuses it as unauthorised.
        api.fetchFactFinderCampaigns(new ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse.class) {
            @Override
            public void onSuccess(FactFinderCampaignsResponse result) {
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                // Calling super keeps the callback's default failure handling, while the override
                // only records the status.
                super.onFailure(statusCode, headers, responseString, throwable);
                status[0] = statusCode;
            }
        });
        await(() -> status[0] != 0);

        assertEquals(401, status[0]);
        assertTrue(shown.get(0) instanceof ConnectionErrorApiContainerFragment);
    }

    @Test
    public void unreachableShopKeepsTheAppFromBecomingReady() throws Exception {
        // Binding to port 0 picks a free port; the socket is closed when the block ends, so
        // nothing listens there and connections to that address are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ApiConfig.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        OneTwoThreeApi api = new OneTwoThreeApi(context, bus);

        api.ensureApiAuth();
        // Waits for the error screen instead of isReady, which never becomes true here.
        await(() -> !shown.isEmpty());

        assertFalse(api.isReady());
        assertTrue(shown.get(0) instanceof ConnectionErrorApiContainerFragment);
    }

    private void storeLogin(String encodedPassword) {
        // The file name and keys must match what the app reads at start; commit writes
        // synchronously, so the values are there before the API is built.
        context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit()
                .putString("login_username", "kunde@example.org")
                .putString("login_password", encodedPassword)
                .putString("session_id", "session-4711")
                .commit();
    }

    /** Runs the main looper until the condition holds, letting the stand-in's answers arrive. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time; each round moves the main looper on by 20 ms so posted
        // callbacks run, and sleeps 20 ms so the HTTP threads can deliver answers. If the
        // condition does not hold in time, the wait fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
