package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the programme calls of the REST API (api.shopchannel.example) and the show
 * recommendations of the Prudsys service (recommendations.shopchannel.example). The programme of
 * program-seed.json gives, per channel (1: normal, 5: Plus), blocks of hours of every day with
 * their show format and moderator; a day's shows are built from it for the requested date, one show
 * an hour, the one of the current hour of today marked active, its products taken from the
 * catalogue of shop-seed.json by the format's assortment.
 * <ul>
 * <li>GET /show/formats: the show formats; GET /fetch/moderator/list/: the moderators.</li>
 * <li>GET /fetch/shows/{day}/?offsetHourStart&amp;offsetHourEnd&amp;channelId: the shows of the hours
 * counted from the day's start (72 reaches three days on); with show={format id} only that format's.</li>
 * <li>GET /fetch/show/products/{day}: the day's shows with their products; /fetch/show/products/{day}/{HH:mm}:
 * the products of the show at that time.</li>
 * <li>For ProductRoutes' GET /product/shows/{id}: the shows of the normal programme from the current
 * hour on, a day long, whose products hold the product.</li>
 * <li>Prudsys template app_show_recommendations: the seed's recommended show formats as box1.</li>
 * </ul>
 */
final class ProgramRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/program-seed.json";

    private static final String API_HOST = "api.shopchannel.example";
    private static final String RECOMMENDATION_HOST = "recommendations.shopchannel.example";
    private static final String SHOWS_TEMPLATE = "app_show_recommendations";
    private static final Pattern SHOWS = Pattern.compile("/fetch/shows/(\\d{4}-\\d{2}-\\d{2})/?");
    private static final Pattern PRODUCTS = Pattern.compile("/fetch/show/products/(\\d{4}-\\d{2}-\\d{2})(/(\\d{2}):\\d{2})?/?");

    private final JsonObject seed;

    ProgramRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (RECOMMENDATION_HOST.equals(host)) {
            Map<String, String> query = ShopServer.query(exchange);
            if (!SHOWS_TEMPLATE.equals(query.get("template"))) {
                return false;
            }
            ShopServer.send(exchange, 200, ShopServer.recommendations(SHOWS_TEMPLATE, seed.getAsJsonArray("recommended_formats")));
            return true;
        }
        if (!API_HOST.equals(host) || !method.equals("GET")) {
            return false;
        }
        Map<String, String> query = ShopServer.query(exchange);
        Matcher shows = SHOWS.matcher(path);
        Matcher products = PRODUCTS.matcher(path);
        if (path.equals("/show/formats")) {
            JsonObject answer = ShopServer.status("0");
            answer.addProperty("resultcount", seed.getAsJsonArray("formats").size());
            answer.add("formats", seed.get("formats"));
            ShopServer.send(exchange, 200, answer);
        } else if (path.equals("/fetch/moderator/list/")) {
            JsonObject answer = ShopServer.status("0");
            answer.add("mods", seed.get("moderators"));
            ShopServer.send(exchange, 200, answer);
        } else if (shows.matches()) {
            Date day = day(shows.group(1));
            if (day == null) {
                ShopServer.send(exchange, 400, ShopServer.error("no such day " + shows.group(1)));
                return true;
            }
            JsonArray list = shows(shop, day, number(query, "offsetHourStart", 0), number(query, "offsetHourEnd", 23), "5".equals(query.get("channelId")), false);
            for (java.util.Iterator<JsonElement> it = list.iterator(); query.containsKey("show") && it.hasNext(); ) {
                if (!query.get("show").equals(ShopServer.string(it.next().getAsJsonObject(), "show_name_id"))) it.remove();
            }
            JsonObject answer = ShopServer.status("0");
            answer.addProperty("resultcount", list.size());
            answer.add("shows", list);
            ShopServer.send(exchange, 200, answer);
        } else if (products.matches()) {
            Date day = day(products.group(1));
            if (day == null) {
                ShopServer.send(exchange, 400, ShopServer.error("no such day " + products.group(1)));
                return true;
            }
            boolean plus = "5".equals(query.get("channelId"));
            if (products.group(3) != null) {
                int hour = Integer.parseInt(products.group(3));
                JsonArray show = shows(shop, day, hour, hour, plus, true);
                JsonArray list = show.size() == 0 ? new JsonArray() : show.get(0).getAsJsonObject().getAsJsonArray("products");
                JsonObject answer = ShopServer.status("0");
                answer.addProperty("resultcount", list.size());
                answer.add("products", list);
                ShopServer.send(exchange, 200, answer);
            } else {
                JsonArray list = shows(shop, day, number(query, "offsetHourStart", 0), number(query, "offsetHourEnd", 23), plus, true);
                JsonObject result = new JsonObject();
                result.addProperty("day", products.group(1));
                result.addProperty("resultcount", list.size());
                result.add("shows", list);
                JsonObject answer = ShopServer.status("0");
                answer.add("result", result);
                ShopServer.send(exchange, 200, answer);
            }
        } else {
            return false;
        }
        return true;
    }

    /** The shows of the hours start..end counted from the day's start, one an hour. */
    private JsonArray shows(ShopServer shop, Date day, int start, int end, boolean plus, boolean withProducts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
        Calendar now = new GregorianCalendar();
        JsonArray programme = seed.getAsJsonObject("programmes").getAsJsonArray(plus ? "plus" : "normal");
        JsonArray shows = new JsonArray();
        for (int offset = Math.max(0, start); offset <= end; offset++) {
            Calendar at = new GregorianCalendar();
            at.setTime(day);
            at.add(Calendar.HOUR_OF_DAY, offset);
            int hour = at.get(Calendar.HOUR_OF_DAY);
            for (JsonElement element : programme) {
                JsonObject block = element.getAsJsonObject();
                if (hour < block.get("from").getAsInt() || hour > block.get("to").getAsInt()) {
                    continue;
                }
                JsonObject showFormat = find(seed.getAsJsonArray("formats"), block.get("format").getAsInt());
                JsonObject moderator = find(seed.getAsJsonArray("moderators"), block.get("moderator").getAsInt());
                boolean running = !now.before(at) && now.getTimeInMillis() < at.getTimeInMillis() + 3600000L;
                JsonObject show = new JsonObject();
                show.addProperty("show_date", format.format(at.getTime()));
                show.addProperty("show_name_id", String.valueOf(showFormat.get("id").getAsInt()));
                show.add("show_name", showFormat.get("description"));
                show.add("assortment", showFormat.get("assortment"));
                show.addProperty("moderator_id", String.valueOf(moderator.get("id").getAsInt()));
                show.add("moderator_name", moderator.get("name"));
                show.add("moderator_surname", moderator.get("surname"));
                show.addProperty("hour", hour);
                show.addProperty("highlighted", block.has("highlighted") && block.get("highlighted").getAsBoolean());
                show.addProperty("active", running ? "1" : "0");
                show.add("visible", block.get("visible"));
                if (withProducts) {
                    show.add("products", products(shop, ShopServer.string(showFormat, "assortment")));
                }
                shows.add(show);
            }
        }
        return shows;
    }

    /**
     * The shows of the normal programme of the 24 hours from the current one that present the
     * product, as the app's ProductAuction: the date in ISO 8601 with its offset, which Gson reads.
     */
    JsonArray productShows(ShopServer shop, String productId) {
        JsonArray auctions = new JsonArray();
        int hour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
        for (JsonElement element : shows(shop, day(LocalDate.now().toString()), hour, hour + 23, false, true)) {
            JsonObject show = element.getAsJsonObject();
            for (JsonElement product : show.getAsJsonArray("products")) {
                if (productId.equals(ShopServer.string(product.getAsJsonObject(), "product_id"))) {
                    JsonObject auction = new JsonObject();
                    auction.addProperty("show_date", LocalDateTime.parse(ShopServer.string(show, "show_date").replace(' ', 'T'))
                            .atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                    auction.add("show_name", show.get("show_name"));
                    auction.addProperty("description", "");
                    auctions.add(auction);
                }
            }
        }
        return auctions;
    }

    /** The catalogue's products of the assortment, as the show products the app reads. */
    private static JsonArray products(ShopServer shop, String assortment) {
        JsonArray products = new JsonArray();
        for (JsonElement element : shop.seed().getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!product.getAsJsonArray("categories").contains(new JsonPrimitive(assortment))) {
                continue;
            }
            String image = "https://multimedia.shopchannel.example/generated/product/1/546_546_75/" + product.get("ArtikelNr").getAsLong() + "_00001.jpg";
            JsonObject images = new JsonObject();
            images.addProperty("546x546", image);
            images.addProperty("273x273", image.replace("546_546", "273_273"));
            images.addProperty("140x140", image.replace("546_546", "140_140"));
            JsonObject item = new JsonObject();
            item.add("product_id", product.get("ArtikelNr"));
            item.add("product_name", product.get("titel_lang"));
            item.add("product_price_base", product.get("Preis"));
            item.add("product_price_comparison", product.get("Streichpreis"));
            item.add("product_price_comparison_pct", product.get("Preisreduzierung"));
            item.add("product_status", product.get("product_status"));
            item.addProperty("stock", 10);
            item.add("images", images);
            products.add(item);
        }
        return products;
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("The seed names no entry " + id);
    }

    private static Date day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int number(Map<String, String> query, String name, int fallback) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
