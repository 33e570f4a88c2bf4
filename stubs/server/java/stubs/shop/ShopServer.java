package stubs.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the shop's backend servers: the REST API (api.shopchannel.example), the
 * FACT-Finder search (search-new.shopchannel.example) and the Prudsys recommendations
 * (recommendations.shopchannel.example), as a real HTTP server on 127.0.0.1 at a
 * free port. The app reaches it through its one base-URL setting (common.ApiConfig.SERVER_PROPERTY
 * set to {@link #url()}), which puts the original host as the first path segment.
 * <p>
 * It keeps its own state: the API users it registered (and the keys derived from their tokens
 * with the shared salt), the digest nonces it handed out, the customer sessions opened by logins
 * and every request line received. Customers, campaigns, categories and products come from the
 * seed file shop-seed.json beside this class. REST calls other than the registration need digest
 * authentication with a registered user, as the real API does.
 */
public class ShopServer {

    public static final String SEED = "stubs/server/java/stubs/shop/shop-seed.json";

    static final String API_HOST = "api.shopchannel.example";
    private static final String SEARCH_HOST = "search-new.shopchannel.example";
    private static final String RECOMMENDATION_HOST = "recommendations.shopchannel.example";
    private static final String REALM = "shop-api";
    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^,\\s]*)");

    private final JsonObject seed;
    private final Map<String, String> apiKeys = new HashMap<>();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    /** The further calls of the API and the further servers, each part of the app's with its own state. */
    /** The Plus and parallel auctions, with the realtime channels' stand-in beside the HTTP port. */
    private final PlusRoutes plus = new PlusRoutes();
    private final List<Routes> routes = Arrays.<Routes>asList(new ErrorReportRoutes(), new ProductRoutes(), new ProductListRoutes(), new AuctionRoutes(), new ProgramRoutes(), new FormatRoutes(), new CartRoutes(), new AccountRoutes(), new SettingsRoutes(), new StreamRoutes(), plus, new PrebidRoutes(), new ImageRoutes());
    private HttpServer server;

    public ShopServer() {
        this(Paths.get(SEED));
    }

    public ShopServer(Path seedFile) {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + seedFile.toAbsolutePath(), e);
        }
    }

    /** Starts on a free port whose next port is free too, for the realtime stand-in. */
    public void start() {
        for (int attempt = 1; ; attempt++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the shop stand-in", e);
            }
            server.createContext("/", this::handle);
            server.start();
            try {
                plus.startRealtime(server.getAddress().getPort() + 1);
                return;
            } catch (IllegalStateException e) {
                server.stop(0);
                if (attempt == 10) {
                    throw e;
                }
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        plus.stopRealtime();
    }

    /** The realtime channels attached so far, in order. */
    public List<String> attachedChannels() {
        return plus.attachedChannels();
    }

    /** Number of app installations registered at the API. */
    public synchronized int registrationCount() {
        return apiKeys.size();
    }

    /** The customer id logged in under the session id, or null. */
    public synchronized String customerOfSession(String sessionId) {
        return sessions.get(sessionId);
    }

    /** Ends the session (a logout) and answers the customer id it had, or null. */
    synchronized String endSession(String sessionId) {
        return sessions.remove(sessionId);
    }

    /** Adds a registered customer, who can then log in as the seed's customers do. */
    synchronized void addCustomer(JsonObject customer) {
        seed.getAsJsonArray("customers").add(customer);
    }

    /** The part of the stand-in of the given class, for a test to tell it something or read its state. */
    public synchronized <T> T part(Class<T> type) {
        for (Routes part : routes) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        return null;
    }

    /** The request lines received so far, such as "GET /api.shopchannel.example/register/". */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawPath();
            synchronized (this) {
                received.add(exchange.getRequestMethod() + " " + raw);
            }
            String[] parts = raw.split("/", 3);
            String host = parts.length > 1 ? parts[1] : "";
            String path = parts.length > 2 ? "/" + parts[2] : "/";
            if (API_HOST.equals(host)) {
                api(exchange, path);
            } else if (SEARCH_HOST.equals(host)) {
                if (!route(exchange, host, path)) {
                    search(exchange, path, query(exchange));
                }
            } else if (RECOMMENDATION_HOST.equals(host)) {
                if (!route(exchange, host, path)) recommendations(exchange, query(exchange));
            } else if (!route(exchange, host, path)) {
                send(exchange, 404, error("unknown server " + host));
            }
        } finally {
            exchange.close();
        }
    }

    // REST API

    private void api(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.equals("/register/")) {
            send(exchange, 200, register());
            return;
        }
        if (!authenticated(exchange)) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                nonces.add(nonce);
            }
            exchange.getResponseHeaders().add("WWW-Authenticate",
                    "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonce + "\", algorithm=MD5");
            send(exchange, 401, error("authentication required"));
            return;
        }
        if (method.equals("POST") && path.equals("/customer/login/")) {
            send(exchange, 200, login(JsonParser.parseString(body(exchange)).getAsJsonObject()));
        } else if (method.equals("GET") && path.equals("/factfinder/campaigns")) {
            JsonObject answer = status("0");
            answer.add("campaigns", seed.get("campaigns"));
            send(exchange, 200, answer);
        } else if (!route(exchange, API_HOST, path)) {
            send(exchange, 404, error("no such call " + method + " " + path));
        }
    }

    private boolean route(HttpExchange exchange, String host, String path) throws IOException {
        for (Routes part : routes) {
            if (part.serve(this, exchange, host, exchange.getRequestMethod(), path)) {
                return true;
            }
        }
        return false;
    }

    /** The seed data: customers, campaigns, categories and products. */
    JsonObject seed() {
        return seed;
    }

    private synchronized JsonObject register() {
        String username = "app" + (apiKeys.size() + 1);
        String token = UUID.randomUUID().toString();
        apiKeys.put(username, md5(md5(token + "__" + seed.get("auth_salt").getAsString())));
        JsonObject answer = status("0");
        answer.addProperty("username", username);
        answer.addProperty("token", token);
        return answer;
    }

    private synchronized boolean authenticated(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> p = new HashMap<>();
        Matcher matcher = PARAMETER.matcher(header.substring(7));
        while (matcher.find()) {
            p.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
        }
        String key = apiKeys.get(p.get("username"));
        if (key == null || !nonces.contains(p.get("nonce")) || !exchange.getRequestURI().toString().equals(p.get("uri"))) {
            return false;
        }
        String ha1 = md5(p.get("username") + ":" + REALM + ":" + key);
        String ha2 = md5(exchange.getRequestMethod() + ":" + p.get("uri"));
        String expected = md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2);
        return expected.equals(p.get("response"));
    }

    /**
     * Checks a login by user name and password (sent base64-encoded) or by birthday-and-PIN and
     * zip code. A match opens the login's session for the customer and answers the profile.
     */
    private synchronized JsonObject login(JsonObject login) {
        for (JsonElement element : seed.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (matches(login, customer)) {
                String sessionId = string(login, "sessionid");
                if (sessionId != null) {
                    sessions.put(sessionId, string(customer, "customer_id"));
                }
                JsonObject answer = status("0");
                for (Map.Entry<String, JsonElement> field : customer.entrySet()) {
                    if (!field.getKey().equals("password") && !field.getKey().equals("userid")) {
                        answer.add(field.getKey(), field.getValue());
                    }
                }
                return answer;
            }
        }
        JsonObject answer = status("1");
        answer.addProperty("status_message", "The login data is not correct.");
        return answer;
    }

    private static boolean matches(JsonObject login, JsonObject customer) {
        String username = string(login, "username");
        String password = string(login, "password");
        if (username != null && password != null) {
            String plain;
            try {
                plain = new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return false;
            }
            return username.equalsIgnoreCase(string(customer, "username")) && plain.equals(string(customer, "password"));
        }
        String userid = string(login, "userid");
        return userid != null && userid.equals(string(customer, "userid"))
                && String.valueOf(string(login, "zipcode")).equals(string(customer, "invoice_zipcode"));
    }

    // FACT-Finder search

    /**
     * Search.ff without a query answers the catalogue's top categories as the first group; with a
     * query it answers the products whose title contains it ("*": all), limited to the category of
     * filterCategoryPathROOT if given. Suggest.ff answers the categories and
     * products whose name contains the query.
     */
    private void search(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String term = query.get("query");
        if (path.endsWith("/Search.ff")) {
            JsonObject result = new JsonObject();
            JsonArray groups = new JsonArray();
            JsonObject categories = new JsonObject();
            categories.addProperty("name", "Kategorie");
            categories.addProperty("type", "link");
            categories.add("elements", term == null ? seed.get("categories") : new JsonArray());
            groups.add(categories);
            String category = query.get("filterCategoryPathROOT");
            JsonArray records = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                boolean found = term != null && (term.equals("*") || contains(string(product, "titel_lang"), term));
                if (found && (category == null || product.getAsJsonArray("categories").contains(new JsonPrimitive(category)))) {
                    JsonObject record = new JsonObject();
                    record.add("record", product);
                    records.add(record);
                }
            }
            result.addProperty("resultCount", records.size());
            result.add("groups", groups);
            result.add("records", records);
            JsonObject answer = new JsonObject();
            answer.add("searchResult", result);
            send(exchange, 200, answer);
        } else if (path.endsWith("/Suggest.ff")) {
            JsonArray suggestions = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                if (term != null && contains(string(category, "name"), term)) {
                    JsonObject suggestion = suggestion(string(category, "name"), "category");
                    suggestion.add("searchParams", category.get("searchParams"));
                    suggestion.add("hitCount", category.get("recordCount"));
                    suggestions.add(suggestion);
                }
            }
            for (JsonElement element : seed.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (term != null && contains(string(product, "titel_lang"), term)) {
                    JsonObject suggestion = suggestion(string(product, "titel_lang"), "productName");
                    JsonObject attributes = new JsonObject();
                    attributes.add("id", product.get("ArtikelNr"));
                    attributes.add("masterId", product.get("Master_ArtikelNr"));
                    suggestion.add("attributes", attributes);
                    suggestion.add("image", product.get("BildURL"));
                    suggestions.add(suggestion);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("suggestions", suggestions);
            send(exchange, 200, answer);
        } else {
            send(exchange, 404, error("no such search " + path));
        }
    }

    private static JsonObject suggestion(String name, String type) {
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("name", name);
        suggestion.addProperty("type", type);
        return suggestion;
    }

    private static boolean contains(String text, String term) {
        return text != null && text.toLowerCase(Locale.GERMAN).contains(term.toLowerCase(Locale.GERMAN));
    }

    // Prudsys recommendations

    /**
     * A template request (parameter template) answers the seed's products as the recommendations
     * of box1; one naming a product (pid, the product detail's) answers the others of its
     * categories or brand, none for a product the catalogue doesn't know. An event (click, basket,
     * search, order) is only received.
     */
    private void recommendations(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject named = null;
        for (JsonObject product : part(ProductListRoutes.class).catalogue(this)) {
            if (string(product, "ArtikelNr").equals(query.get("pid"))) {
                named = product;
            }
        }
        JsonArray uids = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!query.containsKey("pid") || named != null && !product.get("ArtikelNr").equals(named.get("ArtikelNr")) && related(product, named)) {
                uids.add(product.get("ArtikelNr"));
            }
        }
        send(exchange, 200, query.containsKey("template") ? recommendations(query.get("template"), uids) : new JsonObject());
    }

    /** Whether the catalogue products share a category or their brand. */
    private static boolean related(JsonObject product, JsonObject other) {
        for (JsonElement category : other.getAsJsonArray("categories")) {
            if (product.getAsJsonArray("categories").contains(category)) {
                return true;
            }
        }
        return String.valueOf(string(product, "Marke")).equals(string(other, "Marke"));
    }

    /** The recommendation service's answer for the template: the given UIDs as the content of box1. */
    static JsonObject recommendations(String template, JsonArray uids) {
        JsonArray content = new JsonArray();
        for (JsonElement uid : uids) {
            JsonObject data = new JsonObject();
            data.add("UID", uid);
            JsonObject attributes = new JsonObject();
            attributes.addProperty("trackingtoken", template + "-" + content.size());
            JsonObject item = new JsonObject();
            item.add("data", data);
            item.add("attributes", attributes);
            content.add(item);
        }
        JsonObject box1 = new JsonObject();
        box1.add("content", content);
        JsonObject boxes = new JsonObject();
        boxes.add("box1", box1);
        JsonObject global = new JsonObject();
        global.addProperty("service", "recommendations");
        global.addProperty("location", template);
        JsonObject answer = new JsonObject();
        answer.add("globalattributes", global);
        answer.add("recommendations", boxes);
        return answer;
    }

    // helpers

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return Collections.unmodifiableMap(parameters);
    }

    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject status(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", code);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = status("1");
        answer.addProperty("status_message", message);
        return answer;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
