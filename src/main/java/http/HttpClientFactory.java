/*
 * Both kinds of client come from one shared builder setup: connect and read timeouts, plus a
 * socket factory wrapped in Tls12SocketFactory on API 19 and below. createAuthenticated fixes both
 * timeouts at 60 seconds and adds a DigestAuthenticator, so digest 401s are answered
 * automatically. create takes timeouts from the caller and adds no authenticator. Every call
 * builds a new client.
 */
package http;

import android.os.Build;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import tls.Tls12SocketFactory;

/**
 * Builds the OkHttp clients of the shop API: a plain one for the registration and the calls made
 * before it, and one that answers the API's digest challenges with the registered user and key.
 * On Android 4.4 and below the clients enable TLS 1.2.
 */
public final class HttpClientFactory {

    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    private static final String TAG = HttpClientFactory.class.getSimpleName();
    /**
     * 60000 ms, i.e. 60 seconds, used for both the connect and the read timeout.
     */
    private static final long AUTHENTICATED_TIMEOUT_MILLIS = 60000L;

    private HttpClientFactory() {
    }

    public OkHttpClient create(long connectTimeoutMillis, long readTimeoutMillis) {
        return builder(connectTimeoutMillis, readTimeoutMillis).build();
    }

    public OkHttpClient createAuthenticated(String user, String key) {
        return builder(AUTHENTICATED_TIMEOUT_MILLIS, AUTHENTICATED_TIMEOUT_MILLIS)
                .authenticator(new DigestAuthenticator(user, key))
                .build();
    }

    private OkHttpClient.Builder builder(long connectTimeoutMillis, long readTimeoutMillis) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        // KITKAT is API 19, so only 19 and older take the extra TLS setup.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            enableTls12(builder);
        }
        return builder;
    }

    private void enableTls12(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            // OkHttp needs the trust manager together with the factory; the first one from the
            // default factory is cast to X509TrustManager.
            builder.sslSocketFactory(new Tls12SocketFactory(context.getSocketFactory()), (X509TrustManager) trustManagers[0]);
        } catch (GeneralSecurityException e) {
            // A failure is only logged; the builder keeps its default SSL setup and the client is
            // still built.
            Log.e(TAG, "Could not enable TLS 1.2", e);
        }
    }
}
