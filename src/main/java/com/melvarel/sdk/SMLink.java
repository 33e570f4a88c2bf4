/*
 * Link form of a notification button, with a transient version field that hides the inherited one.
 */
package com.melvarel.sdk;

public class SMLink extends SMNotificationButton {
    transient double version = 1.4;
}
