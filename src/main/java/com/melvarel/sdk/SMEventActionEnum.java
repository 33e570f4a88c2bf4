/*
 * Event types, sent to the web service under their names.
 */
package com.melvarel.sdk;

/**
 * Type of an event sent to the push web service; its name is what the service receives.
 */
public enum SMEventActionEnum {
    SetInfo,
    PushReceived,
    PushOpened,
    ClickButton,
    ClickButtonCancel,
    MediaEvent,
    InAppOptOut,
    RegionOnEnter,
    RegionOnLeave,
    RegionIntersectionEnter,
    RegionIntersectionExit,
    TriggerExecutionRequest,
    /**
     * processPendingEvents holds back types whose names start with User when a legacy key is set,
     * so renaming a type changes that.
     */
    UserLogin,
    UserLogout,
    UserRegistration,
    UserUnregistration,
    UserCustomEvent
}
