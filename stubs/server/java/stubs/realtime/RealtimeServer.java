package stubs.realtime;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * A stand-in for the Ably realtime service the app's channels use (io.ably ably-java): a WebSocket
 * server on 127.0.0.1 speaking the part of Ably's JSON realtime protocol the client uses. A
 * connection is answered with CONNECTED and kept alive with HEARTBEATs; ATTACH of a named channel
 * is answered with ATTACHED followed by the channel's current messages (asked from the owner, like
 * a channel's persisted last messages), DETACH with DETACHED, CLOSE with CLOSED. {@link #publish}
 * sends a MESSAGE to every connection attached to the channel; messages the client publishes are
 * acknowledged and passed on to the channel's other subscribers. Message data is sent as JSON
 * text with the encoding "json", as Ably does for JSON objects.
 * <p>
 * The app points its Ably client options at it through its one server setting: the setting's
 * host, and the port beside the setting's port (the setting's port + 1), without TLS.
 */
public final class RealtimeServer {

    private static final int HEARTBEAT = 0, ACK = 1, CONNECTED = 4, DISCONNECT = 5, CLOSE = 7, CLOSED = 8,
            ATTACH = 10, ATTACHED = 11, DETACH = 12, DETACHED = 13, MESSAGE = 15;

    /** The channel's current messages, each an object with "name" and "data", sent after ATTACHED. */
    private final Function<String, List<JsonObject>> current;
    private final Map<String, Set<WebSocket>> channels = new HashMap<>();
    private final Map<WebSocket, String> connectionIds = new HashMap<>();
    private final List<String> attached = new ArrayList<>();
    private final Timer heartbeats = new Timer("realtime-heartbeats", true);
    private Server server;
    private long serial;

    public RealtimeServer(Function<String, List<JsonObject>> current) {
        this.current = current;
    }

    /** Listens on the port; returns once it is bound. */
    public void start(int port) {
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server.setReuseAddr(true);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS) || server.failure != null) {
                throw new IllegalStateException("Cannot start the realtime stand-in on port " + port, server.failure);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        heartbeats.schedule(new TimerTask() {
            @Override
            public void run() {
                for (WebSocket connection : connections()) {
                    send(connection, action(HEARTBEAT));
                }
            }
        }, 5000, 5000);
    }

    public void stop() {
        heartbeats.cancel();
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The channels attached so far, in order, such as "public:35A7CBDBD488826EFE8FC6705339C586". */
    public synchronized List<String> attached() {
        return new ArrayList<>(attached);
    }

    /** Sends the message to every connection attached to the channel. */
    public void publish(String channel, String name, JsonObject data) {
        List<WebSocket> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(channels.getOrDefault(channel, Collections.emptySet()));
        }
        for (WebSocket connection : subscribers) {
            send(connection, encoded(channel, message(name, data)));
        }
    }

    /** A message of a channel, as the owner's current messages are given. */
    public static JsonObject message(String name, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("name", name);
        message.add("data", data);
        return message;
    }

    private synchronized List<WebSocket> connections() {
        return new ArrayList<>(connectionIds.keySet());
    }

    private void receive(WebSocket connection, String text) {
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        int action = in.has("action") ? in.get("action").getAsInt() : -1;
        String channel = in.has("channel") ? in.get("channel").getAsString() : null;
        if (action == HEARTBEAT) {
            JsonObject out = action(HEARTBEAT);
            if (in.has("id")) out.add("id", in.get("id"));
            send(connection, out);
        } else if (action == ATTACH && channel != null) {
            synchronized (this) {
                channels.computeIfAbsent(channel, c -> new HashSet<>()).add(connection);
                attached.add(channel);
            }
            JsonObject out = action(ATTACHED);
            out.addProperty("channel", channel);
            out.addProperty("flags", 0);
            send(connection, out);
            for (JsonObject message : current.apply(channel)) {
                send(connection, encoded(channel, message));
            }
        } else if (action == DETACH && channel != null) {
            synchronized (this) {
                channels.getOrDefault(channel, new HashSet<>()).remove(connection);
            }
            JsonObject out = action(DETACHED);
            out.addProperty("channel", channel);
            send(connection, out);
        } else if (action == MESSAGE && channel != null) {
            JsonObject ack = action(ACK);
            ack.add("msgSerial", in.get("msgSerial"));
            ack.addProperty("count", 1);
            send(connection, ack);
            List<WebSocket> others;
            synchronized (this) {
                others = new ArrayList<>(channels.getOrDefault(channel, Collections.emptySet()));
            }
            // The publishing connection is left out of the relay, unlike Ably, which by default
            // (echoMessages true) also delivers a connection's own messages back to it.
            others.remove(connection);
            for (WebSocket other : others) {
                // Nothing is added to the relayed copy, while Ably sets the publisher's
                // connectionId and a timestamp on each message it delivers.
                JsonObject out = in.deepCopy();
                out.remove("msgSerial");
                send(other, out);
            }
        } else if (action == CLOSE || action == DISCONNECT) {
            if (action == CLOSE) send(connection, action(CLOSED));
            connection.close();
        }
    }

    private JsonObject encoded(String channel, JsonObject message) {
        JsonObject encoded = new JsonObject();
        encoded.add("name", message.get("name"));
        JsonElement data = message.get("data");
        if (data != null && (data.isJsonObject() || data.isJsonArray())) {
            encoded.addProperty("data", data.toString());
            encoded.addProperty("encoding", "json");
        } else if (data != null) {
            encoded.add("data", data);
        }
        JsonArray messages = new JsonArray();
        messages.add(encoded);
        JsonObject out = action(MESSAGE);
        out.addProperty("channel", channel);
        synchronized (this) {
            out.addProperty("id", "stand-in:" + serial++);
        }
        out.addProperty("connectionId", "stand-in");
        out.addProperty("timestamp", System.currentTimeMillis());
        out.add("messages", messages);
        return out;
    }

    private static JsonObject action(int action) {
        JsonObject out = new JsonObject();
        out.addProperty("action", action);
        return out;
    }

    private static void send(WebSocket connection, JsonObject out) {
        if (connection.isOpen()) {
            connection.send(out.toString());
        }
    }

    private final class Server extends WebSocketServer {

        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Server(InetSocketAddress address) {
            super(address);
        }

        /**
         * Any connection is answered with CONNECTED without its key or token being looked at,
         * unlike Ably, which refuses a connection whose credentials it cannot verify.
         */
        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
            String id;
            synchronized (RealtimeServer.this) {
                id = "connection-" + (connectionIds.size() + 1) + "-" + System.nanoTime();
                connectionIds.put(connection, id);
            }
            JsonObject details = new JsonObject();
            details.addProperty("connectionKey", id + "!key");
            details.addProperty("maxIdleInterval", 15000);
            details.addProperty("connectionStateTtl", 120000);
            details.addProperty("maxMessageSize", 65536);
            JsonObject out = action(CONNECTED);
            out.addProperty("connectionId", id);
            out.add("connectionDetails", details);
            send(connection, out);
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
            synchronized (RealtimeServer.this) {
                connectionIds.remove(connection);
                for (Set<WebSocket> subscribers : channels.values()) {
                    subscribers.remove(connection);
                }
            }
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
            receive(connection, message);
        }

        @Override
        public void onMessage(WebSocket connection, ByteBuffer message) {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            receive(connection, new String(bytes, StandardCharsets.UTF_8));
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
            if (connection == null) {
                failure = e;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
