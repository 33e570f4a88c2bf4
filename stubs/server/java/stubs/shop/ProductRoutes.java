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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The shop API's product calls, part of the shop stand-in: a product's details
 * (GET /fetch/product/details/{id}), the shows a product is auctioned in (GET /product/shows/{id},
 * the shows of ProgramRoutes' programme that present it) and its customer ratings, read (GET
 * /product/rating/{id}) and written (POST /product/rating/{id} with customer_id, comment and rating; ratings are kept per product id). Products and their first ratings come
 * from product-seed.json beside this class; catalogue products of the FACT-Finder seeds
 * (shop-seed.json, product-list-seed.json) get details from their records. Details of other ids
 * are left to the other parts (the auction products); written ratings are kept here.
 */
class ProductRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/product-seed.json";
    private static final String LIST_SEED = "stubs/server/java/stubs/shop/product-list-seed.json";

    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private final Map<Long, JsonArray> ratings = new HashMap<>();

    ProductRoutes() {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            long id = product.get("product_id").getAsLong();
            ratings.put(id, product.remove("ratings").getAsJsonArray());
            products.put(id, product);
        }
        for (String file : new String[] {ShopServer.SEED, LIST_SEED}) {
            try {
                JsonObject other = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement element : other.getAsJsonArray("products")) {
                    JsonObject record = element.getAsJsonObject();
                    long id = record.get("ArtikelNr").getAsLong();
                    if (!products.containsKey(id)) {
                        products.put(id, fromRecord(record));
                        ratings.put(id, new JsonArray());
                    }
                }
            } catch (IOException | RuntimeException e) {
                // a catalogue without FACT-Finder records adds no products
            }
        }
    }

    /** The details of a catalogue product known only by its FACT-Finder record: name, brand and prices. */
    private static JsonObject fromRecord(JsonObject record) {
        JsonObject product = new JsonObject();
        product.add("product_id", record.get("ArtikelNr"));
        product.add("product_name", record.get("titel_lang"));
        product.add("product_price_base", record.get("Preis"));
        if (record.has("Streichpreis")) {
            product.addProperty("product_price_comparison", record.get("Streichpreis").getAsString());
            product.addProperty("product_price_comparison_pct", record.get("Preisreduzierung").getAsString());
        }
        product.addProperty("product_description_large", ShopServer.string(record, "Marke"));
        product.addProperty("delivery_time", "2-4 Werktage");
        product.addProperty("shipping_base", 5.95);
        product.addProperty("at_allowed", 1);
        product.addProperty("stock_total", 10);
        product.add("images", new JsonArray());
        return product;
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (!host.equals("api.shopchannel.example")) {
            return false;
        }
        if (method.equals("GET") && path.startsWith("/fetch/product/details/")) {
            JsonObject product = product(path.substring("/fetch/product/details/".length()));
            if (product == null) {
                return false;
            }
            JsonObject answer = product.deepCopy();
            answer.addProperty("resultcount", 1);
            ShopServer.send(exchange, 200, answer);
            return true;
        }
        if (method.equals("GET") && path.startsWith("/product/shows/")) {
            JsonObject answer = ShopServer.status("0");
            answer.add("auctions", shop.part(ProgramRoutes.class).productShows(shop, path.substring("/product/shows/".length())));
            ShopServer.send(exchange, 200, answer);
            return true;
        }
        if (path.startsWith("/product/rating/")) {
            long id;
            try {
                id = Long.parseLong(path.substring("/product/rating/".length()));
            } catch (NumberFormatException e) {
                return false;
            }
            if (method.equals("GET")) {
                JsonObject answer = ShopServer.status("0");
                answer.addProperty("product_id", String.valueOf(id));
                answer.add("ratings", ratings(id).deepCopy());
                ShopServer.send(exchange, 200, answer);
            } else {
                ShopServer.send(exchange, 200, rate(shop, id, ShopServer.body(exchange)));
            }
            return true;
        }
        return false;
    }

    /** The ratings of a product, none for a product without seed ratings. */
    private synchronized JsonArray ratings(long productId) {
        return ratings.computeIfAbsent(productId, id -> new JsonArray());
    }

    /** The product of an id as the app sends it, plain or with the trailing "00000" of list requests. */
    private JsonObject product(String id) {
        try {
            long number = Long.parseLong(id.trim());
            if (!products.containsKey(number) && number % 100000 == 0) {
                number /= 100000;
            }
            return products.get(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Adds the rating of a customer of the seed, 1 to 5 stars with a comment, newest first, under
     * the customer's first name and surname initial.
     */
    private synchronized JsonObject rate(ShopServer shop, long productId, String body) {
        JsonObject post;
        try {
            post = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return ShopServer.error("The rating could not be read.");
        }
        JsonObject customer = null;
        for (JsonElement element : shop.seed().getAsJsonArray("customers")) {
            if (element.getAsJsonObject().get("customer_id").getAsString().equals(ShopServer.string(post, "customer_id"))) {
                customer = element.getAsJsonObject();
            }
        }
        int stars = post.has("rating") ? post.get("rating").getAsInt() : 0;
        String comment = ShopServer.string(post, "comment");
        if (customer == null) {
            return ShopServer.error("Unknown customer.");
        }
        if (stars < 1 || stars > 5 || comment == null || comment.trim().isEmpty()) {
            JsonObject answer = ShopServer.error("Please give 1 to 5 stars and a comment.");
            JsonArray fields = new JsonArray();
            fields.add(stars < 1 || stars > 5 ? "rating" : "comment");
            answer.add("errorfields", fields);
            return answer;
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("username", ShopServer.string(customer, "firstname") + " " + ShopServer.string(customer, "surname").charAt(0) + ".");
        rating.addProperty("rating", stars);
        rating.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY).format(new Date()));
        rating.addProperty("comment", comment.trim());
        JsonArray list = new JsonArray();
        list.add(rating);
        list.addAll(ratings(productId));
        ratings.put(productId, list);
        return ShopServer.status("0");
    }
}
