/*
 * Sends user events to the server one at a time from a background HandlerThread, and stops itself
 * once its queue drains or sending gives up. Each start command posts a message with a null obj.
 * That message moves one event from the cache manager's pendingEvents into eventQueue and, when no
 * send is in flight, sends the queue head through WebServiceManager. The send callbacks post
 * sendNext or retryAfter2Seconds messages back to the same handler, so eventQueue is changed only
 * on the handler thread. SMManager.isStarted and lastSentTimestamp carry state from one service
 * instance to the next.
 */
package com.melvarel.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SMUserEventService extends Service {

    /**
     * Sends one event. On success, the head is removed and the next one sent. A server error (500
     * and up) is retried after 2 seconds while retryCount is below 3; retryCount is reset to 1
     * before the first send, so that allows two retries and three sends in all. After the last one
     * the cache is persisted, isStarted is set so the next onCreate reloads saved user events, and
     * the time is recorded for the 120000 ms gate.
     */
    void sendEvent(SMEvent event) {

        getWebServiceManager().dispatchEvent(this, event, true, new SMCallback() {
            @Override
            public void onSuccess(String response) {
                sendOperation(SMUserEventService.this, ServiceOperation.sendNext);
            }

            @Override
            public void onError(int responseCode, Exception error) {
                if(responseCode >= 500) {
                    if(retryCount < 3) {
                        retryCount++;
                        event.attempts++;
                        sendOperation(SMUserEventService.this, ServiceOperation.retryAfter2Seconds);
                        return;
                    }

                    event.attempts++;
                    getSMManager().getCacheManager().persist(getApplicationContext());
                    SMManager.isStarted = true;
                    SMManager.lastSentTimestamp = System.currentTimeMillis();
                }
                else if(responseCode>=400) {
                    // A client error (400 to 499) drops the event and moves on to the next without
                    // persisting.
                    sendOperation(SMUserEventService.this, ServiceOperation.sendNext);
                    return;
                }
                else {
                    // Any code below 400 persists the cache and ends the run.
                    getSMManager().getCacheManager().persist(getApplicationContext());
                }
                stopSelf();
            }
        });
    }

    enum ServiceOperation {
        sendNext,
        retryAfter2Seconds
    }

    /**
     * Events in sending order. The head stays in place until a sendNext removes it after a success
     * or a 4xx.
     */
    ConcurrentLinkedQueue<SMEvent> eventQueue;
    ServiceHandler serviceHandler;
    /**
     * While true, a null message only enqueues its event; the running chain of sendNext messages
     * sends it later.
     */
    boolean processing = false;
    int retryCount;

    private WebServiceManager webServiceManager;

    static void sendOperation(SMUserEventService service, ServiceOperation op) {
        service.sendMessage(op);
    }

    private void sendMessage(ServiceOperation action) {
        Message message = serviceHandler.obtainMessage();
        message.obj = action;
        serviceHandler.sendMessage(message);
    }

    Handler createHandler() {
        return new Handler();
    }

    SMManager getSMManager() {
        return SMManager.getInstance();
    }

    WebServiceManager getWebServiceManager() {
        if(webServiceManager == null) {
            webServiceManager = new WebServiceManager();
        }
        return webServiceManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        SMLog.i("SM_SDK", "SMUserEventService is starting");

        eventQueue = new ConcurrentLinkedQueue<>();
        // isStarted is set after a run gave up on server errors. Saved events whose action type
        // starts with "User" are queued again, and the flag is cleared so this happens once per
        // give-up.
        if(SMManager.isStarted) {
            SMManager.isStarted = false;
            for(SMEvent event : getSMManager().getCacheManager().savedEvents) {
                if(event.actionType.toString().startsWith("User")) {
                    eventQueue.add(event);
                }
            }
        }

        HandlerThread thread = new HandlerThread("SMUserEventService-thread", 5);
        thread.start();

        Looper looper = thread.getLooper();
        serviceHandler = new SMUserEventService.ServiceHandler(looper);
    }

    @Override
    public void onDestroy() {
        eventQueue = null;
        // Quitting the looper discards messages still queued on it, including a pending delayed
        // retry.
        serviceHandler.getLooper().quit();
        SMLog.i("SM_SDK", "SMUserEventService is being destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null obj tells the handler to take one pending event. START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        sendMessage(null);
        return START_NOT_STICKY;
    }

    class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if(msg.obj == null) {
                if(!getSMManager().getCacheManager().pendingEvents.isEmpty()) {
                    SMEvent event = getSMManager().getCacheManager().pendingEvents.remove();
                    // An event already queued, compared with equals, is not added again.
                    if (!eventQueue.contains(event)) {
                        eventQueue.add(event);
                    }
                    if (processing) {
                        return;
                    }
                    processing = true;
                    SMEvent sendingEvent = eventQueue.peek();
                    if(sendingEvent == null) {
                        return;
                    }
                    // An event with more than 3 attempts is sent only when more than 120000 ms
                    // have passed since lastSentTimestamp; otherwise control falls through and the
                    // service stops. Example: 4 attempts and a give-up 30 s ago: not sent.
                    if(sendingEvent.attempts <= 3 || System.currentTimeMillis() - SMManager.lastSentTimestamp > 120000L) {
                        retryCount = 1;
                        sendEvent(sendingEvent);
                        return;
                    }
                }
            }
            else {

                if(msg.obj == ServiceOperation.retryAfter2Seconds) {
                    // This Handler is created on the handler thread, so the resend of the current
                    // head also runs there, 2000 ms later.
                    createHandler().postDelayed(() -> {
                        sendEvent(eventQueue.peek());
                    }, 2000);
                    return;
                }

                if(msg.obj != ServiceOperation.sendNext) return;

                // Removes the event just sent, resets the retry counter and sends the new head. An
                // empty queue falls through to stopping the service.
                if(!eventQueue.isEmpty()) {
                    eventQueue.remove();
                    retryCount = 1;
                    if (!eventQueue.isEmpty()) {
                        sendEvent(eventQueue.peek());
                        return;
                    }
                }
            }
            processing = false;

            stopSelf();

        }
    }
}
