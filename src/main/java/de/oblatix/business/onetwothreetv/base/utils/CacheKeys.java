/*
 * Makes a fixed-length lowercase key from text by hashing its UTF-8 bytes with MD5 and printing
 * each of the 16 bytes as two hex digits. A null text throws a NullPointerException at getBytes.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a URL or any other text into a key the disk cache accepts ([a-z0-9_-]{1,120}): the 32
 * lowercase hex digits of its MD5 hash. Equal texts give equal keys.
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    public static String toKey(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0 to 255, so each byte prints as exactly two
                // digits: -1 gives ff, and 10 gives 0a.
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digests every Java platform must provide, so this is turned into
            // an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
