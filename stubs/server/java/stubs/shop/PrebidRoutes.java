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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Stand-in for the prebid calls of the REST API (api.shopchannel.example): every customer's
 * prebids on coming auctions, kept per customer and started from prebid-seed.json (the auctions
 * with their product, info and end counted in hours from the stand-in's start; the prebids per
 * customer id).
 * <ul>
 * <li>GET /customer/prebid/{session}: the prebids of the session's customer ("status" 2 and none
 * for a session that is not logged in).</li>
 * <li>POST /prebid (auction_id, bid_amount in cents, quantity, sessionid): places the customer's
 * prebid on the auction or replaces the one there; "status" 1 for an unknown auction, an amount or
 * quantity not above 0 or an auction that has ended.</li>
 * <li>POST /prebid/delete (auction_id, sessionid): removes the customer's prebid on the auction;
 * "status" 1 if there is none.</li>
 * <li>GET media.tvshop.example/generated/product/1/273_273_75/{product}_00001.jpg: the thumbnail of
 * an auction's product, a square in the auction's colour (sent as PNG).</li>
 * </ul>
 */
final class PrebidRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/prebid-seed.json";

    private static final String API_HOST = "api.shopchannel.example";
    private static final String LIST = "/customer/prebid/";
    private static final String MEDIA_HOST = "media.tvshop.example";
    private static final Pattern THUMBNAIL = Pattern.compile("/generated/product/1/273_273_75/(\\d+)_00001\\.jpg");

    private final Map<Long, JsonObject> auctions = new HashMap<>();
    private final Map<Long, Date> ends = new HashMap<>();
    /** The prebids per customer id, each with auction_id, price (euros), quantity and status. */
    private final Map<String, List<JsonObject>> prebids = new HashMap<>();

    PrebidRoutes() {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("auctions")) {
            JsonObject auction = element.getAsJsonObject();
            long id = auction.get("auction_id").getAsLong();
            auctions.put(id, auction);
            ends.put(id, new Date(now + auction.get("ends_in_hours").getAsLong() * 3600000L));
        }
        for (Map.Entry<String, JsonElement> customer : seed.getAsJsonObject("prebids").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement prebid : customer.getValue().getAsJsonArray()) {
                list.add(prebid.getAsJsonObject().deepCopy());
            }
            prebids.put(customer.getKey(), list);
        }
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        Matcher thumbnail = THUMBNAIL.matcher(path);
        if (host.equals(MEDIA_HOST) && method.equals("GET") && thumbnail.matches()) {
            return thumbnail(exchange, Long.parseLong(thumbnail.group(1)));
        }
        if (!host.equals(API_HOST)) {
            return false;
        }
        if (method.equals("GET") && path.startsWith(LIST)) {
            ShopServer.send(exchange, 200, list(shop.customerOfSession(path.substring(LIST.length()))));
        } else if (method.equals("POST") && path.equals("/prebid")) {
            JsonObject body = JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject();
            ShopServer.send(exchange, 200, place(shop.customerOfSession(ShopServer.string(body, "sessionid")), body));
        } else if (method.equals("POST") && path.equals("/prebid/delete")) {
            JsonObject body = JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject();
            ShopServer.send(exchange, 200, delete(shop.customerOfSession(ShopServer.string(body, "sessionid")), body));
        } else {
            return false;
        }
        return true;
    }

    private synchronized JsonObject list(String customer) {
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        answer.addProperty("status", customer == null ? 2 : 0);
        if (customer != null) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (JsonObject prebid : prebids.getOrDefault(customer, new ArrayList<>())) {
                long id = prebid.get("auction_id").getAsLong();
                JsonObject auction = auctions.get(id);
                JsonObject item = prebid.deepCopy();
                item.add("variant_id", auction.get("variant_id"));
                item.add("name", auction.get("name"));
                item.add("info", auction.get("info"));
                item.addProperty("end_date", iso.format(ends.get(id)));
                items.add(item);
            }
        }
        answer.add("prebids", items);
        return answer;
    }

    private synchronized JsonObject place(String customer, JsonObject body) {
        if (customer == null) {
            return result(2, "not logged in");
        }
        long id = Long.parseLong(ShopServer.string(body, "auction_id"));
        long cents = Long.parseLong(ShopServer.string(body, "bid_amount"));
        int quantity = Integer.parseInt(ShopServer.string(body, "quantity"));
        if (!auctions.containsKey(id) || !ends.get(id).after(new Date())) {
            return result(1, "auction " + id + " takes no prebids");
        }
        if (cents <= 0 || quantity <= 0) {
            return result(1, "amount and quantity must be above 0");
        }
        List<JsonObject> list = prebids.computeIfAbsent(customer, k -> new ArrayList<>());
        list.removeIf(prebid -> prebid.get("auction_id").getAsLong() == id);
        JsonObject prebid = new JsonObject();
        prebid.addProperty("auction_id", id);
        prebid.addProperty("price", cents / 100);
        prebid.addProperty("quantity", quantity);
        prebid.addProperty("status", 0);
        list.add(prebid);
        return result(0, "saved");
    }

    private synchronized JsonObject delete(String customer, JsonObject body) {
        if (customer == null) {
            return result(2, "not logged in");
        }
        long id = Long.parseLong(ShopServer.string(body, "auction_id"));
        boolean removed = prebids.getOrDefault(customer, new ArrayList<>()).removeIf(prebid -> prebid.get("auction_id").getAsLong() == id);
        return removed ? result(0, "deleted") : result(1, "no prebid on auction " + id);
    }

    private boolean thumbnail(HttpExchange exchange, long productId) throws IOException {
        for (JsonObject auction : auctions.values()) {
            if (auction.get("variant_id").getAsLong() / 100000L == productId) {
                ImageRoutes.square(exchange, Color.decode(ShopServer.string(auction, "colour")), 273);
                return true;
            }
        }
        return false;
    }

    private static JsonObject result(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }
}
