/*
 * Routes requests by host, method and path: the feed host answers GETs of /data (the running
 * auction wrapped in a one-element array) and /winners, and the API host answers the day
 * highlights, product details from the seed and the POSTs under /auction/. The seed is read once
 * from a relative path when the object is built, so the server has to be started from the folder
 * that path is relative to. The feed is a deep copy that bids change, while the seed's highlights,
 * products, coupons and payment methods stay as loaded. Every POST goes through the session and
 * auction checks before any bid, coupon or payment call. Bids, coupons, payment choices and both
 * feed reads lock this object, so a poll never sees a bid that is only half applied.
 */
package stubs.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The live auction part of the shop stand-in: the auction feed (auctiondata.shopchannel.example
 * /data and /winners, polled by the app's BidClientApi), the day offers, the details of the
 * auction's products and the REST calls of a bid (/auction/bid/, /auction/coupon/,
 * /auction/paymentmethod/).
 * <p>
 * It keeps one running price-drop auction, started from auction-seed.json. A bid of a logged-in
 * customer on the running auction takes the bid number of units off the amount left, puts the
 * customer's nickname at the top of the bidder list at the current price and raises the current
 * price by one price step; the feed shows that on its next poll. A bid for more units than are
 * left or than one order may take, on another auction or without a login session is refused with
 * a status code and a message, as is an unknown coupon or a second one of the same customer. A bid
 * taking the last units ends the auction, and its bidders become the winners; until then the
 * winners are those of the auction before (seed). A payment method the customer chooses after a bid
 * (one of the seed's, else refused) is kept and listed first in the customer's next bid answers.
 */
final class AuctionRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/auction-seed.json";
    private static final String FEED_HOST = "auctiondata.shopchannel.example";
    private static final String API_HOST = "api.shopchannel.example";

    private final JsonObject seed;
    private final JsonObject feed;
    private JsonObject winners;
    /** Per customer id: the coupon redeemed on the auction (once per customer). */
    private final Map<String, String> coupons = new HashMap<>();
    /** Per customer id: the code of the payment method chosen for the auction's bids. */
    private final Map<String, String> payments = new HashMap<>();

    AuctionRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
        feed = seed.getAsJsonObject("feed").deepCopy();
        winners = seed.getAsJsonObject("winners");
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (FEED_HOST.equals(host) && method.equals("GET")) {
            if (path.startsWith("/data")) {
                JsonArray answer = new JsonArray();
                synchronized (this) {
                    answer.add(feed.deepCopy());
                }
                send(exchange, answer);
                return true;
            }
            if (path.startsWith("/winners")) {
                synchronized (this) {
                    ShopServer.send(exchange, 200, winners);
                }
                return true;
            }
            return false;
        }
        if (!API_HOST.equals(host)) {
            return false;
        }
        if (method.equals("GET") && path.equals("/fetch/daily-highlights")) {
            JsonObject answer = ShopServer.status("0");
            answer.addProperty("date", java.time.LocalDate.now().toString());
            answer.add("highlights", seed.get("highlights"));
            ShopServer.send(exchange, 200, answer);
            return true;
        }
        if (method.equals("GET") && path.startsWith("/fetch/product/details/")) {
            String id = path.substring("/fetch/product/details/".length());
            for (JsonElement product : seed.getAsJsonArray("products")) {
                if (ShopServer.string(product.getAsJsonObject(), "product_id").equals(id)) {
                    JsonObject answer = product.getAsJsonObject().deepCopy();
                    answer.addProperty("status_code", "0");
                    ShopServer.send(exchange, 200, answer);
                    return true;
                }
            }
            return false;
        }
        if (!method.equals("POST") || !path.startsWith("/auction/")) {
            return false;
        }
        JsonObject request = JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject();
        String customer = shop.customerOfSession(ShopServer.string(request, "sessionid"));
        String auctionId = ShopServer.string(request, "auction_id");
        JsonObject answer;
        if (customer == null) {
            answer = refusal("2", "Bitte melden Sie sich an.");
        } else if (!String.valueOf(auctionId).equals(ShopServer.string(feed.getAsJsonObject("auction"), "auction_ID"))) {
            answer = refusal("3", "Diese Auktion ist beendet.");
        } else if (path.equals("/auction/bid/")) {
            answer = bid(shop, customer, request);
        } else if (path.equals("/auction/coupon/")) {
            answer = redeem(customer, request.get("coupon_id"));
        } else if (path.equals("/auction/paymentmethod/")) {
            answer = pay(customer, ShopServer.string(request, "payment_method"));
        } else {
            return false;
        }
        ShopServer.send(exchange, 200, answer);
        return true;
    }

    private synchronized JsonObject redeem(String customer, JsonElement coupon) {
        if (!seed.getAsJsonArray("coupons").contains(coupon)) {
            return refusal("4", "Der Gutschein ist nicht gültig.");
        }
        if (coupons.containsKey(customer)) {
            return refusal("4", "Sie haben bereits einen Gutschein eingelöst.");
        }
        coupons.put(customer, coupon.getAsString());
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("status_message", "Der Gutschein wurde eingelöst.");
        return answer;
    }

    private synchronized JsonObject pay(String customer, String payment) {
        for (JsonElement method : seed.getAsJsonArray("payment_methods")) {
            if (ShopServer.string(method.getAsJsonObject(), "Payment").equals(payment)) {
                payments.put(customer, payment);
                JsonObject answer = ShopServer.status("0");
                answer.addProperty("display_message", "Die Zahlungsart wurde geändert.");
                return answer;
            }
        }
        return refusal("6", "Diese Zahlungsart ist nicht möglich.");
    }

    private synchronized JsonObject bid(ShopServer shop, String customer, JsonObject request) {
        JsonObject auction = feed.getAsJsonObject("auction");
        int number = request.has("bid_number") ? request.get("bid_number").getAsInt() : 1;
        int left = auction.get("amount_left").getAsInt();
        String status = ShopServer.string(auction, "status");
        if (!status.equals("1") && !status.equals("2")) {
            return refusal("3", "Diese Auktion ist beendet.");
        }
        if (number < 1 || number > left || number > auction.get("maximal_order_amount").getAsInt()) {
            return refusal("5", "So viele Stück sind nicht mehr verfügbar.");
        }
        int price = auction.get("current_price").getAsInt();
        auction.addProperty("amount_left", String.valueOf(left - number));
        auction.addProperty("current_price", String.valueOf(price + auction.get("price_steps").getAsInt()));
        JsonArray bidders = new JsonArray();
        JsonObject bidder = new JsonObject();
        bidder.addProperty("nickname", nickname(shop, customer));
        bidder.addProperty("position", "1");
        bidder.addProperty("bid", String.valueOf(price));
        bidders.add(bidder);
        for (JsonElement element : auction.getAsJsonArray("bidlist")) {
            JsonObject other = element.getAsJsonObject().deepCopy();
            other.addProperty("position", String.valueOf(bidders.size() + 1));
            bidders.add(other);
        }
        auction.add("bidlist", bidders);
        if (left == number) {
            auction.addProperty("status", "3");
            winners = new JsonObject();
            winners.add("auctionId", auction.get("auction_ID"));
            winners.addProperty("auctionEndPrice", price);
            winners.addProperty("auctionEndTime", java.time.LocalTime.now().withNano(0).toString().substring(0, 5));
            JsonArray list = new JsonArray();
            for (JsonElement element : bidders) {
                JsonObject winner = new JsonObject();
                winner.add("nickname", element.getAsJsonObject().get("nickname"));
                winner.addProperty("bidPrice", element.getAsJsonObject().get("bid").getAsInt());
                list.add(winner);
            }
            winners.add("winners", list);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", 0);
        answer.addProperty("auction_type", 1);
        answer.addProperty("bid_number", number);
        answer.addProperty("bid_amount", price * number);
        answer.addProperty("current_price", price);
        if (request.has("variant_id")) {
            answer.add("variant_id", request.get("variant_id"));
        }
        JsonArray methods = seed.getAsJsonArray("payment_methods").deepCopy();
        for (int i = 1; i < methods.size(); i++) {
            if (ShopServer.string(methods.get(i).getAsJsonObject(), "Payment").equals(payments.get(customer))) {
                methods.set(0, methods.set(i, methods.get(0))); // the chosen method changes places with the first
            }
        }
        answer.add("payment_methods", methods);
        return answer;
    }

    private static String nickname(ShopServer shop, String customer) {
        for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
            JsonObject entry = element.getAsJsonObject();
            if (customer.equals(ShopServer.string(entry, "customer_id"))) {
                return ShopServer.string(entry, "firstname");
            }
        }
        return customer;
    }

    private static JsonObject refusal(String code, String message) {
        JsonObject answer = ShopServer.status(code);
        answer.addProperty("status_message", message);
        answer.addProperty("display_message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, JsonArray answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
