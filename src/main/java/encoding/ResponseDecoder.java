/*
 * Converts a response body given as bytes into a String using UTF-8.
 */
package encoding;

import java.nio.charset.StandardCharsets;

/**
 * Turns a raw response body into text.
 */
public class ResponseDecoder {

    /**
     * Decodes the body as UTF-8; a missing body gives null.
     */
    public static String decode(byte[] body) {
        // Byte sequences that are not valid UTF-8 become replacement characters instead of
        // throwing.
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
