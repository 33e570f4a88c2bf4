/*
 * Checked throwable, since it extends Throwable directly, built from an int status code.
 */
package de.oblatix.business.onetwothreetv.base.apis.okhttp;

public final class NonSuccessStatusCode extends Throwable {
    public NonSuccessStatusCode(int code) {
    }
}
