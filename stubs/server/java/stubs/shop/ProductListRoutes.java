package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the product lists of the FACT-Finder search (search-new.shopchannel.example) and the
 * brands of the REST API: a Search.ff call with a query or a shop campaign is answered over the
 * catalogue of shop-seed.json and product-list-seed.json, with the meta filters the app shows
 * (Kategorie as links, Marke as multi-select, Preis as slider), filters of the form
 * filter&lt;Field&gt;=v1~~~v2, "min-max" or "&lt;=n", sort&lt;Field&gt;=asc|desc, and paging
 * (productsPerPage, page, nextLink). GET /fetch/brands answers the seed's brands. A Search.ff
 * without query or campaign (the category tree) is left to ShopServer.
 */
final class ProductListRoutes implements Routes {

    static final String SEED = "stubs/server/java/stubs/shop/product-list-seed.json";

    private static final String API_HOST = "api.shopchannel.example";
    private static final String SEARCH_HOST = "search-new.shopchannel.example";
    private static final String SEPARATOR = "~~~";

    private final JsonObject seed;

    ProductListRoutes() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + SEED, e);
        }
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (API_HOST.equals(host) && method.equals("GET") && path.equals("/fetch/brands")) {
            JsonObject answer = ShopServer.status("0");
            answer.addProperty("resultcount", seed.getAsJsonArray("brands").size());
            answer.add("brands", seed.get("brands"));
            ShopServer.send(exchange, 200, answer);
            return true;
        }
        if (!SEARCH_HOST.equals(host) || !path.endsWith("/Search.ff")) {
            return false;
        }
        Map<String, String> params = parameters(exchange.getRequestURI().getRawQuery());
        if (!params.containsKey("query") && !params.containsKey("shopkampagne")) {
            return false;
        }
        ShopServer.send(exchange, 200, search(shop, path.replaceAll("/+", "/"), params));
        return true;
    }

    private JsonObject search(ShopServer shop, String path, Map<String, String> params) {
        List<JsonObject> all = catalogue(shop);
        List<JsonObject> found = match(all, params, null);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().startsWith("sort")) {
                String field = param.getKey().substring(4);
                Comparator<JsonObject> order = Comparator.comparingDouble(product -> number(product, field));
                found.sort(param.getValue().equalsIgnoreCase("desc") ? order.reversed() : order);
            }
        }
        int perPage = params.containsKey("productsPerPage") ? Integer.parseInt(params.get("productsPerPage"))
                : seed.get("productsPerPage").getAsInt();
        int pageCount = Math.max(1, (found.size() + perPage - 1) / perPage);
        int page = params.containsKey("page") ? Math.max(1, Math.min(pageCount, Integer.parseInt(params.get("page")))) : 1;

        JsonArray records = new JsonArray();
        for (JsonObject product : found.subList((page - 1) * perPage, Math.min(found.size(), page * perPage))) {
            JsonObject record = new JsonObject();
            record.add("record", product);
            records.add(record);
        }
        JsonArray groups = new JsonArray();
        groups.add(categoryGroup(path, params, found));
        groups.add(brandGroup(path, params, match(all, params, "filterMarke")));
        groups.add(priceGroup(path, params, match(all, params, "filterPreis")));

        JsonObject paging = new JsonObject();
        paging.addProperty("currentPage", page);
        paging.addProperty("pageCount", pageCount);
        paging.addProperty("resultsPerPage", perPage);
        if (page < pageCount) {
            Map<String, String> next = new LinkedHashMap<>(params);
            next.put("page", String.valueOf(page + 1));
            JsonObject link = new JsonObject();
            link.addProperty("caption", ">");
            link.addProperty("number", page + 1);
            link.addProperty("currentPage", false);
            link.addProperty("searchParams", link(path, next));
            paging.add("nextLink", link);
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultCount", found.size());
        result.addProperty("searchParams", link(path, params));
        result.add("paging", paging);
        result.add("groups", groups);
        result.add("records", records);
        JsonObject answer = new JsonObject();
        answer.add("searchResult", result);
        return answer;
    }

    /** The products of both seeds, each once (by ArtikelNr). */
    List<JsonObject> catalogue(ShopServer shop) {
        Map<String, JsonObject> products = new LinkedHashMap<>();
        for (JsonArray list : Arrays.asList(shop.seed().getAsJsonArray("products"), seed.getAsJsonArray("products"))) {
            for (JsonElement element : list) {
                products.putIfAbsent(ShopServer.string(element.getAsJsonObject(), "ArtikelNr"), element.getAsJsonObject());
            }
        }
        return new ArrayList<>(products.values());
    }

    /** The products matching the query, campaign and every filter except the one named ignored. */
    private List<JsonObject> match(List<JsonObject> products, Map<String, String> params, String ignored) {
        List<JsonObject> found = new ArrayList<>();
        String term = params.get("query");
        String campaign = params.get("shopkampagne");
        for (JsonObject product : products) {
            boolean ok = term == null || term.equals("*") || contains(ShopServer.string(product, "titel_lang"), term)
                    || contains(ShopServer.string(product, "Marke"), term) || term.equals(ShopServer.string(product, "ArtikelNr"));
            if (campaign != null) {
                JsonArray members = seed.getAsJsonObject("campaigns").getAsJsonArray(campaign);
                ok &= members != null && members.contains(product.get("ArtikelNr"));
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (ok && param.getKey().startsWith("filter") && !param.getKey().equals(ignored) && !param.getValue().isEmpty()) {
                    ok = filter(product, param.getKey().substring(6), param.getValue());
                }
            }
            if (ok) {
                found.add(product);
            }
        }
        return found;
    }

    private static boolean filter(JsonObject product, String field, String value) {
        if (field.equals("CategoryPathROOT")) {
            JsonArray categories = product.getAsJsonArray("categories");
            return categories != null && categories.toString().contains("\"" + value + "\"");
        }
        String own = ShopServer.string(product, field);
        if (own == null) {
            return false;
        }
        if (value.startsWith("<=")) {
            return Double.parseDouble(own) <= Double.parseDouble(value.substring(2));
        }
        int dash = value.indexOf('-', 1);
        if (dash > 0 && value.substring(0, dash).matches("[0-9.]+")) {
            double price = Double.parseDouble(own);
            return price >= Double.parseDouble(value.substring(0, dash)) && price <= Double.parseDouble(value.substring(dash + 1));
        }
        for (String one : value.split(SEPARATOR)) {
            if (one.equals(own) || own.matches("[0-9.]+") && one.matches("[0-9.]+") && Double.parseDouble(one) == Double.parseDouble(own)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject categoryGroup(String path, Map<String, String> params, List<JsonObject> found) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject product : found) {
            for (JsonElement category : product.getAsJsonArray("categories")) {
                counts.merge(category.getAsString(), 1, Integer::sum);
            }
        }
        JsonArray elements = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Map<String, String> select = new LinkedHashMap<>(params);
            select.remove("page");
            select.put("filterCategoryPathROOT", count.getKey());
            JsonObject element = element(count.getKey(), count.getValue(), link(path, select));
            element.addProperty("clusterLevel", 0);
            element.addProperty("selected", count.getKey().equals(params.get("filterCategoryPathROOT")));
            elements.add(element);
        }
        JsonObject group = group("Kategorie", "DEFAULT");
        group.addProperty("type", "link");
        group.add("elements", elements);
        return group;
    }

    private static JsonObject brandGroup(String path, Map<String, String> params, List<JsonObject> found) {
        List<String> chosen = new ArrayList<>();
        String value = params.get("filterMarke");
        if (value != null && !value.isEmpty()) {
            chosen.addAll(Arrays.asList(value.split(SEPARATOR)));
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject product : found) {
            counts.merge(ShopServer.string(product, "Marke"), 1, Integer::sum);
        }
        JsonArray elements = new JsonArray();
        JsonArray selected = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Set<String> brands = new LinkedHashSet<>(chosen);
            boolean isSelected = !brands.add(count.getKey());
            if (isSelected) {
                brands.remove(count.getKey());
            }
            Map<String, String> toggle = new LinkedHashMap<>(params);
            toggle.remove("page");
            toggle.remove("filterMarke");
            if (!brands.isEmpty()) {
                toggle.put("filterMarke", String.join(SEPARATOR, brands));
            }
            JsonObject element = element(count.getKey(), count.getValue(), link(path, toggle));
            element.addProperty("selected", isSelected);
            (isSelected ? selected : elements).add(element);
        }
        JsonObject group = group("Marke", "MULTISELECT");
        group.add("elements", elements);
        group.add("selectedElements", selected);
        return group;
    }

    private static JsonObject priceGroup(String path, Map<String, String> params, List<JsonObject> found) {
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject product : found) {
            min = Math.min(min, number(product, "Preis"));
            max = Math.max(max, number(product, "Preis"));
        }
        if (found.isEmpty()) {
            min = 0;
        }
        Map<String, String> range = new LinkedHashMap<>(params);
        range.remove("page");
        range.remove("filterPreis");
        JsonObject element = element("Preis", found.size(), link(path, range) + "&filterPreis=");
        element.addProperty("absoluteMinValue", Math.floor(min));
        element.addProperty("absoluteMaxValue", Math.ceil(max));
        String value = params.get("filterPreis");
        int dash = value == null ? -1 : value.indexOf('-', 1);
        element.addProperty("selectedMinValue", dash > 0 ? Double.parseDouble(value.substring(0, dash)) : Math.floor(min));
        element.addProperty("selectedMaxValue", dash > 0 ? Double.parseDouble(value.substring(dash + 1)) : Math.ceil(max));
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject group = group("Preis", "SLIDER");
        group.add("elements", elements);
        return group;
    }

    private static JsonObject group(String name, String filterStyle) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("filterStyle", filterStyle);
        return group;
    }

    private static JsonObject element(String name, int count, String searchParams) {
        JsonObject element = new JsonObject();
        element.addProperty("name", name);
        element.addProperty("recordCount", count);
        element.addProperty("searchParams", searchParams);
        return element;
    }

    /** The request's parameters in their order, decoded; the placeholder credentials are left out. */
    private static Map<String, String> parameters(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq > 0 ? URLDecoder.decode(pair.substring(0, eq), "UTF-8") : "";
                if (!name.isEmpty() && !name.equals("username") && !name.equals("password")) {
                    params.putIfAbsent(name, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String link(String path, Map<String, String> params) {
        StringBuilder link = new StringBuilder(path);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            try {
                link.append(separator).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            separator = '&';
        }
        return link.toString();
    }

    private static double number(JsonObject product, String field) {
        JsonElement value = product.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static boolean contains(String text, String term) {
        return text != null && text.toLowerCase(Locale.GERMAN).contains(term.toLowerCase(Locale.GERMAN));
    }
}
