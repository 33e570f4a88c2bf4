package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the calls of the settings screens: the customer's data and its changes, the orders
 * with their positions, cancellation and parcel tracking, and the live chat page. Orders, balances
 * and tracking events come from settings-seed.json beside this class; changes are kept per customer
 * (data changes go into the shop's customer, so the next login answers them too).
 * <ul>
 * <li>GET /customer/data/{session}: the profile and balance of the session's customer; "2" for a
 * session that is not logged in (as for every call with a session).</li>
 * <li>POST /customer/update/: the fields sent for the customer of customerid. An e-mail without
 * "@" and ".", an e-mail of another customer or a password (base64) shorter than 6 characters
 * give "1" with the field in errorfields; nothing different from the stored data gives "14".</li>
 * <li>GET /customer/orders/{session}/{days}/{states}: the customer's orders, newest first.</li>
 * <li>GET /customer/order/details/{order}/{session}: the order's positions ("1" for an order not
 * the customer's).</li>
 * <li>POST /customer/order/cancel/{order}/{position}/{session}: a position that can still be
 * cancelled (cancellation_status 0) goes to 1, in progress; else "1".</li>
 * <li>tracking.shopchannel.example /track/{id}: the parcel's events as a page;
 * livechat.example /popup.html: the chat page; www.shopchannel.example /agb.pdf and
 * /datenschutz.pdf: one-page PDFs with the document's title.</li>
 * </ul>
 */
final class SettingsRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/settings-seed.json";

    private static final String API_HOST = "api.shopchannel.example";
    private static final String TRACKING_HOST = "tracking.shopchannel.example";
    private static final String LIVECHAT_HOST = "livechat.example";
    private static final String LEGAL_HOST = "www.shopchannel.example";
    /** The legal documents (path: title) the settings' links open. */
    private static final Map<String, String> LEGAL = new HashMap<>();

    static {
        LEGAL.put("/agb.pdf", "Allgemeine Geschaeftsbedingungen");
        LEGAL.put("/datenschutz.pdf", "Datenschutzerklaerung");
    }
    /** Update keys of the app and the customer field each one changes. */
    private static final String[][] FIELDS = {
            {"email", "email"}, {"phone_number", "phone1"}, {"newsletter_flg", "newsletter_flag"},
            {"interaction_mail_flg", "interaction_mail_flag"}, {"delivery_option", "delivery_option"},
            {"salutation", "salutation"}, {"name", "firstname"}, {"surname", "surname"}, {"birthdate", "birthdate"},
            {"delivery_street", "delivery_street"}, {"delivery_street_number", "delivery_street_number"},
            {"delivery_additional", "delivery_additional"}, {"delivery_zip", "delivery_zipcode"},
            {"delivery_city", "delivery_city"}, {"delivery_country", "delivery_country"},
            {"invoice_street", "invoice_street"}, {"invoice_street_number", "invoice_street_number"},
            {"invoice_additional", "invoice_additional"}, {"invoice_zip", "invoice_zipcode"},
            {"invoice_city", "invoice_city"}, {"invoice_country", "invoice_country"}};

    private final JsonObject seed;

    SettingsRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (TRACKING_HOST.equals(host) && path.startsWith("/track/")) {
            page(exchange, tracking(path.substring(7)));
            return true;
        }
        if (LIVECHAT_HOST.equals(host) && path.equals("/popup.html")) {
            page(exchange, "<html><body><h1>Live-Chat</h1><p>Unser Kundenservice ist gleich für Sie da.</p></body></html>");
            return true;
        }
        if (LEGAL_HOST.equals(host) && LEGAL.containsKey(path)) {
            pdf(exchange, LEGAL.get(path));
            return true;
        }
        if (!API_HOST.equals(host)) {
            return false;
        }
        String[] parts = path.split("/");
        if (method.equals("POST") && path.equals("/customer/update/")) {
            ShopServer.send(exchange, 200, update(shop, JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject()));
        } else if (method.equals("GET") && path.startsWith("/customer/data/") && parts.length == 4) {
            JsonObject customer = customerOfSession(shop, parts[3]);
            ShopServer.send(exchange, 200, customer == null ? notLoggedIn() : data(customer));
        } else if (method.equals("GET") && path.startsWith("/customer/orders/") && parts.length == 6) {
            JsonObject customer = customerOfSession(shop, parts[3]);
            ShopServer.send(exchange, 200, customer == null ? notLoggedIn() : orders(customer));
        } else if (method.equals("GET") && path.startsWith("/customer/order/details/") && parts.length == 6) {
            JsonObject customer = customerOfSession(shop, parts[5]);
            ShopServer.send(exchange, 200, customer == null ? notLoggedIn() : details(customer, parts[4]));
        } else if (method.equals("POST") && path.startsWith("/customer/order/cancel/") && parts.length == 7) {
            JsonObject customer = customerOfSession(shop, parts[6]);
            ShopServer.send(exchange, 200, customer == null ? notLoggedIn() : cancel(customer, parts[4], parts[5]));
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject customerOfSession(ShopServer shop, String sessionId) {
        String id = shop.customerOfSession(sessionId);
        return id == null ? null : customer(shop, id);
    }

    private static JsonObject customer(ShopServer shop, String customerId) {
        synchronized (shop) {
            for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
                if (customerId.equals(ShopServer.string(element.getAsJsonObject(), "customer_id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject notLoggedIn() {
        JsonObject answer = ShopServer.status("2");
        answer.addProperty("status_message", "The session is not logged in.");
        return answer;
    }

    private synchronized JsonObject data(JsonObject customer) {
        JsonObject answer = ShopServer.status("0");
        String[][] keys = {{"customer_id", "customer_id"}, {"salutation", "salutation"}, {"name", "firstname"},
                {"surname", "surname"}, {"username", "username"}, {"email", "email"}, {"phone_number", "phone1"},
                {"invoice_street", "invoice_street"}, {"invoice_street_number", "invoice_street_number"},
                {"invoice_zip", "invoice_zipcode"}, {"invoice_city", "invoice_city"}, {"invoice_country", "invoice_country"}};
        for (String[] key : keys) {
            answer.add(key[0], customer.get(key[1]));
        }
        JsonElement balance = seed.getAsJsonObject("balances").get(ShopServer.string(customer, "customer_id"));
        answer.addProperty("balance", balance == null ? 0 : balance.getAsDouble());
        return answer;
    }

    private JsonObject update(ShopServer shop, JsonObject update) {
        String customerId = ShopServer.string(update, "customerid");
        JsonObject customer = customerId == null ? null : customer(shop, customerId);
        if (customer == null) {
            return invalid("customerid");
        }
        synchronized (shop) {
            Map<String, String> changes = new HashMap<>();
            for (String[] field : FIELDS) {
                String value = ShopServer.string(update, field[0]);
                if (update.has(field[0]) && !String.valueOf(value).equals(String.valueOf(ShopServer.string(customer, field[1])))) {
                    changes.put(field[1], value);
                }
            }
            String email = changes.get("email");
            if (email != null && (!email.contains("@") || !email.contains(".") || otherCustomerHas(shop, customer, email))) {
                return invalid("email");
            }
            String password = ShopServer.string(update, "password");
            if (password != null) {
                String plain;
                try {
                    plain = new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    plain = "";
                }
                if (plain.length() < 6) {
                    return invalid("password");
                }
                if (!plain.equals(ShopServer.string(customer, "password"))) {
                    changes.put("password", plain);
                }
            }
            if (changes.isEmpty()) {
                JsonObject answer = ShopServer.status("14");
                answer.addProperty("status_message", "Nothing was changed.");
                return answer;
            }
            for (Map.Entry<String, String> change : changes.entrySet()) {
                if (change.getKey().equals("delivery_option")) {
                    customer.addProperty("delivery_option", Integer.parseInt(change.getValue()));
                } else {
                    customer.addProperty(change.getKey(), change.getValue());
                }
            }
        }
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("customerid", customerId);
        return answer;
    }

    private static boolean otherCustomerHas(ShopServer shop, JsonObject customer, String email) {
        for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
            JsonObject other = element.getAsJsonObject();
            if (other != customer && email.equalsIgnoreCase(ShopServer.string(other, "email"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject invalid(String field) {
        JsonObject answer = ShopServer.error("The data is not valid.");
        JsonArray fields = new JsonArray();
        fields.add(field);
        answer.add("errorfields", fields);
        return answer;
    }

    private JsonArray ordersOf(JsonObject customer) {
        JsonArray orders = seed.getAsJsonObject("orders").getAsJsonArray(ShopServer.string(customer, "customer_id"));
        return orders == null ? new JsonArray() : orders;
    }

    private synchronized JsonObject orders(JsonObject customer) {
        JsonArray list = new JsonArray();
        for (JsonElement element : ordersOf(customer)) {
            JsonObject order = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"order_id", "order_date", "status", "payment_method"}) {
                entry.add(key, order.get(key));
            }
            double goods = 0;
            double shipping = 0;
            for (JsonElement position : order.getAsJsonArray("positions")) {
                JsonObject p = position.getAsJsonObject();
                goods += p.get("gross_price").getAsDouble();
                String coupon = ShopServer.string(p, "coupon_value");
                goods += coupon == null || coupon.isEmpty() ? 0 : Double.parseDouble(coupon);
                shipping = Math.max(shipping, p.get("shipping_costs").getAsDouble());
            }
            entry.addProperty("total", String.format(Locale.GERMANY, "%.2f €", goods + shipping));
            list.add(entry);
        }
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("resultcount", list.size());
        answer.add("orders", list);
        return answer;
    }

    private JsonObject order(JsonObject customer, String orderId) {
        for (JsonElement element : ordersOf(customer)) {
            if (orderId.equals(ShopServer.string(element.getAsJsonObject(), "order_id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized JsonObject details(JsonObject customer, String orderId) {
        JsonObject order = order(customer, orderId);
        if (order == null) {
            return ShopServer.error("No such order.");
        }
        JsonArray positions = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("positions")) {
            JsonObject position = element.getAsJsonObject().deepCopy();
            position.addProperty("order_id", orderId);
            position.add("date", order.get("order_date"));
            String tracking = ShopServer.string(position, "tracking_id");
            if (tracking != null) {
                position.addProperty("tracking_link", "http://" + TRACKING_HOST + "/track/" + tracking);
            }
            positions.add(position);
        }
        JsonObject answer = ShopServer.status("0");
        answer.addProperty("resultcount", positions.size());
        answer.add("positions", positions);
        return answer;
    }

    private synchronized JsonObject cancel(JsonObject customer, String orderId, String position) {
        JsonObject order = order(customer, orderId);
        if (order != null) {
            for (JsonElement element : order.getAsJsonArray("positions")) {
                JsonObject p = element.getAsJsonObject();
                if (position.equals(p.get("position").getAsString()) && p.get("cancellation_status").getAsInt() == 0) {
                    p.addProperty("cancellation_status", 1);
                    return ShopServer.status("0");
                }
            }
        }
        return ShopServer.error("The position cannot be cancelled.");
    }

    private synchronized String tracking(String id) {
        JsonArray events = seed.getAsJsonObject("tracking").getAsJsonArray(id);
        StringBuilder page = new StringBuilder("<html><body><h1>Sendung ").append(id).append("</h1>");
        if (events == null) {
            page.append("<p>Keine Sendung mit dieser Nummer.</p>");
        } else {
            page.append("<ul>");
            for (JsonElement event : events) {
                page.append("<li>").append(event.getAsString()).append("</li>");
            }
            page.append("</ul>");
        }
        return page.append("</body></html>").toString();
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** A one-page PDF showing the title. */
    private static void pdf(HttpExchange exchange, String title) throws IOException {
        String content = "BT /F1 18 Tf 50 750 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
