/*
 * Delegates every socket creation to another SSLSocketFactory and passes each result through
 * patch, which widens the enabled protocol list before the socket is returned. Cipher suite
 * queries go straight to the delegate unchanged.
 */
package tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory so that every socket it makes has TLS 1.1 and 1.2 enabled, which
 * Android 4.4 and below support but leave off.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Protocols to switch on when a socket supports them; protocols that are already enabled stay
     * in place.
     */
    private static final String[] TLS_V12_ONLY = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Every createSocket overload has the same shape, so a socket from any overload gets the
        // same protocol set.
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Non-SSL sockets come back untouched. Only names the socket reports as supported are added,
     * because setEnabledProtocols rejects unsupported names with IllegalArgumentException.
     * Example: supported TLSv1, TLSv1.1 and TLSv1.2 with only TLSv1 enabled results in TLSv1,
     * TLSv1.1 and TLSv1.2 enabled.
     */
    private Socket patch(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabled = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : TLS_V12_ONLY) {
                // Skipping names that are already enabled keeps the list free of duplicates and
                // keeps its existing order.
                if (supported.contains(protocol) && !enabled.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
