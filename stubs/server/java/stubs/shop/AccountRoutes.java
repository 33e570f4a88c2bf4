package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the account calls of the REST API (api.shopchannel.example): registration, logout
 * and password reset. Registered customers join the shop's customers, so they can log in through
 * POST /customer/login/ as the seed's customers do, and a password reset gives the customer a new
 * password (the one the reset mail would carry).
 * <ul>
 * <li>POST /customer/register/: e-mail, password (base64, as the app encodes it), name, surname,
 * birthdate, invoice zip and city are required (status "2" with the missing fields as errorfields);
 * a known e-mail gives "14", an advertiser id that is no customer's id "1"; else "0" and the new
 * customer_id.</li>
 * <li>POST /customer/logout/: ends the session of sessionid ("0"), "1" for an unknown session.</li>
 * <li>POST /customer/password: e-mail and birthdate (dd.MM.yyyy or ddMMyy) of a customer set a new
 * password and "mail" it ("0"); no such customer gives "1".</li>
 * </ul>
 */
final class AccountRoutes implements Routes {

    private static final String API_HOST = "api.shopchannel.example";
    private static final String[] REQUIRED = {"email", "password", "name", "surname", "birthdate", "invoice_zip", "invoice_city"};
    private static final String[] BIRTHDATE_FORMATS = {"yyyy-MM-dd", "dd.MM.yyyy", "ddMMyy"};

    private int registered;

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (!API_HOST.equals(host) || !method.equals("POST")) {
            return false;
        }
        if (path.equals("/customer/register/")) {
            ShopServer.send(exchange, 200, register(shop, body(exchange)));
        } else if (path.equals("/customer/logout/")) {
            String sessionId = ShopServer.string(body(exchange), "sessionid");
            ShopServer.send(exchange, 200, sessionId != null && shop.endSession(sessionId) != null
                    ? ShopServer.status("0") : ShopServer.error("The session is not logged in."));
        } else if (path.equals("/customer/password")) {
            ShopServer.send(exchange, 200, resetPassword(shop, body(exchange)));
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject();
    }

    private JsonObject register(ShopServer shop, JsonObject register) {
        JsonArray missing = new JsonArray();
        for (String field : REQUIRED) {
            String value = ShopServer.string(register, field);
            if (value == null || value.trim().isEmpty()) {
                missing.add(field);
            }
        }
        if (missing.size() > 0) {
            JsonObject answer = ShopServer.error("Required fields are missing.");
            answer.add("errorfields", missing);
            return answer;
        }
        String email = ShopServer.string(register, "email");
        String advertiser = ShopServer.string(register, "advertiser_id");
        synchronized (shop) {
            if (customer(shop, "email", email) != null) {
                return status("14", "A customer with this e-mail exists.");
            }
            if (advertiser != null && !advertiser.isEmpty() && customer(shop, "customer_id", advertiser) == null) {
                return status("1", "The advertiser id is no customer's.");
            }
            String customerId = String.valueOf(200001 + registered++);
            JsonObject customer = new JsonObject();
            customer.addProperty("username", email);
            customer.addProperty("password", new String(Base64.getDecoder().decode(ShopServer.string(register, "password")), StandardCharsets.UTF_8));
            customer.addProperty("customer_id", customerId);
            customer.addProperty("contact_id", "K-" + customerId);
            customer.add("salutation", register.get("salutation"));
            customer.add("firstname", register.get("name"));
            customer.add("surname", register.get("surname"));
            customer.addProperty("email", email);
            customer.add("birthdate", register.get("birthdate"));
            customer.add("phone1", register.get("phone_number"));
            customer.add("invoice_street", register.get("invoice_street"));
            customer.add("invoice_street_number", register.get("invoice_street_number"));
            customer.add("invoice_zipcode", register.get("invoice_zip"));
            customer.add("invoice_city", register.get("invoice_city"));
            customer.add("invoice_country", register.get("invoice_country"));
            customer.add("delivery_option", register.get("delivery_option"));
            customer.addProperty("newsletter_flag", String.valueOf(register.get("newsletter_flg")).equals("1") ? "1" : "0");
            customer.addProperty("interaction_mail_flag", "0");
            customer.addProperty("email_confirmed", "0");
            customer.addProperty("purchase_permit_flag", "1");
            customer.addProperty("customer_locked", "0");
            shop.addCustomer(customer);
            JsonObject answer = ShopServer.status("0");
            answer.addProperty("customer_id", customerId);
            return answer;
        }
    }

    private JsonObject resetPassword(ShopServer shop, JsonObject request) {
        String email = ShopServer.string(request, "email");
        synchronized (shop) {
            JsonObject customer = email == null ? null : customer(shop, "email", email);
            if (customer == null || !sameDay(ShopServer.string(customer, "birthdate"), ShopServer.string(request, "birthdate"))) {
                return status("1", "No customer with this e-mail and birthdate.");
            }
            String password = UUID.randomUUID().toString().substring(0, 8);
            customer.addProperty("password", password);
            return ShopServer.status("0");
        }
    }

    private static JsonObject customer(ShopServer shop, String field, String value) {
        for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (value.equalsIgnoreCase(String.valueOf(ShopServer.string(customer, field)))) {
                return customer;
            }
        }
        return null;
    }

    private static boolean sameDay(String known, String given) {
        String a = day(known);
        return a != null && a.equals(day(given));
    }

    private static String day(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : BIRTHDATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.GERMANY);
            format.setLenient(false);
            try {
                if (date.length() == pattern.length()) {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).format(format.parse(date));
                }
            } catch (ParseException e) {
                // the next pattern may fit
            }
        }
        return null;
    }

    private static JsonObject status(String code, String message) {
        JsonObject answer = ShopServer.status(code);
        answer.addProperty("status_message", message);
        return answer;
    }
}
