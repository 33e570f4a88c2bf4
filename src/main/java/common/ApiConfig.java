/*
 * Static only: url rewrites one absolute URL, and apiUrl appends a REST path to BASE_URL before
 * rewriting it. The system property is read on every call, so changing it at runtime affects every
 * later request.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Addresses and formats of the shop API. BASE_URL is the REST API the relative paths of
 * OneTwoThreeApi are resolved against, AUCTION_BASE_URL the auction service of the Plus bids.
 * <p>
 * Every outside server is named in the code by its production URL, and every URL the app sends a
 * request to goes through {@link #url(String)}. The one setting {@link #SERVER_PROPERTY} (a system
 * property such as {@code http://127.0.0.1:8080}) points all of them at one server instead: the
 * original host then becomes the first path segment, so that server can tell them apart. Unset,
 * the production URLs are used as they are.
 */
public final class ApiConfig {

    public static final String SERVER_PROPERTY = "onetwothree.server";

    public static final String BASE_URL = "https://api.shopchannel.example";
    public static final String AUCTION_BASE_URL = "https://auctions.shopchannel.example";

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must not be used from several
     * threads at once.
     */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.GERMANY);

    private ApiConfig() {
    }

    /**
     * The URL a request for the given absolute URL goes to: unchanged unless the server setting
     * is set, else that server followed by the original host, port, path and query.
     */
    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A URL that already starts with the server is returned unchanged, so rewriting twice
        // gives the same result.
        if (server == null || server.isEmpty() || url == null || url.startsWith(server)) {
            return url;
        }
        int scheme = url.indexOf("://");
        String hostAndPath = scheme == -1 ? url : url.substring(scheme + 3);
        // Removes only one trailing slash, which avoids a double slash after the server.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + hostAndPath;
    }

    /**
     * The URL of a path of the REST API.
     */
    public static String apiUrl(String path) {
        // path must start with "/", because BASE_URL has no trailing slash.
        return url(BASE_URL + path);
    }
}
