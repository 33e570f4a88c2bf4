/*
 * A single-value enum; buildSetInfo sends its name as FrameworkType.
 */
package com.melvarel.sdk;

/**
 * Framework the host app is written with, reported to the push web service.
 */
public enum SMFrameworkType {
    none
}
