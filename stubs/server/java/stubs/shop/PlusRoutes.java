package stubs.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.realtime.RealtimeServer;

/**
 * The Plus auction and the parallel auctions of the shop stand-in: the auction service's bids
 * endpoint (auctions.shopchannel.example POST /v1/auctions/{id}/bids, authorised with the auction
 * key as bearer token) and the realtime channels the app follows, served by a
 * {@link RealtimeServer} beside the HTTP port.
 * <p>
 * It keeps the running Plus auction and three parallel auctions, started from plus-seed.json. A
 * Plus bid of a known customer (by contact id) on the running Plus auction takes its quantity off
 * the amount left and publishes the auction on the Plus channel (AuctionAmountIncreased, or
 * AuctionStopped when nothing is left). A parallel bid of at least the auction's minimum bid and
 * at most its maximum becomes the leading bid: the current end price becomes the amount, the
 * minimum the amount + 1; the auction is published on the public channel with the bidder's state
 * and private channel, the bidder gets AuctionLeadingBid and the bidder before AuctionOverbidden
 * on their private channels ("public:customer-{contact id}"). A bid for more than is left, below
 * the minimum, above the maximum, on an auction not running or of an unknown customer is refused
 * with status "error" and a message; a wrong key gets 401. Attaching a channel delivers its
 * current state: the Plus auction, each parallel auction, or the customer's last private message.
 */
