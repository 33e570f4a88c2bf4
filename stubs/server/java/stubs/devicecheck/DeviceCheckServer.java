package stubs.devicecheck;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the device-check server (the "distinctive interface API" of com.zalvimex.device,
 * https://api.device-check.example/ or https://&lt;integrationDomain&gt;/). An HTTPS server on 127.0.0.1
 * with a self-signed certificate for that address; start() makes this JVM trust it (through the
 * javax.net.ssl.trustStore properties, which OkHttp reads) and stop() puts them back. The library
 * reaches it with ClientSecurityModule.initialize(snippetId, server.domain()).
 *
 * Paths (those of ApiInterface):
 *   GET  /                                    landing page, "coming soon" (the domain check)
 *   PUT  /v1/{snippetId}/device/{token}       device data (JSON)
 *   PUT  /v1/client/{token}                   {v: snippetId, d: Base64 device data, l: location, va: custom args}
 *   PUT  /v1/{snippetId}/exception/{token}    error report
 * PUT bodies must come Base64 encoded with "Content-Encoding: x-di-b", else 400. Device and client
 * data are taken only for a registered snippet (addSnippet), else 404; error reports are always
 * taken. What is taken is stored and readable through devices(), clients() and exceptions().
 */
public final class DeviceCheckServer {

    /** One stored upload. */
    public static final class Upload {
        public final String snippetId;
        public final String token;
        /** The device data, or the error report. */
        public final JsonObject data;
        /** Client uploads only: l and va. */
        public final String location;
        public final String customArgs;

        Upload(String snippetId, String token, JsonObject data, String location, String customArgs) {
            this.snippetId = snippetId;
            this.token = token;
            this.data = data;
            this.location = location;
            this.customArgs = customArgs;
        }
    }

    private static final String PAGE = "<html><body><h1>Device check</h1><p>coming soon</p></body></html>";
    private static final String PASSWORD = "devicecheck";
    /** PKCS12 key store: EC key and self-signed certificate for IP 127.0.0.1, valid 2000-2164. */
    private static final String KEY_STORE =
            "MIIEGgIBAzCCA8QGCSqGSIb3DQEHAaCCA7UEggOxMIIDrTCCATQGCSqGSIb3DQEHAaCCASUEggEhMIIBHTCCARkGCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQ2I2Ra59tYbeRnuNFI23E2vFI4jgICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEEDFCUjpnpeezjkT+EG12K9oEUKtsze0Kh5XzEM9FyD5WnRvFtaPrXWYORYY4sUFyfyiyCGWg"
            + "KDnjvpqR1UbGtz3QhwDAeY4z/RRyLGIM4RgKtI0K67BL7Cws30JofaF8LUy1MUowJQYJKoZIhvcNAQkUMRgeFgBkAGUAdgBpAGMA"
            + "ZQBjAGgAZQBjAGswIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzIyNDEwNjg0NjCCAnEGCSqGSIb3DQEHBqCCAmIwggJeAgEAMIIC"
            + "VwYJKoZIhvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQqKfLUewM4fuBGiz3IzpgVdECKtQICJxACASAwDAYI"
            + "KoZIhvcNAgkFADAdBglghkgBZQMEASoEEL4JHBI2cYWJLpOZr9uTJf+AggHgKq9tIR/OQbXHDj905jhlwuGIxGCy69sI2SKUp4Uu"
            + "wIyT2ck1CK7hM9dlZYyjymasNfk2nm104T008Vb+bATcAtsWgwQNT3K9W5iSqy3ITMDAbtouSbL7/i/GJAKqAjddXJ4p4G7Gdz7o"
            + "NNgYr4Rl8wh6lW+gtPF61JWdu5lFKcgUB7/jaqwBGKI+duPOJaDYSxhRMcoYFlNdq3I87IcaahkPOGLDugMVWEl/xturijO25sS7"
            + "rGr2/W2it9pSiMZtNxYIhOwO82NayuW1ELQu92jJxROqV8ZteUNHg/gBFFlZPTVsGwFhc42J4Vq1+n2c6KhJgCFY0xlXG+QRn1QA"
            + "FPF46O7i+8UU93aJpAiBgVxilB/Li2E7Xjq0J42mJQ7NzlLcdt0n5w0eWm6mFWgQ3d0pouN75RyETll/jHE+9aG3mBUkpIqWgjdG"
            + "n5jzVReMrcsDpMOnR4kmsbc3Dwu7+b3ADZqZjdhY3oM3xGJ6CHDJ3xC3/JjM/o2iAus2Inwms3LSh2cAFcrLVLtCoHwYoPun3ngF"
            + "4FE2pIXf1aatkCpR1tFg1XLWUxNh+Ko/G3wcfUJxakwm3nvH/iZeEp8wRzbsCjTJkdOpTacFKiR3imsCdV9n0X8FKiaND07Qwa1H"
            + "ME0wMTANBglghkgBZQMEAgEFAAQgJd7I5zFAS0vIM7Y737DE9rRoJQkTNMyVSVcj8YbSlkEEFFv4je+jK0JpQ17zu2UppnxbRRts"
            + "AgInEA==";

    private final Set<String> snippets = new HashSet<>();
    private final List<Upload> devices = new ArrayList<>();
    private final List<Upload> clients = new ArrayList<>();
    private final List<Upload> exceptions = new ArrayList<>();
    private int domainChecks;
    private HttpsServer server;
    private String[] savedTrust;

    public synchronized void addSnippet(String snippetId) {
        snippets.add(snippetId);
    }

    public void start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(KEY_STORE)), PASSWORD.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        // The first TLS provider, as the client gets it: under Robolectric that is Conscrypt, and
        // then the JDK's own TLS engine can't start.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        trust(keyStore);
    }

    /** The integration domain to hand to the library: host and port of this server. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "https://" + domain() + "/";
    }

    public void stop() {
        server.stop(0);
        String[] keys = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
        for (int i = 0; i < keys.length; i++) {
            if (savedTrust[i] == null) System.clearProperty(keys[i]);
            else System.setProperty(keys[i], savedTrust[i]);
        }
    }

    public synchronized int domainChecks() {
        return domainChecks;
    }

    public synchronized List<Upload> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<Upload> clients() {
        return new ArrayList<>(clients);
    }

    public synchronized List<Upload> exceptions() {
        return new ArrayList<>(exceptions);
    }

    private void trust(KeyStore keyStore) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("devicecheck", keyStore.getCertificate(keyStore.aliases().nextElement()));
        File file = File.createTempFile("devicecheck", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        savedTrust = new String[]{System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"), System.getProperty("javax.net.ssl.trustStoreType")};
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path[0].isEmpty()) {
                synchronized (this) {
                    domainChecks++;
                }
                answer(exchange, 200, "text/html", PAGE);
            } else if (!method.equals("PUT") || !path[0].equals("v1") || path.length < 3) {
                answer(exchange, 404, "application/json", "{\"error\":\"not found\"}");
            } else if (!"x-di-b".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                answer(exchange, 400, "application/json", "{\"error\":\"body not encoded\"}");
            } else {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                JsonObject body = JsonParser.parseString(
                        new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonObject();
                int status = store(path, body);
                answer(exchange, status, "application/json",
                        status == 200 ? "{\"status\":\"stored\"}" : "{\"error\":\"unknown snippet\"}");
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, "application/json", "{\"error\":\"bad request\"}");
        }
    }

    private synchronized int store(String[] path, JsonObject body) {
        if (path[1].equals("client") && path.length == 3) {
            String snippetId = body.get("v").getAsString();
            if (!snippets.contains(snippetId)) return 404;
            JsonObject device = JsonParser.parseString(new String(
                    Base64.getMimeDecoder().decode(body.get("d").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            clients.add(new Upload(snippetId, path[2], device,
                    body.has("l") ? body.get("l").getAsString() : null, body.get("va").getAsString()));
            return 200;
        }
        if (path.length != 4) return 404;
        if (path[2].equals("exception")) {
            exceptions.add(new Upload(path[1], path[3], body, null, null));
            return 200;
        }
        if (!path[2].equals("device") || !snippets.contains(path[1])) return 404;
        devices.add(new Upload(path[1], path[3], body, null, null));
        return 200;
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
