/*
 * Builds search-service request URLs from the configured settings and sends them through the
 * shared request executor with fixed credential and channel parameters. The constructor derives
 * the host, base path and absolute search and suggest URLs once. The preset relative URLs are
 * handed to callers and later passed into searchWithHost. The two path-based search methods log a
 * screen view and answer from the in-memory cache when the key is present. Otherwise they give the
 * cache and key to their callback, so the reply can be stored under the same key. The other
 * loaders always go to the network.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import android.util.Log;

import analytics.Analytics;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderSuggestNode;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Settings;

import network.ClientFactory;
import network.RequestExecutor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.LruCache;

import okhttp3.OkHttpClient;

import proguard.annotation.KeepName;

@KeepName
public class FactFinderApi {

    /**
     * Scheme forced to https with only the configured host: no port, no path; request paths are
     * appended to it.
     */
    private String host;
    private String searchUrl;
    private String suggestUrl;
    private String topListUrl;

    private OkHttpClient httpClient;
    private LruCache<String, Object> responseCache;
    private String defaultSearchUrl;
    /**
     * Path of the configured URL. Preset URLs written without a leading slash are concatenated
     * straight onto it, so it needs a trailing '/'.
     */
    private String basePath;
    private String inventoryUrl;
    private String queryPrefixUrl;
    private String missedProductsUrl;
    private String newProductsUrl;

    /**
     * Throws RuntimeException when settings or the configured URL are missing or unparsable, so it
     * can only be built after settings are loaded.
     */
    public FactFinderApi(OneTwoThreeApi api) {
        buildUrls(api);
        initHttpClient();
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;
        // LruCache counts each entry as size 1 by default, so this cache holds one entry and only
        // the most recently stored response can be found.
        responseCache = new LruCache<>(1);
    }

    private void buildUrls(OneTwoThreeApi api) {
        Settings settings = api.getSettings();
        if (settings == null) {
            throw new RuntimeException("Settings is null");
        }
        String fullUrl = settings.getFactFinderNew();
        if (fullUrl == null) {
            throw new RuntimeException("fact finder url is null");
        }
        try {
            URL url = new URL(fullUrl);
            this.host = new URL("https", url.getHost(), "").toString();
            this.basePath = url.getPath();
            // Resolved against the configured URL: path /a/b/ gives /a/b/Search.ff, while /a/b
            // gives /a/Search.ff. These keep the configured scheme, unlike host.
            this.searchUrl = new URL(url, "Search.ff").toString();
            this.suggestUrl = new URL(url, "Suggest.ff").toString();

            // These preset URLs are relative (base path plus query) and meant for searchWithHost.
            // MetaItemCreator compares search params with three of them by string equality, so
            // changing them changes which filter groups appear.
            this.topListUrl = this.basePath + "Search.ff?query=*&filterTOPLIST_POSITION=%3C%3D200&channel=123tv_de&productsPerPage=60&detailedInfos=3000&showIDsOnly=false&format=JSON&catalog=true";
            this.defaultSearchUrl = this.basePath + "Search.ff?channel=123tv_de&detailedInfos=3000&showIDsOnly=false&format=JSON&productsPerPage=60&catalog=true";
            this.newProductsUrl = basePath + "Search.ff?query=*&filterNeu_Flg=1&channel=123tv_de&productsPerPage=60&detailedInfos=3000&showIDsOnly=false&format=JSON&catalog=true";
            this.inventoryUrl = basePath + "/Search.ff?query=*&filterInventory_Code=ECLQ&channel=123tv_de&productsPerPage=60&detailedInfos=3000&showIDsOnly=false&format=JSON&catalog=true";
            this.queryPrefixUrl = basePath + "/Search.ff?productsPerPage=60&format=json&query=";
            this.missedProductsUrl = basePath + "/Search.ff?shopkampagne=verpasste-produkte&channel=123tv_de&productsPerPage=60&detailedInfos=3000&showIDsOnly=false&format=JSON&log=campaign";
        } catch (MalformedURLException e) {
            throw new RuntimeException("Could not parse fact finder url");
        }
    }

    /**
     * Turns the category path into a screen name. For
     * "...&filterCategoryPathROOT=Schmuck%2FRinge&channel=..." the slice is "=Schmuck%2FRinge",
     * which decodes to "=Schmuck/Ringe" and is tracked as "page_schmuck_ringe". URLs without
     * "&channel" and decoding failures are not tracked.
     */
    private void trackPage(String factfinderSearchUrl) {
        int pos = factfinderSearchUrl.indexOf("&channel");
        if (pos == -1) {
            return;
        }
        String sub = factfinderSearchUrl.substring(0, pos);
        pos = sub.lastIndexOf("&filterCategoryPathROOT");
        // 23 is the length of the marker, so the slice starts right after it.
        sub = sub.substring(pos + 23);
        try {
            sub = URLDecoder.decode(sub, "utf-8");
        } catch (Exception e) {
            return;
        }
        sub = sub.replace("=", "_").replace(" ", "").replace("/", "_").replace("?", "_").toLowerCase();
        Analytics.INSTANCE.trackScreen("page" + sub);
    }

    /**
     * Campaign URLs are joined onto the base path and host and sent uncached and untracked.
     */
    public void loadCampaign(String baseUrl, ApiCallback<FactFinderRootNode> apiCallback) {
        Map<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("username", "YOUR_FACTFINDER_USERNAME");
        queryParameters.put("password", "YOUR_FACTFINDER_PASSWORD");

        // A slash is inserted only when neither side has one: base path /ff and "x.ff" become
        // /ff/x.ff.
        if (!basePath.endsWith("/") && !baseUrl.startsWith("/")) { //prefix '/' if neither base path nor baseUrl has one
            baseUrl = "/" + baseUrl;
        }

        baseUrl = this.basePath + baseUrl;

        if (!host.endsWith("/") && !baseUrl.startsWith("/")) {
            baseUrl = "/" + baseUrl;
        }
        String url = host + baseUrl;
        Log.i("network", "Trying to load fact finder campaign: " + url);
        RequestExecutor.INSTANCE.execute(this.httpClient, url, queryParameters, apiCallback);
    }

    public void searchWithPath(String relativeUrl, FactFinderCallback<FactFinderRootNode> apiCallback) {
        Map<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("username", "YOUR_FACTFINDER_USERNAME");
        queryParameters.put("password", "YOUR_FACTFINDER_PASSWORD");
        queryParameters.put("channel", "123tv_de");

        Log.d("TVD", "FF Search: " + relativeUrl);
        trackPage(relativeUrl);
        // Lookup uses the path as passed, before any slash is added, and the callback gets that
        // same string as its key, so lookup and store agree.
        Object response = getCachedResponse(relativeUrl);
        // A hit calls onSuccess directly on the caller's thread and makes no request.
        if (response != null && response instanceof FactFinderRootNode) {
            apiCallback.onSuccess((FactFinderRootNode) response);
        } else {
            apiCallback.setCache(this.responseCache);
            apiCallback.setCacheKey(relativeUrl);

            Log.v("network", "FF URL: " + this.host + relativeUrl);
            if (!host.endsWith("/") && !relativeUrl.startsWith("/")) {
                relativeUrl = "/" + relativeUrl;
            }
            RequestExecutor.INSTANCE.execute(this.httpClient, host + relativeUrl, queryParameters, apiCallback);
        }
    }

    /**
     * Same as searchWithPath, but url is appended to host unchanged, so it must start with '/'.
     * The base-path presets do when the base path is non-empty.
     */
    public void searchWithHost(String url, FactFinderCallback<FactFinderRootNode> callback) {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("username", "YOUR_FACTFINDER_USERNAME");
        queryParams.put("password", "YOUR_FACTFINDER_PASSWORD");
        queryParams.put("channel", "123tv_de");

        Log.d("TVD", "FF Search: " + host + url);
        trackPage(url);
        Object response = getCachedResponse(url);
        if (response != null && response instanceof FactFinderRootNode) {
            callback.onSuccess((FactFinderRootNode) response);
        } else {
            callback.setCache(this.responseCache);
            callback.setCacheKey(url);
            RequestExecutor.INSTANCE.execute(this.httpClient, this.host + url, queryParams, callback);
        }
    }

    /**
     * The parameters mirror defaultSearchUrl but go to the absolute searchUrl; nothing is cached
     * or tracked.
     */
    public void loadDefaultSearch(ApiCallback<FactFinderRootNode> apiCallback) {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("username", "YOUR_FACTFINDER_USERNAME");
        queryParams.put("password", "YOUR_FACTFINDER_PASSWORD");
        queryParams.put("channel", "123tv_de");
        queryParams.put("detailedInfos", "3000");
        queryParams.put("productsPerPage", "60");
        queryParams.put("showIDsOnly", "false");
        queryParams.put("format", "JSON");
        queryParams.put("catalog", "true");

        RequestExecutor.INSTANCE.execute(this.httpClient, this.searchUrl, queryParams, apiCallback);
    }

    /**
     * A sort key of "Price" with ascending set appends "&sortPrice=asc"; a null key leaves the
     * campaign unsorted. Each sort order is a distinct cache key.
     */
    public void loadSortedCampaign(String shop_sortBy, boolean shop_sortAsc, FactFinderCallback<FactFinderRootNode> apiCallback) {
        String request = "/FACT-Finder/Search.ff?shopkampagne=reduziert&channel=123tv_de&productsPerPage=60&detailedInfos=3000&showIDsOnly=false&format=JSON&log=campaign";
        if (shop_sortBy != null) {
            request += "&sort" + shop_sortBy + "=" + (shop_sortAsc ? "asc" : "desc");
        }
        this.searchWithPath(request, apiCallback);
    }

    /**
     * Loads the discounted products campaign without sorting.
     */
    public void loadDiscountedCampaign(FactFinderCallback<FactFinderRootNode> apiCallback) {
        this.loadSortedCampaign(null, false, apiCallback);
    }

    /**
     * Triggers a FACT-Finder search request limited to 10 products.
     */
    public void quickSearch(String input, ApiCallback<FactFinderRootNode> apiCallback) {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("username", "YOUR_FACTFINDER_USERNAME");
        queryParams.put("password", "YOUR_FACTFINDER_PASSWORD");
        queryParams.put("channel", "123tv_de");
        queryParams.put("productsPerPage", "10");
        queryParams.put("format", "JSON");
        queryParams.put("query", input);

        RequestExecutor.INSTANCE.execute(this.httpClient, this.searchUrl, queryParams, apiCallback);
    }

    /**
     * Triggers a new FACT-Finder suggest request
     */
    public void suggest(String input, ApiCallback<FactFinderSuggestNode> apiCallback) {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("username", "YOUR_FACTFINDER_USERNAME");
        queryParams.put("password", "YOUR_FACTFINDER_PASSWORD");
        queryParams.put("channel", "123tv_de");
        queryParams.put("productsPerPage", "10");
        queryParams.put("format", "JSON");
        queryParams.put("query", input);

        RequestExecutor.INSTANCE.execute(this.httpClient, this.suggestUrl, queryParams, apiCallback);
    }

    private void initHttpClient() {
        this.httpClient = ClientFactory.INSTANCE.createClient(30000L, 30000L);
    }

    public String getTopListUrl() {
        return topListUrl;
    }

    public String getDefaultSearchUrl() {
        return defaultSearchUrl;
    }

    /**
     * Returns whatever is stored under the key, or null, so callers check the type.
     */
    public Object getCachedResponse(String url) {
        return this.responseCache.get(url);
    }

    public String getNewProductsUrl() {
        return this.newProductsUrl;
    }

    public String getInventoryUrl() {
        return this.inventoryUrl;
    }

    public String getQueryPrefixUrl() {
        return this.queryPrefixUrl;
    }

    public String getMissedProductsUrl() {
        return missedProductsUrl ;
    }

    public String getBasePath() {
        return basePath;
    }

}
