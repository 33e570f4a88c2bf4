/*
 * OkHttp calls authenticate after a 401 response. It reads the Digest parameters from
 * WWW-Authenticate, hashes the user, key, method and request URI, and returns a copy of the
 * request with an Authorization header, or null to give up. The nonce counter belongs to the
 * instance, and the method is synchronized, so concurrent challenges each get their own nc value.
 */
package http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers an HTTP digest challenge (RFC 2617, MD5, qop "auth") of the shop API with the
 * registered user and key. A request that was already answered is not answered again, unless the
 * server marks the nonce stale, so wrong credentials end in the 401.
 */
final class DigestAuthenticator implements Authenticator {

    /**
     * Matches name=value pairs where the value is either quoted or a bare token ending at a comma
     * or whitespace; realm="shop", qop=auth yields realm and qop as keys.
     */
    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^,\\s]*)");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String user;
    private final String key;
    /**
     * Grows across every challenge this instance answers; it is never reset.
     */
    private int nonceCount;

    DigestAuthenticator(String user, String key) {
        this.user = user;
        this.key = key;
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) {
        String challenge = response.header("WWW-Authenticate");
        // Case-insensitive check of the first six characters; a Basic or missing challenge returns
        // null, so the caller receives the 401.
        if (challenge == null || !challenge.regionMatches(true, 0, "Digest", 0, 6)) {
            return null;
        }
        Map<String, String> parameters = parse(challenge.substring(6));
        boolean stale = "true".equalsIgnoreCase(parameters.get("stale"));
        // A failed request that already carried Authorization means the credentials were rejected;
        // only a stale nonce earns a second attempt.
        if (response.request().header("Authorization") != null && !stale) {
            return null;
        }
        Request request = response.request();
        HttpUrl url = request.url();
        // Path plus query, both kept encoded; /api/items?id=1 stays exactly that, and the server
        // hashes the same string.
        String uri = url.encodedPath() + (url.encodedQuery() != null ? "?" + url.encodedQuery() : "");
        // A missing realm or nonce becomes an empty string rather than "null" inside the hash.
        String realm = value(parameters.get("realm"));
        String nonce = value(parameters.get("nonce"));
        // Eight hex digits: the first answer sends 00000001 and the sixteenth sends 00000010.
        String nc = String.format("%08x", ++nonceCount);
        String cnonce = Long.toHexString(RANDOM.nextLong());
        String ha1 = md5(user + ":" + realm + ":" + key);
        String ha2 = md5(request.method() + ":" + uri);
        // Any qop parameter selects the qop=auth form; without one, the hash is ha1:nonce:ha2 and
        // no nc or cnonce is sent.
        boolean qopAuth = parameters.get("qop") != null;
        String digest = qopAuth
                ? md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)
                : md5(ha1 + ":" + nonce + ":" + ha2);

        StringBuilder header = new StringBuilder("Digest username=\"").append(user)
                .append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(uri)
                .append("\", response=\"").append(digest).append('"');
        if (qopAuth) {
            header.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
        }
        // Opaque is echoed back exactly as received, and only when the server sent it.
        if (parameters.get("opaque") != null) {
            header.append(", opaque=\"").append(parameters.get("opaque")).append('"');
        }
        // Replaces any Authorization header of the failed request rather than adding a second one.
        return request.newBuilder().header("Authorization", header.toString()).build();
    }

    private static Map<String, String> parse(String challenge) {
        Map<String, String> parameters = new HashMap<>();
        Matcher matcher = PARAMETER.matcher(challenge);
        while (matcher.find()) {
            // Group 3 is the text inside quotes; group 2 is the whole value and is used for bare
            // tokens. Keys are lower-cased, so lookups ignore case, and a repeated key keeps its
            // last value.
            String value = matcher.group(3) != null ? matcher.group(3) : matcher.group(2);
            parameters.put(matcher.group(1).toLowerCase(), value);
        }
        return parameters;
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatting a byte with %02x gives its unsigned value, so the byte -1 becomes
                // "ff" and the byte 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is wrapped unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
