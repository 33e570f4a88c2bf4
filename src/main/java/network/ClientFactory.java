/*
 * Singleton that hands client creation to HttpClientFactory, passing on both timeouts in
 * milliseconds.
 */
package network;

import http.HttpClientFactory;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client of the FACT-Finder search, which needs no API login.
 */
public final class ClientFactory {

    public static final ClientFactory INSTANCE = new ClientFactory();

    private ClientFactory() {
    }

    public OkHttpClient createClient(long connectTimeoutMillis, long readTimeoutMillis) {
        return HttpClientFactory.INSTANCE.create(connectTimeoutMillis, readTimeoutMillis);
    }
}
