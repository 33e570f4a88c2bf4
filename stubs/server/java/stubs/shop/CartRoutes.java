/*
 * Routes PayPal's NVP endpoint and approval page first (the approval page answers any method),
 * then the shop API calls by method and path. A PayPal purchase runs SetExpressCheckout, which
 * opens a token, then the approval page, which links back with the token and payer id, then
 * GetExpressCheckoutDetails and DoExpressCheckoutPayment, which records a transaction id. Checkout
 * then accepts that id once only. Checkout tests the session, the required address fields, the
 * cart lines and the payment method before it looks at stock, so a failed field answer never takes
 * any stock. A successful checkout lowers the stock and files the order under an id numbered
 * across all customers. The methods that change or read the shared maps lock this object.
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the cart and checkout calls of the REST API (api.shopchannel.example) and for
 * PayPal's Express Checkout (the NVP API at api-3t.paypal.example and the buyer's approval page at
 * www.paypal.example). Incentives, coupons, payment methods, cities, streets and the PayPal buyer
 * come from cart-seed.json beside this class, the products and their stock from product-seed.json
 * (whose details ProductRoutes serves) and the customers from shop-seed.json.
 * <p>
 * State: the stock left per product variant, the orders placed per customer, and the PayPal
 * checkouts SetExpressCheckout opened (the amount and return URLs under a new token) with the
 * payments done on them. A checkout is taken only from the customer logged in
 * under the request's session, with a complete invoice address, a payment method offered for the
 * cart and enough stock; otherwise it is answered with the failing fields (status 1) or the sold
 * out products (status 2), as the real API does.
 */
