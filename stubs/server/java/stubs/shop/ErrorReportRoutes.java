package stubs.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the error report service (errorreport.shopchannel.example) and a switch that makes
 * calls of the REST API fail, so the app's connection error screens can be reached.
 * <ul>
 * <li>POST errorreport.shopchannel.example/report (service_endpoint, platform): stores the
 * report the user sends from the API error screen.</li>
 * <li>A REST API path given to {@link #fail(String)} is answered with status 500 until
 * {@link #recover(String)}; this part stands first in ShopServer's routes for that.</li>
 * </ul>
 */
public final class ErrorReportRoutes implements Routes {

    private static final String API_HOST = "api.shopchannel.example";
    private static final String REPORT_HOST = "errorreport.shopchannel.example";

    private final Set<String> failing = new HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>();

    /** Makes every call of the REST API path (such as "/show/formats") fail from now on. */
    public synchronized void fail(String path) {
        failing.add(path);
    }

    public synchronized void recover(String path) {
        failing.remove(path);
    }

    /** The error reports received so far, oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (host.equals(REPORT_HOST) && method.equals("POST") && path.equals("/report")) {
            JsonObject report = JsonParser.parseString(ShopServer.body(exchange)).getAsJsonObject();
            synchronized (this) {
                reports.add(report);
            }
            ShopServer.send(exchange, 200, ShopServer.status("0"));
            return true;
        }
        synchronized (this) {
            if (!host.equals(API_HOST) || !failing.contains(path)) {
                return false;
            }
        }
        ShopServer.send(exchange, 500, ShopServer.error("service unavailable"));
        return true;
    }
}
