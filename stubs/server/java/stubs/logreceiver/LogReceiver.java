package stubs.logreceiver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the remote log server that HttpLiveLogger posts to: a local HTTP server on
 * 127.0.0.1. Each POSTed JSON batch is stored; a GET answers the stored batches as a JSON array.
 */
public class LogReceiver {

    private final List<String> batches = new ArrayList<>();

    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logs", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logs";
    }

    public void stop() {
        server.stop(0);
    }

    /** The batches received so far, in arrival order. */
    public synchronized List<String> batches() {
        return new ArrayList<>(batches);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod())) {
                batches.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = "{}";
            } else {
                answer = "[" + String.join(",", batches) + "]";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