final class CartRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/cart-seed.json";

    private static final String API_HOST = "api.shopchannel.example";
    private static final String PAYPAL_API_HOST = "api-3t.paypal.example";
    private static final String PAYPAL_WEB_HOST = "www.paypal.example";

    private final JsonObject seed;
    private final JsonArray products;
    private final Map<String, Long> stock = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    /** PayPal checkouts per token: the buyer with the amount and the return URLs. */
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    /** PayPal transaction ids per checkout token, once paid. */
    private final Map<String, String> payments = new HashMap<>();
    private final Set<String> usedTransactions = new HashSet<>();

    CartRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
            products = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ProductRoutes.SEED)), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("products");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seeds " + SEED + ", " + ProductRoutes.SEED, e);
        }
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            stock.put(ShopServer.string(product, "product_variant_id"), product.get("stock_total").getAsLong());
            if (product.has("variants") && product.get("variants").isJsonArray()) {
                for (JsonElement variant : product.getAsJsonArray("variants")) {
                    stock.put(ShopServer.string(variant.getAsJsonObject(), "product_variant_id"), variant.getAsJsonObject().get("stock").getAsLong());
                }
            }
        }
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (PAYPAL_API_HOST.equals(host) && method.equals("POST") && path.equals("/nvp/")) {
            sendText(exchange, "text/plain", paypal(form(ShopServer.body(exchange))));
            return true;
        }
        if (PAYPAL_WEB_HOST.equals(host) && path.equals("/cgi-bin/webscr")) {
            sendText(exchange, "text/html", approvalPage(ShopServer.query(exchange).get("token")));
            return true;
        }
        if (!API_HOST.equals(host)) {
            return false;
        }
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("/fetch/product/list/")) {
            ShopServer.send(exchange, 200, productList(ShopServer.query(exchange).get("products")));
        } else if (method.equals("GET") && path.equals("/proxy/ces-incentive-service")) {
            sendArray(exchange, incentives(exchange.getRequestURI().getRawQuery()));
        } else if (method.equals("POST") && path.equals("/check/couponcode/")) {
            ShopServer.send(exchange, 200, coupon(JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject()));
        } else if (method.equals("POST") && path.equals("/fetch/paymentmethods/")) {
            ShopServer.send(exchange, 200, paymentMethods(JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject()));
        } else if (method.equals("GET") && path.startsWith("/fetch/city/") && parts.length == 5) {
            ShopServer.send(exchange, 200, lookup("cities", "resultcount", parts[3], parts[4]));
        } else if (method.equals("GET") && path.startsWith("/fetch/street/") && parts.length == 5) {
            ShopServer.send(exchange, 200, lookup("streets", "resultcount", parts[3], parts[4]));
        } else if (method.equals("POST") && path.equals("/checkout/")) {
            ShopServer.send(exchange, 200, checkout(shop, JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject()));
        } else {
            return false;
        }
        return true;
    }

    /** The orders placed by the customer so far, oldest first. */
    synchronized List<JsonObject> ordersOf(String customerId) {
        return new ArrayList<>(orders.getOrDefault(customerId, new ArrayList<>()));
    }

    // products and incentives

    private JsonObject product(String id) {
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            if (id.equals(ShopServer.string(product, "product_id")) || id.equals(ShopServer.string(product, "product_variant_id"))) {
                return product;
            }
        }
        return null;
    }

    /** The products of the list's variant ids (product id and "00000"), with the stock left. */
    private synchronized JsonObject productList(String ids) {
        JsonArray found = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject product = product(id.trim());
                if (product != null) {
                    JsonObject item = product.deepCopy();
                    item.addProperty("stock", stock.get(ShopServer.string(product, "product_variant_id")));
                    found.add(item);
                }
            }
        }
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("resultcount", found.size());
        answer.add("products", found);
        return answer;
    }

    /** The incentives that name one of the asked products (productIds[]=...). */
    private JsonArray incentives(String rawQuery) throws UnsupportedEncodingException {
        Set<String> asked = new HashSet<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String key = URLDecoder.decode(pair.substring(0, Math.max(pair.indexOf('='), 0)), "UTF-8");
            if (key.equals("productIds[]")) {
                asked.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("incentives")) {
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("productIds")) {
                if (asked.contains(id.getAsString())) {
                    answer.add(element);
                    break;
                }
            }
        }
        return answer;
    }

    // coupons and payment methods

    /** A known code whose minimum cart value the cart reaches is valid; else status 1 with the reason. */
    private JsonObject coupon(JsonObject validation) {
        String code = ShopServer.string(validation, "value");
        double cartValue = amount(ShopServer.string(validation, "cartvalue"));
        for (JsonElement element : seed.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (code != null && code.trim().equalsIgnoreCase(ShopServer.string(coupon, "code"))) {
                double minimum = coupon.get("min_cart_value").getAsDouble();
                if (cartValue < minimum) {
                    JsonObject answer = ShopServer.error(String.format(java.util.Locale.GERMANY,
                            "Der Gutschein gilt ab einem Warenwert von %.2f €.", minimum));
                    answer.add("errorfields", array("cartvalue"));
                    return answer;
                }
                JsonObject answer = ShopServer.status("0");
                answer.addProperty("status_message", "Gutschein " + ShopServer.string(coupon, "code") + " eingelöst.");
                answer.add("coupon_id", coupon.get("code"));
                answer.add("coupon_desc", coupon.get("desc"));
                answer.addProperty("coupon_discount", coupon.has("discount") ? coupon.get("discount").getAsDouble() : 0);
                if (coupon.has("value")) {
                    answer.add("coupon_value", coupon.get("value"));
                }
                return answer;
            }
        }
        JsonObject answer = ShopServer.error("Der Gutscheincode ist ungültig.");
        answer.add("errorfields", array("value"));
        return answer;
    }

    /** The seed's payment methods whose maximum (in cents) the cart amount doesn't pass. */
    private JsonObject paymentMethods(JsonObject request) {
        long amount = request.has("amount") ? request.get("amount").getAsLong() : 0;
        JsonArray methods = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("payment_methods")) {
            JsonObject method = element.getAsJsonObject();
            if (!method.has("max_amount") || amount <= method.get("max_amount").getAsLong()) {
                JsonObject variant = new JsonObject();
                variant.add("code", method.get("code"));
                variant.add("information", method.get("information"));
                methods.add(variant);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", 0);
        answer.add("paymentmethods", methods);
        return answer;
    }

    private JsonObject lookup(String list, String countKey, String country, String zipcode) {
        JsonArray found = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject();
            if (country.equalsIgnoreCase(ShopServer.string(entry, "country")) && zipcode.equals(ShopServer.string(entry, "zipcode"))) {
                found.add(entry);
            }
        }
        JsonObject answer = ShopServer.status("0");
        answer.addProperty(countKey, found.size());
        answer.add(list, found);
        return answer;
    }

    // checkout

    private synchronized JsonObject checkout(ShopServer shop, JsonObject order) {
        String customerId = ShopServer.string(order, "customerid");
        String sessionId = ShopServer.string(order, "sessionid");
        if (customerId == null || !customerId.equals(shop.customerOfSession(sessionId))) {
            return failed("sessionid");
        }
        JsonObject customer = customer(shop, customerId);
        List<String> missing = new ArrayList<>();
        for (JsonElement field : seed.getAsJsonArray("required_address_fields")) {
            String value = ShopServer.string(customer, field.getAsString());
            if (value == null || value.trim().isEmpty()) {
                missing.add(field.getAsString());
            }
        }
        JsonArray lines = order.has("products") ? order.getAsJsonArray("products") : new JsonArray();
        if (lines.size() == 0) {
            missing.add("products");
        }
        String payment = ShopServer.string(order, "payment_method");
        boolean offered = false;
        for (JsonElement element : seed.getAsJsonArray("payment_methods")) {
            offered |= element.getAsJsonObject().get("code").getAsString().equals(payment);
        }
        if (!offered) {
            missing.add("payment_method");
        } else if ("P".equals(payment)) {
            String transaction = ShopServer.string(order, "paypal_transaction_id");
            if (transaction == null || !payments.containsValue(transaction) || usedTransactions.contains(transaction)) {
                missing.add("paypal_transaction_id");
            }
        }
        if (!missing.isEmpty()) {
            return failed(missing.toArray(new String[0]));
        }
        JsonArray soldOut = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            Long left = stock.get(ShopServer.string(line, "product_id"));
            if (left == null || left < line.get("amount").getAsLong()) {
                soldOut.add(ShopServer.string(line, "product_id"));
            }
        }
        if (soldOut.size() > 0) {
            JsonObject answer = ShopServer.status("2");
            answer.addProperty("status_message", "products sold out");
            JsonArray lists = new JsonArray();
            lists.add(soldOut);
            answer.add("products_sold_out", lists);
            return answer;
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String variant = ShopServer.string(line, "product_id");
            stock.put(variant, stock.get(variant) - line.get("amount").getAsLong());
        }
        if ("P".equals(payment)) {
            usedTransactions.add(ShopServer.string(order, "paypal_transaction_id"));
        }
        int number = 0;
        for (List<JsonObject> placed : orders.values()) {
            number += placed.size();
        }
        String cartId = "SC-" + (10001 + number);
        JsonObject placed = order.deepCopy();
        placed.addProperty("shoppingcart_id", cartId);
        orders.computeIfAbsent(customerId, id -> new ArrayList<>()).add(placed);
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("status_message", "Bestellung angenommen");
        answer.addProperty("shoppingcart_id", cartId);
        return answer;
    }

    private static JsonObject customer(ShopServer shop, String customerId) {
        for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
            if (customerId.equals(ShopServer.string(element.getAsJsonObject(), "customer_id"))) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject failed(String... fields) {
        JsonObject answer = ShopServer.error("missing or invalid fields");
        answer.add("errorfields", array(fields));
        return answer;
    }

    // PayPal Express Checkout (NVP)

    private synchronized String paypal(Map<String, String> request) throws UnsupportedEncodingException {
        Map<String, String> answer = new LinkedHashMap<>();
        String method = request.get("METHOD");
        JsonObject checkout = checkouts.get(request.get("TOKEN"));
        // The credentials are only tested for being present. PayPal authenticates the API user,
        // password and signature and answers 10002 when they don't match.
        if (isBlank(request.get("USER")) || isBlank(request.get("PWD")) || isBlank(request.get("SIGNATURE"))) {
            return nvpError(answer, "10002", "Security header is not valid");
        }
        if ("SetExpressCheckout".equals(method)) {
            // Tokens here are sequential numbers, one for every SetExpressCheckout call, so they
            // can be predicted. PayPal issues tokens that cannot be guessed.
            String token = "EC-" + (4000001 + checkouts.size());
            checkout = seed.getAsJsonObject("paypal").getAsJsonObject("buyer").deepCopy();
            checkout.addProperty("amount", request.get("PAYMENTREQUEST_0_AMT"));
            checkout.addProperty("return_url", request.get("RETURNURL"));
            checkout.addProperty("cancel_url", request.get("CANCELURL"));
            checkouts.put(token, checkout);
            answer.put("TOKEN", token);
            answer.put("ACK", "Success");
            return nvp(answer);
        }
        if (checkout == null) {
            return nvpError(answer, "10410", "Invalid token");
        }
        answer.put("TOKEN", request.get("TOKEN"));
        // The buyer's details and PAYERID are returned whether or not the approval page was
        // visited. PayPal returns the payer id only after the buyer has approved.
        if ("GetExpressCheckoutDetails".equals(method)) {
            answer.put("ACK", "Success");
            answer.put("PAYMENTREQUEST_0_AMT", ShopServer.string(checkout, "amount"));
            answer.put("PAYERID", ShopServer.string(checkout, "payer_id"));
            answer.put("EMAIL", ShopServer.string(checkout, "email"));
            answer.put("SHIPTOSTREET", ShopServer.string(checkout, "ship_to_street"));
            answer.put("SHIPTOCITY", ShopServer.string(checkout, "ship_to_city"));
            answer.put("SHIPTOZIP", ShopServer.string(checkout, "ship_to_zip"));
            answer.put("SHIPTOCOUNTRYCODE", ShopServer.string(checkout, "ship_to_country"));
        } else if ("DoExpressCheckoutPayment".equals(method)) {
            if (!ShopServer.string(checkout, "payer_id").equals(request.get("PAYERID"))) {
                return nvpError(answer, "10406", "The PayerID value is invalid");
            }
            if (payments.containsKey(request.get("TOKEN"))) {
                return nvpError(answer, "10415", "Transaction already completed for this token");
            }
            String transaction = "TX" + (9000001 + payments.size());
            payments.put(request.get("TOKEN"), transaction);
            answer.put("ACK", "Success");
            answer.put("PAYMENTINFO_0_TRANSACTIONID", transaction);
            answer.put("PAYMENTINFO_0_AMT", request.get("PAYMENTREQUEST_0_AMT"));
            answer.put("PAYMENTINFO_0_CURRENCYCODE", request.get("PAYMENTREQUEST_0_CURRENCYCODE"));
            answer.put("PAYMENTINFO_0_PAYMENTSTATUS", "Completed");
        } else {
            return nvpError(answer, "81002", "Method Specified is not Supported");
        }
        return nvp(answer);
    }

    /** The approval page PayPal shows the buyer: pay (back to the checkout's return URL) or cancel. */
    private synchronized String approvalPage(String token) throws UnsupportedEncodingException {
        JsonObject checkout = checkouts.get(token);
        if (checkout == null) {
            return "<html><body><p>Dieser Zahlungsvorgang ist ungültig.</p></body></html>";
        }
        String pay = ShopServer.string(checkout, "return_url") + "?token=" + URLEncoder.encode(token, "UTF-8") + "&PayerID=" + ShopServer.string(checkout, "payer_id");
        return "<html><body><h1>PayPal</h1><p>Angemeldet als " + ShopServer.string(checkout, "email") + "</p>"
                + "<p>Betrag: " + ShopServer.string(checkout, "amount") + " EUR</p>"
                + "<p><a id=\"pay\" href=\"" + pay + "\">Jetzt zahlen</a></p>"
                + "<p><a id=\"cancel\" href=\"" + ShopServer.string(checkout, "cancel_url") + "?token=" + URLEncoder.encode(token, "UTF-8") + "\">Abbrechen</a></p></body></html>";
    }

    private static String nvpError(Map<String, String> answer, String code, String message) throws UnsupportedEncodingException {
        answer.put("ACK", "Failure");
        answer.put("L_ERRORCODE0", code);
        answer.put("L_SHORTMESSAGE0", message);
        return nvp(answer);
    }

    /**
     * Answers carry only the fields put into the map. PayPal's NVP answers always add TIMESTAMP,
     * CORRELATIONID, VERSION and BUILD as well.
     */
    private static String nvp(Map<String, String> values) throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(value.getKey()).append('=').append(URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
        }
        return text.toString();
    }

    // helpers

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /** A price as the app sends it ("29,99" or "29.99"), or 0. */
    private static double amount(String text) {
        if (text == null) {
            return 0;
        }
        String number = text.replaceAll("[^0-9,.]", "");
        if (number.contains(",")) {
            number = number.replace(".", "").replace(',', '.');
        }
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonArray array(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static void sendArray(HttpExchange exchange, JsonArray answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendText(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
