/*
 * Polls an auction endpoint on a background thread and posts each parsed result to the Otto bus as
 * an AuctionUpdateEvent. start2 starts a loop that calls loadAuctionUpdate every 5 seconds, or
 * every 20 when slowPolling is set. HTTP callbacks arrive on the main looper and hand parsing to
 * the handler created in start2. The provider switches between normal and AMA (automated auction)
 * mode. It enters AMA mode when a normal response reports an active automatic auction, and
 * checkAmaRunning can move it back to normal mode. Consecutive load failures are counted in shared
 * state and reported through ErrorReporter.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.otto.Bus;

import cz.msebera.android.httpclient.Header;

import de.oblatix.business.onetwothreetv.base.apis.BidClientApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.AutomatedAuctionDataRoot;

import encoding.ResponseDecoder;
import connection.ErrorReporter;
import events.AuctionUpdateEvent;

import java.util.List;

import javax.inject.Inject;

public class ProductionAuctionDataProvider implements AuctionDataProvider {

    /**
     * Controls the polling loop; the trigger methods refuse to run while it is false.
     */
    private volatile boolean running;
    /**
     * Incremented on each start2(), so a polling thread from an earlier start exits its loop.
     */
    private volatile int pollingGeneration = 0;
    /**
     * Null until start2 runs; all callbacks post through it.
     */
    private Handler handler;
    /**
     * When true, a normal-mode response switches to AMA mode, and each AMA response also runs
     * checkAmaRunning.
     */
    private boolean automaticMode = false;
    private boolean amaMode = false;
    /**
     * Selects the loop's sleep time: 20000 ms when true, 5000 ms otherwise.
     */
    private boolean slowPolling = false;
    /**
     * -1 means no request, and the first sorted automated auction is selected; any other value is
     * used as the selected index on every AMA poll that follows.
     */
    private int requestedAuctionIndex = -1;

    @Inject
    public Bus bus;
    @Inject
    public BidClientApi bidclientApi;
    @Inject
    public OneTwoThreeApi oneTwoThreeApi;

    /**
     * Reset to 0 by any successful response and again after the third failure in a row.
     */
    private int failureCount = 0;

    static final String TAG = ProductionAuctionDataProvider.class.getName();

    @Override
    public void stop() {
        // Only clears the flag. The polling thread sees it after its current sleep, and requests
        // already sent still deliver their callbacks.
        this.running = false;
        Log.d("ably", "Stopping STANDARD auction data provider");
    }

    @Override
    public void triggerUpdateNow() {
        if (!this.running) {
            Log.e(ProductionAuctionDataProvider.TAG, "triggerUpdateNow failed. No auction updates running");
            return;
        }

        Log.d(ProductionAuctionDataProvider.TAG, "Trigger auction update now");
        // Sends an extra request outside the schedule; the polling thread's sleep is not
        // shortened.
        this.loadAuctionUpdate();
        }

    @Override
    public void triggerUpdateForAuction(int index) {
        if (!this.running) {
            Log.e(ProductionAuctionDataProvider.TAG, "triggerUpdateNow failed. No auction updates running");
            return;
        }

        Log.d(ProductionAuctionDataProvider.TAG, "Trigger auction update now");
        // Stays set after this call because nothing here resets it back to -1.
        this.requestedAuctionIndex = index;
        this.loadAuctionUpdate();
    }

    @Override
    public void start2() {
        this.running = true;
        // Older polling threads exit on their next check. For example, the first start2 gets 1 and
        // a second gets 2, so the first thread's test 1 == 2 fails.
        final int generation = ++this.pollingGeneration;

        Log.d("ably", "Starting STANDARD auction data provider");
        // A Handler built this way binds to the calling thread's Looper, so start2 must be called
        // on a thread that has one.
        this.handler = new Handler();

        this.failureCount = 0;

        Thread queryAuctionUpdatesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && generation == pollingGeneration) {
                    try {
                        // Only sends an asynchronous request, so the thread moves on to sleep at
                        // once.
                        loadAuctionUpdate();

                        if (slowPolling) {
                            Thread.sleep(20000);
                        } else {
                            Thread.sleep(5000);
                        }
                    } catch (InterruptedException e) {
                        // After an interrupt the loop keeps running as long as its condition
                        // holds.
                        Log.e("TVD", "Auction data provider thread interrupted", e);
                    }
                }
            }
        });
        queryAuctionUpdatesThread.start();
    }

    /**
     * Sends a request in non-AMA form and leaves AMA mode when the reply no longer reports an
     * active automatic auction; it never posts an event.
     */
    private void checkAmaRunning() {
        AsyncHttpResponseHandler auctionDataHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("6.0", "Succesfully loaded auction update");
                failureCount = 0;

                // A null result skips parsing entirely, so neither an event nor an error follows.
                final String response = ResponseDecoder.decode(responseBody);

                handler.post(new Runnable() {
                    public void run() {
                        if (response != null) {
                            try {
                                AuctionDataRoot root = bidclientApi.parseAuctionData(response);

                                if (amaMode == true && !root.isAutomaticAuctionActive()) {
                                    disableAmaMode();
                                }
                            } catch (Exception e) {
                                com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
                                crashlytics.log("Auction data response: " + response);
                                crashlytics.recordException(e);

                                Log.e("6.0", "Error while parsing auction data response: " + response, e);
                                // Parse errors are reported as retrying and leave failureCount
                                // unchanged.
                                handleLoadError("parsing error", true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(ProductionAuctionDataProvider.TAG, "Error getting auction update", error);

                failureCount++;

                // The first and second consecutive failures report isRetrying true; the third
                // resets the count to 0 and reports false.
                if (failureCount >= 3) {
                    failureCount = 0;

                    handleLoadError("loading error", false);
                } else {
                    Log.w("ProductionAuctionDataPr", "Got failure in auction update response for the " + failureCount + ". consecutive time. Retrying till 3");
                    handleLoadError("loading error", true);
                }
            }
        };

        Log.d("TVD", "Auction checking if AMA is still running, isAMAMode: " + amaMode);

        // false asks for the non-automated response form.
        bidclientApi.requestAuction(oneTwoThreeApi, false, auctionDataHandler);
    }

    private void loadAuctionUpdate() {
        AsyncHttpResponseHandler auctionDataHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("6.0", "Succesfully loaded auction update");
                failureCount = 0;

                final String response = ResponseDecoder.decode(responseBody);

                handler.post(new Runnable() {
                    public void run() {
                        if (response != null) {
                            // Stays null when parsing throws, so no event is posted for that
                            // response.
                            AuctionDataRoot root = null;
                            try {
                                if (amaMode) {
                                    AutomatedAuctionDataRoot autoRoot = bidclientApi.parseAutomatedAuctionData(response);
                                    Log.d("TVD", "root: " + autoRoot);

                                    // Sorting comes before selection, so the index refers to the
                                    // sorted order.
                                    autoRoot.sortAuctions();

                                    if (requestedAuctionIndex != -1) {
                                        // The selection is stored on the companion object, not on
                                        // autoRoot, and it is set before getSelectedAuction is
                                        // called.
                                        AutomatedAuctionDataRoot.Companion.setSelectedAuctionIndex(requestedAuctionIndex);
                                    } else {
                                        AutomatedAuctionDataRoot.Companion.setSelectedAuctionIndex(0);
                                    }

                                    // Wraps the selected automated auction in a plain
                                    // AuctionDataRoot, so subscribers always receive the same
                                    // event type.
                                    root = new AuctionDataRoot();
                                    root.setAuction(autoRoot.getSelectedAuction());
                                    root.setOffer(autoRoot.getSelectedAuction().getAutomatedAuctionProductData());
                                    root.setAutomatedAuctionData(autoRoot);
                                    root.setAutomaticAuctionActive(true);
                                } else {
                                    root = bidclientApi.parseAuctionData(response);
                                }

                            } catch (Exception e) {
                                com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
                                crashlytics.log("Auction data response: " + response);
                                crashlytics.recordException(e);

                                Log.e("6.0", "Error while parsing auction data response: " + response, e);
                                handleLoadError("parsing error", true);
                            }

                            if (root != null) {
                                // On the switch into AMA mode this response is dropped without an
                                // event, and the next request is sent in AMA form.
                                if (!amaMode && (resolveFlag(automaticMode) || root.isAutomaticAuctionActive())) {
                                    enableAmaMode();
                                    return;
                                }

                                if (amaMode) {
                                    // Stays true only if every auction has status END, so an empty
                                    // list also counts as ended.
                                    boolean hasEnded = true;

                                    if (root.getAutomatedAuctionData() != null) {
                                        List<Auction> auctions = root.getAutomatedAuctionData().getAuctions();

                                        if (auctions != null) {
                                            for (Auction auction : auctions) {
                                                if (auction.getStatus() != Auction.Status.END) {
                                                    hasEnded = false;
                                                }
                                            }

                                            // !resolveFlag(!automaticMode) equals automaticMode.
                                            // The recheck is asynchronous, and the current root is
                                            // still posted below.
                                            if (hasEnded || !resolveFlag(!automaticMode)) {
                                                checkAmaRunning();
                                            }
                                        }
                                    }

                                }

                                // Posted on the handler's thread.
                                ProductionAuctionDataProvider.this.bus.post(new AuctionUpdateEvent(root));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(ProductionAuctionDataProvider.TAG, "Error getting auction update", error);

                failureCount++;

                if (failureCount >= 3) {
                    failureCount = 0;

                    handleLoadError("loading error", false);
                } else {
                    Log.w("ProductionAuctionDataPr", "Got failure in auction update response for the " + failureCount + ". consecutive time. Retrying till 3");
                    handleLoadError("loading error", true);
                }
            }
        };

        // amaMode picks which response form the server is asked for.
        bidclientApi.requestAuction(oneTwoThreeApi, amaMode, auctionDataHandler);
    }

    private void enableAmaMode() {
        Log.d("TVD", "Switching to AMA Mode");

        amaMode = true;
    }

    private void disableAmaMode() {
        Log.d("TVD", "Switching to Normal Mode");

        amaMode = false;
    }

    private boolean resolveFlag(boolean flag) {
        // Returns its argument unchanged.
        return flag;
    }

    private void handleLoadError(final String reason, final boolean isRetrying) {
        // Reporting runs on the handler's thread, with the reason prefixed by "data.php - ".
        handler.post(new Runnable() {
            public void run() {
            ErrorReporter.instance.report(bus, "data.php - " + reason, isRetrying);
            }
        });
    }
}
