/*
 * Gives each SDK event stream one lazily created LiveEvent and lets apps attach lifecycle-bound
 * observers to it. Each package-private getter creates its event on first call and returns the
 * same instance afterwards. As a result, SDK code posting a value and an app observing it share
 * one object as long as both go through the getter. Public observe methods call the matching
 * getter and pass the observer to LiveEvent.observe. Each two-argument overload passes
 * separateEvents as false.
 */
package com.melvarel.sdk;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;

public class SMObserverManager {

    /**
     * Each event field stays null until its getter runs, so code should read these fields only
     * through the getters.
     */
    LiveEvent<SMNotificationButton> clickedButtonEvent;
    LiveEvent<String> deviceIdEvent;
    LiveEvent<String> eventEvent;
    LiveEvent<HashMap<String, Integer>> inAppContentsEvent;
    LiveEvent<SMInAppMessage[]> inAppMessagesEvent;

    <T> LiveEvent<T> createEvent() {
        // One factory for every event field; the type argument is inferred from the field it is
        // assigned to.
        return new LiveEvent<>();
    }

    /**
     * These events carry no value, so observers learn only that a message was dismissed or
     * displayed.
     */
    LiveEvent<Void> dismissedMessageEvent, displayedMessageEvent;

    LiveEvent<SMNotificationMessage> pushReceivedEvent;
    LiveEvent<String> tokenEvent;
    /**
     * Unlike the other events, this one has no public observe method in this class.
     */
    LiveEvent<InternalInAppMessage> inAppMessageData;

    /**
     * The in-app message being displayed; null once it is dismissed.
     */
    LiveEvent<InternalInAppMessage> getInAppMessageData() {
        if (inAppMessageData == null) {
            inAppMessageData = createEvent();
        }
        return inAppMessageData;
    }

    LiveEvent<SMNotificationButton> getClickedButtonEvent() {
        if (clickedButtonEvent == null) {
            clickedButtonEvent = createEvent();
        }
        return clickedButtonEvent;
    }

    LiveEvent<String> getDeviceIdEvent() {
        if (deviceIdEvent == null) {
            deviceIdEvent = createEvent();
        }
        return deviceIdEvent;
    }

    LiveEvent<Void> getDismissedMessageEvent() {
        if (dismissedMessageEvent == null) {
            dismissedMessageEvent = createEvent();
        }
        return dismissedMessageEvent;
    }

    LiveEvent<Void> getDisplayedMessageEvent() {
        if (displayedMessageEvent == null) {
            displayedMessageEvent = createEvent();
        }
        return displayedMessageEvent;
    }

    LiveEvent<SMNotificationMessage> getPushReceivedEvent() {
        if (pushReceivedEvent == null) {
            pushReceivedEvent = createEvent();
        }
        return pushReceivedEvent;
    }

    LiveEvent<String> getTokenEvent() {
        if (tokenEvent == null) {
            tokenEvent = createEvent();
        }
        return tokenEvent;
    }

    public void observeClickedButton(LifecycleOwner owner, Observer<SMNotificationButton> observer) {
        // Observes with separateEvents false.
        observeClickedButton(owner, observer, false);
    }

    public void observeClickedButton(LifecycleOwner owner, Observer<SMNotificationButton> observer, boolean separateEvents) {
        // The owner's lifecycle and the separateEvents flag are handled by LiveEvent.observe.
        getClickedButtonEvent().observe(owner, observer, separateEvents);
    }

    public void observeDeviceId(LifecycleOwner owner, Observer<String> observer) {
        observeDeviceId(owner, observer, false);
    }

    public void observeDeviceId(LifecycleOwner owner, Observer<String> observer, boolean separateEvents) {
        getDeviceIdEvent().observe(owner, observer, separateEvents);
    }

    public void observeDismissedMessage(LifecycleOwner owner, Observer<Void> observer) {
        observeDismissedMessage(owner, observer, false);
    }

    public void observeDismissedMessage(LifecycleOwner owner, Observer<Void> observer, boolean separateEvents) {
        getDismissedMessageEvent().observe(owner, observer, separateEvents);
    }

    public void observeDisplayedMessage(LifecycleOwner owner, Observer<Void> observer) {
        observeDisplayedMessage(owner, observer, false);
    }

    public void observeDisplayedMessage(LifecycleOwner owner, Observer<Void> observer, boolean separateEvents) {
        getDisplayedMessageEvent().observe(owner, observer, separateEvents);
    }

    public void observeEvent(LifecycleOwner owner, Observer<String> observer) {
        observeEvent(owner, observer, false);
    }

    public void observeEvent(LifecycleOwner owner, Observer<String> observer, boolean separateEvents) {
        getEventEvent().observe(owner, observer, separateEvents);
    }

    /**
     * Backs observeEvent. It is created by whichever comes first, an observer registering or SDK
     * code calling this getter.
     */
    LiveEvent<String> getEventEvent() {
        if (eventEvent == null) {
            eventEvent = createEvent();
        }
        return eventEvent;
    }

    public void observeInAppContents(LifecycleOwner owner, Observer<HashMap<String, Integer>> observer) {
        observeInAppContents(owner, observer, false);
    }

    public void observeInAppContents(LifecycleOwner owner, Observer<HashMap<String, Integer>> observer, boolean separateEvents) {
        getInAppContentsEvent().observe(owner, observer, separateEvents);
    }

    public void observeInAppMessages(LifecycleOwner owner, Observer<SMInAppMessage[]> observer) {
        observeInAppMessages(owner, observer, false);
    }

    public void observeInAppMessages(LifecycleOwner owner, Observer<SMInAppMessage[]> observer, boolean separateEvents) {
        // The observer receives a whole SMInAppMessage array as one update.
        getInAppMessagesEvent().observe(owner, observer, separateEvents);
    }

    LiveEvent<SMInAppMessage[]> getInAppMessagesEvent() {
        if (inAppMessagesEvent == null) {
            inAppMessagesEvent = createEvent();
        }
        return inAppMessagesEvent;
    }

    LiveEvent<HashMap<String, Integer>> getInAppContentsEvent() {
        if (inAppContentsEvent == null) {
            inAppContentsEvent = createEvent();
        }
        return inAppContentsEvent;
    }

    public void observePushReceived(LifecycleOwner owner, Observer<SMNotificationMessage> observer) {
        observePushReceived(owner, observer, false);
    }

    public void observePushReceived(LifecycleOwner owner, Observer<SMNotificationMessage> observer, boolean separateEvents) {
        getPushReceivedEvent().observe(owner, observer, separateEvents);
    }

    public void observeToken(LifecycleOwner owner, Observer<String> observer) {
        observeToken(owner, observer, false);
    }

    public void observeToken(LifecycleOwner owner, Observer<String> observer, boolean separateEvents) {
        getTokenEvent().observe(owner, observer, separateEvents);
    }
}