final class PlusRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/plus-seed.json";
    private static final String HOST = "auctions.shopchannel.example";
    private static final Pattern BIDS = Pattern.compile("/v1/auctions/(\\d+)/bids");
    private static final String PRIVATE_PREFIX = "public:customer-";
    /** The end dates in the service's format, in this machine's time zone. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject seed;
    private final String plusChannel;
    private final String parallelChannel;
    private final JsonObject plus;
    private final Map<Long, JsonObject> parallel = new LinkedHashMap<>();
    /** Per parallel auction, the contact id of the leading bidder. */
    private final Map<Long, String> leaders = new HashMap<>();
    /** Per private channel, its last message. */
    private final Map<String, JsonObject> privateMessages = new HashMap<>();
    private final RealtimeServer realtime = new RealtimeServer(this::current);

    PlusRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
        plusChannel = "public:" + seed.get("plus_key").getAsString();
        parallelChannel = "public:" + seed.get("parallel_key").getAsString();
        plus = seed.getAsJsonObject("plus").deepCopy();
        plus.addProperty("date_end", LocalDateTime.now().plusMinutes(10).format(DATE));
        for (JsonElement element : seed.getAsJsonArray("parallel")) {
            JsonObject auction = element.getAsJsonObject().deepCopy();
            auction.addProperty("date_end", LocalDateTime.now().plusMinutes(auction.remove("duration_minutes").getAsLong()).format(DATE));
            parallel.put(auction.get("id").getAsLong(), auction);
        }
    }

    /** Starts the realtime channels' stand-in on the port (the shop stand-in's port + 1). */
    void startRealtime(int port) {
        realtime.start(port);
    }

    void stopRealtime() {
        realtime.stop();
    }

    List<String> attachedChannels() {
        return realtime.attached();
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        Matcher bids = BIDS.matcher(path);
        if (!HOST.equals(host) || !method.equals("POST") || !bids.matches()) {
            return false;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String key = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        JsonObject bid = JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject();
        long auctionId = Long.parseLong(bids.group(1));
        if (key.equals(seed.get("plus_key").getAsString())) {
            ShopServer.send(exchange, 200, plusBid(shop, auctionId, bid));
        } else if (key.equals(seed.get("parallel_key").getAsString())) {
            ShopServer.send(exchange, 200, parallelBid(shop, auctionId, bid));
        } else {
            ShopServer.send(exchange, 401, answer("error", "Unbekannter Auktionsschlüssel"));
        }
        return true;
    }

    private JsonObject plusBid(ShopServer shop, long auctionId, JsonObject bid) {
        JsonObject published;
        String name;
        synchronized (this) {
            JsonObject runtime = plus.getAsJsonObject("runtime").getAsJsonObject("auction");
            int left = runtime.get("amount_left").getAsInt();
            int quantity = bid.get("quantity").getAsInt();
            if (customer(shop, ShopServer.string(bid, "customer_id")) == null) {
                return answer("error", "Unbekannter Kunde");
            }
            if (auctionId != plus.get("id").getAsLong() || !"3".equals(ShopServer.string(plus, "state"))) {
                return answer("error", "Diese Auktion läuft nicht mehr");
            }
            if (quantity < 1 || quantity > left || quantity > plus.get("quantity_articles_per_bid").getAsInt()) {
                return answer("error", "Nur noch " + left + " Stück verfügbar");
            }
            runtime.addProperty("amount_left", left - quantity);
            runtime.getAsJsonObject("stocks").addProperty("stock", left - quantity);
            if (left == quantity) {
                plus.addProperty("state", "5");
            }
            name = left == quantity ? "AuctionStopped" : "AuctionAmountIncreased";
            published = plusMessage();
        }
        realtime.publish(plusChannel, name, published);
        return answer("success", "Gebot angenommen");
    }

    private JsonObject parallelBid(ShopServer shop, long auctionId, JsonObject bid) {
        String contactId = ShopServer.string(bid, "customer_id");
        int amount = Math.round(bid.get("amount").getAsFloat());
        JsonObject published;
        String before;
        JsonObject leading;
        JsonObject overbidden = null;
        synchronized (this) {
            JsonObject auction = parallel.get(auctionId);
            if (customer(shop, contactId) == null) {
                return answer("error", "Unbekannter Kunde");
            }
            if (auction == null || !"3".equals(ShopServer.string(auction, "state"))) {
                return answer("error", "Diese Auktion läuft nicht mehr");
            }
            JsonObject runtime = auction.getAsJsonObject("runtime").getAsJsonObject("auction");
            int minimum = runtime.get("dynamic_amount_bid_min").getAsInt();
            int maximum = auction.get("amount_bid_max").getAsInt();
            if (amount < minimum) {
                return answer("error", "Das Mindestgebot ist " + minimum + " €");
            }
            if (amount > maximum) {
                return answer("error", "Das Höchstgebot ist " + maximum + " €");
            }
            runtime.addProperty("current_end_price", amount);
            runtime.addProperty("dynamic_amount_bid_min", amount + 1);
            before = leaders.put(auctionId, contactId);
            leading = privateMessage(bid, auctionId, amount);
            privateMessages.put(PRIVATE_PREFIX + contactId, RealtimeServer.message("AuctionLeadingBid", leading));
            if (before != null && !before.equals(contactId)) {
                overbidden = privateMessage(bid, auctionId, amount);
                overbidden.addProperty("customer_id", Long.parseLong(before));
                privateMessages.put(PRIVATE_PREFIX + before, RealtimeServer.message("AuctionOverbidden", overbidden));
            }
            published = parallelMessage(auction, contactId);
        }
        realtime.publish(parallelChannel, "AuctionStarted", published);
        realtime.publish(PRIVATE_PREFIX + contactId, "AuctionLeadingBid", leading);
        if (overbidden != null) {
            realtime.publish(PRIVATE_PREFIX + before, "AuctionOverbidden", overbidden);
        }
        return answer("success", "Gebot angenommen");
    }

    /** The messages a channel delivers on attach: its current state. */
    private synchronized List<JsonObject> current(String channel) {
        List<JsonObject> messages = new ArrayList<>();
        if (channel.equals(plusChannel)) {
            messages.add(RealtimeServer.message("AuctionStarted", plusMessage()));
        } else if (channel.equals(parallelChannel)) {
            for (JsonObject auction : parallel.values()) {
                messages.add(RealtimeServer.message("AuctionStarted", parallelMessage(auction, null)));
            }
        } else if (privateMessages.containsKey(channel)) {
            messages.add(privateMessages.get(channel).deepCopy());
        }
        return messages;
    }

    private JsonObject plusMessage() {
        JsonObject data = new JsonObject();
        data.add("auction", plus.deepCopy());
        data.add("socket", null);
        return data;
    }

    /** The auction as the public channel sends it, with the bidder's state when a bid made it. */
    private JsonObject parallelMessage(JsonObject auction, String contactId) {
        JsonObject copy = auction.deepCopy();
        if (contactId != null) {
            JsonObject customer = new JsonObject();
            customer.addProperty("current_bid_amount", copy.getAsJsonObject("runtime").getAsJsonObject("auction").get("current_end_price").getAsInt());
            customer.addProperty("has_winning_bid", false);
            customer.addProperty("has_leading_bid", contactId.equals(leaders.get(auction.get("id").getAsLong())));
            customer.addProperty("is_overbidden", false);
            customer.addProperty("realtime_channel", "customer-" + contactId);
            JsonObject context = new JsonObject();
            context.add("customer", customer);
            copy.getAsJsonObject("runtime").add("context", context);
        }
        JsonObject data = new JsonObject();
        data.add("auction", copy);
        return data;
    }

    private static JsonObject privateMessage(JsonObject bid, long auctionId, int amount) {
        JsonObject message = new JsonObject();
        message.addProperty("id", System.nanoTime());
        message.addProperty("auction_id", auctionId);
        message.addProperty("customer_id", bid.get("customer_id").getAsLong());
        message.addProperty("amount", amount);
        message.add("product_id", bid.get("product_id"));
        message.add("quantity", bid.get("quantity"));
        message.add("sales_channel", bid.get("sales_channel"));
        JsonObject data = new JsonObject();
        data.add("bid", message);
        return data;
    }

    private static JsonObject customer(ShopServer shop, String contactId) {
        for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
            if (element.getAsJsonObject().get("contact_id").getAsString().equals(contactId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }
}
