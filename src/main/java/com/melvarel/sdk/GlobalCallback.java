/*
 * Single-method callback that passes back one result of any type.
 */
package com.melvarel.sdk;

/**
 * Receives the result of a background read, on the main thread.
 */
interface GlobalCallback {
    void onComplete(Object result);
}
