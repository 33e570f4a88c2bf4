/*
 * Three choices for how far a push received in the background is shown.
 */
package com.melvarel.sdk;

/**
 * How a push is shown when the app is in the background: Automatic shows a plain push's content
 * at once, Notification shows only the notification, None shows nothing.
 */
public enum SMRemoteMessageDisplayType {
    Automatic,
    Notification,
    None
}
