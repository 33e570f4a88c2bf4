package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Stand-in for the calls of the show-format pages, the moderator pages and the show reminders.
 * The formats' detail pages, the moderators' profiles and the customers' reminders at the start come
 * from format-seed.json beside this class; the moderators' names and slogans from the programme's
 * program-seed.json (whose list ProgramRoutes answers). Reminders are kept per customer.
 * <ul>
 * <li>GET /show/formats/{id}: the format's detail page as the one entry of contents; none for an
 * unknown format.</li>
 * <li>GET /fetch/moderator/data/{id}: the moderator's profile; 404 for an unknown moderator.</li>
 * <li>GET /reminder/show/{session}: the reminders of the session's customer; POST with
 * {"pkh3_id": "101,103"} adds the show formats named (a format the programme doesn't know gives "1"
 * and adds nothing); POST .../delete with {"pkh3_id": "101"} removes one ("1" if the customer has no
 * such reminder). A session that is not logged in gives "2".</li>
 * <li>media.shopchannel.example /moderators/{id}_{small|large}.png: the moderator's picture, a
 * plain square in the moderator's colour.</li>
 * </ul>
 */
final class FormatRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/format-seed.json";

    private static final String API_HOST = "api.shopchannel.example";
    private static final String MEDIA_HOST = "media.shopchannel.example";
    private static final Pattern FORMAT = Pattern.compile("/show/formats/(\\d+)");
    private static final Pattern MODERATOR = Pattern.compile("/fetch/moderator/data/(\\d+)/?");
    private static final Pattern REMINDERS = Pattern.compile("/reminder/show/([^/]*)(/delete)?/?");
    private static final Pattern PICTURE = Pattern.compile("/moderators/(\\d+)_(small|large)\\.png");

    private final JsonObject seed;
    private final JsonObject programme;
    /** The reminded show format ids per customer id. */
    private final Map<String, Set<Integer>> reminders = new HashMap<>();

    FormatRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
            programme = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ProgramRoutes.SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("reminders").entrySet()) {
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
            reminders.put(entry.getKey(), ids);
        }
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (MEDIA_HOST.equals(host)) {
            Matcher picture = PICTURE.matcher(path);
            if (!picture.matches() || !seed.getAsJsonObject("moderator_details").has(picture.group(1))) {
                return false;
            }
            picture(exchange, seed.getAsJsonObject("moderator_details").getAsJsonObject(picture.group(1)), picture.group(2).equals("large") ? 480 : 240);
            return true;
        }
        if (!API_HOST.equals(host)) {
            return false;
        }
        Matcher format = FORMAT.matcher(path);
        Matcher moderator = MODERATOR.matcher(path);
        Matcher reminder = REMINDERS.matcher(path);
        if (method.equals("GET") && format.matches()) {
            JsonArray contents = new JsonArray();
            if (seed.getAsJsonObject("contents").has(format.group(1))) {
                contents.add(seed.getAsJsonObject("contents").get(format.group(1)));
            }
            JsonObject answer = ShopServer.status("0");
            answer.add("contents", contents);
            ShopServer.send(exchange, 200, answer);
        } else if (method.equals("GET") && moderator.matches()) {
            JsonObject detail = moderator(Integer.parseInt(moderator.group(1)));
            ShopServer.send(exchange, detail == null ? 404 : 200, detail == null ? ShopServer.error("no such moderator " + moderator.group(1)) : detail);
        } else if (reminder.matches() && (method.equals("GET") && reminder.group(2) == null || method.equals("POST"))) {
            String customer = shop.customerOfSession(reminder.group(1));
            if (customer == null) {
                JsonObject answer = ShopServer.status("2");
                answer.addProperty("status_message", "The session is not logged in.");
                ShopServer.send(exchange, 200, answer);
            } else if (method.equals("GET")) {
                ShopServer.send(exchange, 200, reminders(customer));
            } else {
                String ids = ShopServer.string(JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject(), "pkh3_id");
                ShopServer.send(exchange, 200, reminder.group(2) == null ? add(customer, ids) : delete(customer, ids));
            }
        } else {
            return false;
        }
        return true;
    }

    private JsonObject moderator(int id) {
        JsonObject details = seed.getAsJsonObject("moderator_details").getAsJsonObject(String.valueOf(id));
        for (JsonElement element : programme.getAsJsonArray("moderators")) {
            JsonObject moderator = element.getAsJsonObject();
            if (details != null && moderator.get("id").getAsInt() == id) {
                JsonObject answer = moderator.deepCopy();
                for (Map.Entry<String, JsonElement> field : details.entrySet()) {
                    answer.add(field.getKey(), field.getValue());
                }
                answer.addProperty("picture_small", "https://" + MEDIA_HOST + "/moderators/" + id + "_small.png");
                answer.addProperty("picture_large", "https://" + MEDIA_HOST + "/moderators/" + id + "_large.png");
                return answer;
            }
        }
        return null;
    }

    private synchronized JsonObject reminders(String customer) {
        JsonArray list = new JsonArray();
        for (int id : reminders.getOrDefault(customer, new LinkedHashSet<>())) {
            JsonObject item = new JsonObject();
            item.addProperty("pkh3_id", id);
            list.add(item);
        }
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("resultcount", list.size());
        answer.add("reminders", list);
        return answer;
    }

    private synchronized JsonObject add(String customer, String ids) {
        Set<Integer> added = new LinkedHashSet<>();
        for (String id : String.valueOf(ids).split(",")) {
            if (!isFormat(id.trim())) {
                return ShopServer.error("no such show format " + id.trim());
            }
            added.add(Integer.parseInt(id.trim()));
        }
        reminders.computeIfAbsent(customer, c -> new LinkedHashSet<>()).addAll(added);
        return reminders(customer);
    }

    private synchronized JsonObject delete(String customer, String id) {
        Set<Integer> ids = reminders.get(customer);
        if (ids == null || !String.valueOf(id).trim().matches("\\d+") || !ids.remove(Integer.parseInt(id.trim()))) {
            return ShopServer.error("no reminder for show format " + id);
        }
        return reminders(customer);
    }

    private boolean isFormat(String id) {
        for (JsonElement format : programme.getAsJsonArray("formats")) {
            if (id.equals(format.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void picture(HttpExchange exchange, JsonObject details, int size) throws IOException {
        ImageRoutes.square(exchange, Color.decode(ShopServer.string(details, "colour")), size);
    }
}
