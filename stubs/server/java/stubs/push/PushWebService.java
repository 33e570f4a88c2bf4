package stubs.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the push web service of the push SDK (com.melvarel.sdk), the server that
 * SMSettings.WebServiceUrl points at. A real HTTP server on 127.0.0.1 that keeps its own state:
 * one account (client id and API key, checked on every call, and the key that encrypts its
 * pushes), the devices registered with their infos and the events each sent, and the in-app
 * messages and contents it serves (seeded with addInAppMessage/addInAppContent).
 * Routes, below url(): POST devices, POST devices/{id}/events, GET devices/{id}/encryptionkey,
 * GET devices/{id}/inappmessages, GET devices/{id}/inappcontents.
 */
public class PushWebService {

    /**
     * A registered device: its infos as last reported, the events it sent, and the ids of the
     * messages and contents it opened.
     */
    public static class Device {
        public final String id;
        public final Map<String, String> infos = new LinkedHashMap<>();
        public final List<JsonObject> events = new ArrayList<>();
        public final Set<String> opened = new LinkedHashSet<>();

        Device(String id) {
            this.id = id;
        }

        /**
         * The events of this type, in the order received.
         */
        public synchronized List<JsonObject> events(String type) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject event : events) {
                if (event.get("Type").getAsString().equals(type)) found.add(event);
            }
            return found;
        }
    }

    public final String clientId;
    public final String apiKey;
    /**
     * Base64 AES key with which this service encrypts the pushes of its account
     */
    public final String encryptionKey;

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<JsonObject> inAppMessages = new ArrayList<>();
    private final List<JsonObject> inAppContents = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public PushWebService(String clientId, String apiKey) {
        this.clientId = clientId;
        this.apiKey = apiKey;
        this.encryptionKey = randomBase64(32);
    }

    public PushWebService start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobilepush/api/", this::handle);
        // The app reaches it through its server setting (common.ApiConfig), its host first in the path.
        server.createContext("/mobile.slgnt.eu/mobilepush/api/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobilepush/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addInAppMessage(String json) {
        inAppMessages.add(JsonParser.parseString(json).getAsJsonObject());
    }

    public synchronized void addInAppContent(String json) {
        inAppContents.add(JsonParser.parseString(json).getAsJsonObject());
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices.values());
    }

    public synchronized Device device(String id) {
        return devices.get(id);
    }

    /**
     * A new token for an encrypted push: the Base64 initialisation vector sent in the push's
     * "encrypt" object.
     */
    public String newEncryptionToken() {
        return randomBase64(16);
    }

    /**
     * A text of an encrypted push, as this service sends it: Base64 of AES/CBC/PKCS5Padding with
     * the account's key and the push's token.
     */
    public String encrypt(String text, String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(encryptionKey), "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(token)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String answer;
        try {
            String[] path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length()).split("/");
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                if (!clientId.equals(exchange.getRequestHeaders().getFirst("X-Client-Id"))
                        || !apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
                    code = 401;
                    answer = error("Unknown account");
                } else if (path.length == 1 && path[0].equals("devices") && method.equals("POST")) {
                    Device device = register(JsonParser.parseString(body).getAsJsonObject());
                    code = device != null ? 200 : 404;
                    answer = device != null ? deviceAnswer(device) : error("Unknown device");
                } else if (path.length == 3 && path[0].equals("devices") && devices.containsKey(path[1])) {
                    Device device = devices.get(path[1]);
                    code = 200;
                    if (path[2].equals("events") && method.equals("POST")) {
                        answer = addEvent(device, JsonParser.parseString(body).getAsJsonObject());
                    } else if (path[2].equals("encryptionkey") && method.equals("GET")) {
                        JsonObject json = new JsonObject();
                        json.addProperty("EncryptionKey", encryptionKey);
                        answer = json.toString();
                    } else if (path[2].equals("inappmessages") && method.equals("GET")) {
                        answer = toArray(inAppMessages);
                    } else if (path[2].equals("inappcontents") && method.equals("GET")) {
                        answer = toArray(inAppContents);
                    } else {
                        code = 404;
                        answer = error("No such route");
                    }
                } else {
                    code = 404;
                    answer = error("Unknown device or route");
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = error("Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    /**
     * A SetInfo without DeviceId registers a new device; with one it updates that device's infos.
     */
    private Device register(JsonObject setInfo) {
        Device device;
        if (setInfo.has("DeviceId")) {
            device = devices.get(setInfo.get("DeviceId").getAsString());
            if (device == null) return null;
        } else {
            device = new Device("device-" + (devices.size() + 1));
            devices.put(device.id, device);
        }
        if (setInfo.has("Infos")) {
            for (Map.Entry<String, JsonElement> info : setInfo.getAsJsonObject("Infos").entrySet()) {
                device.infos.put(info.getKey(), info.getValue().getAsString());
            }
        }
        JsonObject event = setInfo.deepCopy();
        event.addProperty("Type", "SetInfo");
        synchronized (device) {
            device.events.add(event);
        }
        return device;
    }

    private String addEvent(Device device, JsonObject event) {
        synchronized (device) {
            device.events.add(event);
        }
        if (event.get("Type").getAsString().equals("PushOpened") && event.has("PushId")) {
            device.opened.add(event.get("PushId").getAsString());
        }
        JsonObject json = new JsonObject();
        json.addProperty("Status", "OK");
        return json.toString();
    }

    private String deviceAnswer(Device device) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", device.id);
        json.addProperty("device_id", device.id);
        return json.toString();
    }

    private static String toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array.toString();
    }

    private static String error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("Error", message);
        return json.toString();
    }

    private String randomBase64(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String read(InputStream input) throws IOException {
        return new String(input.readAllBytes(), StandardCharsets.UTF_8);
    }
}
