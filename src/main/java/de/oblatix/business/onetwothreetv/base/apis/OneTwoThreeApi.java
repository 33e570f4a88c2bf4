/*
 * Wraps the shop backend's HTTP API for the app. Most public methods build a relative path, often
 * with the session id read from shared preferences, and an optional JSON body. They pass these to
 * ApiRequests with the shared OkHttpClient, frequently wrapping the caller's callback to filter or
 * reshape the parsed response first. Setup runs in order: stored API credentials authorize the
 * client, or ensureApiAuth registers and derives them; authorizing then logs in any stored
 * customer, and isReady reports when both are done. The "default_prefs" preferences and
 * loginResponse hold session state shared by all calls. Bitmaps use a memory LruCache, a disk
 * cache and AsyncHttpClient on a thread pool.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import common.ApiConfig;
import bb.AblyConfigProvider;
import common.PriceFormatter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Bus;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import data.LoginStatusCallback;
import data.RegisterResponse;
import com.loopj.android.http.PersistentCookieStore;
import templates.TemplateLoader;
import data.ThematicElement;
import data.ThematicElements;
import data.ThematicList;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.auction.model.PlusAuctionBidData;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.DayOfferResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ActiveShowReminderResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidRequest;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionCouponValidation;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionCouponValidationResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionPaymentMethodChange;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionPaymentMethodChangeResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.BrandsRoot;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CartUpdateCallback;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Checkout;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CheckoutResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CityResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidation;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidationResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerDataResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerLatestOrdersResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrder;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderCancelResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderDetailsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRegister;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRegisterResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaignsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.IncentiveResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Login;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Logout;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LogoutResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LostPassword;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LostPasswordResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ModeratorDetail;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ModeratorList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethods;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PlusAuctionBidResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PostRatingResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.RatingsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Settings;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatDetailResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.StreetResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WholeDayShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WinnerDataResponse;
import de.oblatix.business.onetwothreetv.base.utils.AppStartup;
import de.oblatix.business.onetwothreetv.base.utils.CacheKeys;

import com.jakewharton.disklrucache.DiskLruCache;

import http.ApiRequests;
import http.HttpClientFactory;

import ic.PrebidItem;
import responses.PrebidResult;
import ic.PrebidsResponse;
import responses.ProductShowsResponse;
import auctions.AuctionsResponse;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.LruCache;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import proguard.annotation.KeepName;

import callback.OrderCountCallback;
import orders.OrderUtils;
import callback.PrebidCountCallback;

import callbacks.ApiCallback;
import callbacks.BitmapCallback;
import callbacks.FactFinderCallback;
import yb.JsonResponseCallback;

/**
 * One instance is expected for the app, as the constructor's log says, because each instance
 * builds its own HTTP clients, caches and thread pool and starts authorization and auto-login
 * during construction.
 */
@KeepName
public class OneTwoThreeApi {
    /**
     * Event bus passed to ApiRequests with most requests and set on the campaigns callback; it is
     * public and can be swapped after construction.
     */
    public Bus bus = null;
    private static final String TAG = OneTwoThreeApi.class.getSimpleName();
    private Context context;
    private SharedPreferences preferences;
    private Cart cart;
    private LoginResponse loginResponse;
    private Settings settings;
    /**
     * Volatile because authorizeHttpClient replaces the clients under the instance lock while
     * request methods read them without it; this makes the authenticated client visible to other
     * threads.
     */
    private volatile AsyncHttpClient asyncHttpClient;
    private volatile OkHttpClient okHttpClient;
    /**
     * Keyed by CacheKeys.toKey(url) values; BitmapCallback receives this cache in loadBitmap so a
     * downloaded picture can be stored here.
     */
    private LruCache<String,Bitmap> bitmapCache;
    /**
     * While true, getCachedBitmap always misses, so every loadBitmap goes through the executor and
     * network path.
     */
    private boolean cacheDisabled = false;
    /**
     * Set only after an authenticated OkHttpClient is installed; ensureApiAuth skips registration
     * and isReady reports readiness based on it.
     */
    private volatile boolean digestAuthConfigured = false;
    /**
     * Set once the startup login has finished, whether it succeeded or failed; isReady waits for
     * it only when a stored login exists.
     */
    private volatile boolean customerLoginDone = false;
    /**
     * Product details callbacks are given this cache, with the product id as key, and
     * fetchProductList checks it before making a request.
     */
    private LruCache<String,Object> objectCache;
    private Gson gson = new Gson();
    /**
     * Null until the executor task in initDiskCache has opened it, and stays null if opening
     * fails; readDiskCache tolerates both cases.
     */
    private DiskLruCache diskCache;
    private ThreadPoolExecutor executor;
    /**
     * Held only in memory; saveLogin writes a separate copy under "contact_id" that this field
     * never reads back.
     */
    private String contactId;
    /**
     * Field order matters: preferences must exist before initHttpClients reads stored credentials,
     * and the executor must exist before initDiskCache schedules on it. Authorization and
     * auto-login can therefore already start inside this constructor.
     */
    public OneTwoThreeApi(Context context, Bus bus) {
        Log.i(OneTwoThreeApi.TAG, "instance created. There should only be 1 instance");
        this.context = context;
        this.bus = bus;
        preferences = context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);

        // Logs only the key names, not their values, under the tag settingsmap.
        for (String key : preferences.getAll().keySet()) {
            Log.d("settingsmap", "key=" + key);
        }

        final int cacheSize = ((int)Runtime.getRuntime().maxMemory() / 8);
        // sizeOf returns bytes, so the constructor argument is the cache budget in bytes and
        // entries are evicted once their summed byte sizes exceed it.
        bitmapCache = new LruCache<String,Bitmap>(1){

            // size of a cached bitmap in bytes
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // From API 19, getAllocationByteCount counts the whole pixel buffer, which can be
                // larger than the visible pixels when a bitmap reuses memory; older releases only
                // offer getByteCount.
                if (Build.VERSION.SDK_INT >= 19) {
                    return value.getAllocationByteCount();
                } else {
                    return value.getByteCount();
                }
            }

            // nothing to release when an entry leaves the cache
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap
                    oldValue, Bitmap newValue) {}
        };


        // Runs before the cart and the executor exist, so any auto-login started here must not
        // rely on them.
        initHttpClients();
        objectCache = new LruCache<>(1);
        cart = new Cart(this);
        // Keeps 12 core threads alive; because the LinkedBlockingQueue is unbounded, extra tasks
        // wait in the queue rather than growing the pool toward 24.
        executor = new ThreadPoolExecutor(12, 24, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Opens asynchronously, so bitmap loads that start first can run with diskCache still null
        // and simply send no If-None-Match header.
        initDiskCache(context);
    }

    /**
     * Both keys must be present; if they are, the client is authorized, which also triggers
     * autoLogin. The boolean result reports whether credentials were found and is ignored by
     * initHttpClients.
     */
    private boolean loadDigestAuth() {
        if (preferences.contains("api_username") && preferences.contains("api_key")) {
            String user = preferences.getString("api_username", "");
            String key = preferences.getString("api_key", "");
            Log.i(TAG, "Setting httpClient auth");
            authorizeHttpClient(user, key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers the username/password pair; otherwise it uses the birthday pin, stored in the userid
     * slot, with the zipcode. The stored session id is attached in both cases, and the method
     * returns null when neither complete pair is stored, matching hasStoredLogin's conditions.
     */
    private Login getStoredLogin() {
        Login login = null;
        if (preferences.contains("login_username") && preferences.contains("login_password")) {
            login = new Login();
            login.setUsername(preferences.getString("login_username", null));
            login.setPassword(preferences.getString("login_password", null));
            login.setSessionid(preferences.getString("session_id", null));
        } else if (preferences.contains("login_birthday_pin") && preferences.contains("login_zipcode")) {
            login = new Login();
            login.setUserid(preferences.getString("login_birthday_pin", null));
            login.setZipcode(preferences.getString("login_zipcode", null));
            login.setSessionid(preferences.getString("session_id", null));
        }
        return login;
    }

    /**
     * Produces a JSON object with both values quoted as strings; auction 42 with session "abc"
     * yields {"auction_id": "42","sessionid": "abc"}. Without a stored session the sessionid is
     * empty.
     */
    private String buildDeleteBidBody(long auctionId) {
        String body = "{\n" +
                "\"auction_id\": \"{AUCTION_ID}\"," +
                "\"sessionid\": \"{SESSION_ID}\""+
                "}";

        return body.replace("{AUCTION_ID}", "" + auctionId)
                .replace("{SESSION_ID}", getSessionId());
    }

    /**
     * The bid is converted from euros to cents as an int: 15 becomes 1500, and euro amounts above
     * Integer.MAX_VALUE / 100 overflow. Quantity and sales channel are inserted directly as quoted
     * strings, and the IP field is always the fixed loopback value.
     */
    private String buildPrebidBody(long auctionId, long productId, int amountEuros, int quantity, int customerType) {
        int amount = amountEuros * 100;
        String body = "{" +
                "\"bid_amount\":{BID_AMOUNT}, " +
                "\"ip_address\":\"{IP_ADDRESS}\", " +
                "\"sessionid\":\"{SESSION_ID}\"," +
                "\"wid\": \"\"," +
                "\"wid_addition\": \"\"," +
                "\"quantity\": \""+quantity+"\"," +
                "\"sales_channel\": \""+customerType+"\"";

        // When PriceFormatter reports a variant id of 0 or more, the product id is reduced to its
        // base id and both product_id and variant_id are emitted. Otherwise neither field is
        // included, and the later replace calls for their placeholders find nothing to change.
        Long variantId = PriceFormatter.getVariantId(productId);

        if(variantId > -1) {
           productId = PriceFormatter.getBaseProductId(productId);
            body += ", \"product_id\": \"{PRODUCT_ID}\"";
            body += ", \"variant_id\": \"{VARIANT_ID}\"";
        }

        body += ", \"auction_id\":\"{AUCTION_ID}\"";

        body+="}";

        // Trace without a variant: auction 7, 15 euros, quantity 1, type 2 gives
        // {"bid_amount":1500, …, "quantity": "1","sales_channel": "2", "auction_id":"7"}. The
        // session id is replaced last, from preferences.
        return body.replace("{AUCTION_ID}", "" + auctionId)
                .replace("{VARIANT_ID}", "" + variantId)
                .replace("{PRODUCT_ID}", "" + productId)
                .replace("{BID_AMOUNT}", "" + amount)
                .replace("{SESSION_ID}", getSessionId())
                .replace("{IP_ADDRESS}", "127.0.0.1");
    }

    /**
     * Uses commit, so the credentials are on disk before authorizeHttpClient runs and
     * loadDigestAuth can find them on the next start.
     */
    private void saveDigestAuth(String user, String key) {
        Log.d("TVD", "Saving new digest auth data");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("api_username", user);
        editor.putString("api_key", key);
        editor.commit();
    }

    /**
     * Null user or key leaves the current client and flag untouched. The flag is set before
     * autoLogin so that the login request is sent through the newly authenticated client.
     */
    private synchronized void authorizeHttpClient(String user, String key) {
        if(user==null||key==null){
            return;
        }
        okHttpClient = HttpClientFactory.INSTANCE.createAuthenticated(user, key);
        digestAuthConfigured = true;
        Log.i("TVD", "Auth: Authorizing httpClient object");
        autoLogin();
    }

    /**
     * Single and double quotes in the comment are backslash-escaped, so He said "hi" becomes He
     * said \"hi\". customerId and commentRaw must be non-null, because String.replace throws
     * NullPointerException on a null argument.
     */
    private String buildRatingBody(String customerId, int rating, String commentRaw) {
        String body = "{\"customer_id\": \"{CUSTOMER_ID}\",\n" +
                "\"comment\": \"{COMMENT}\", \"rating\": {RATING}}";
        String comment = commentRaw.replace("'", "\\'");
        comment = comment.replace("\"", "\\\"");
        return body
                        .replace("{CUSTOMER_ID}", customerId)
                        .replace("{COMMENT}", comment)
                        .replace("{RATING}", "" + rating);
    }

    /**
     * AsyncHttpClient is used here only for bitmaps: it keeps cookies across runs, times out after
     * 60 s and retries up to five times, 1 s apart. The OkHttpClient starts unauthenticated and is
     * replaced if loadDigestAuth finds stored credentials.
     */
    private void initHttpClients(){
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setCookieStore(new PersistentCookieStore(context));
        asyncHttpClient.setTimeout(60 * 1000);
        asyncHttpClient.setMaxRetriesAndTimeout(5,1000);
        okHttpClient = HttpClientFactory.INSTANCE.create(60000L, 60000L);
        loadDigestAuth();
    }

    /**
     * Converts each id to its decimal string, so {5, 17} becomes {"5", "17"}.
     */
    private String[] toStringArray(long[] products) {
        String[] stringArray = new String[products.length];
        for(int i = 0; i < products.length; i++){
            stringArray[i] = products[i] + "";
        }
        return stringArray;
    }

    /**
     * Writes "1" first and overwrites it with "5" in alternate mode; this changes the caller's
     * map.
     */
    private void putChannelId(Map<String, String> params, boolean alternateMode) {
        params.put("channelId", "1");
        if(alternateMode) {
            params.put("channelId", "5");
        }
    }

    /**
     * Only tries a login when a complete credential pair is stored; otherwise customerLoginDone
     * stays false, which isReady does not check in that case.
     */
    private void autoLogin(){
        if(hasStoredLogin()){
            Log.d("TVD", "login data exists");
            loginOnStartup();
        }else{
            Log.d("TVD", "no login data exists. skip login user");
        }
    }

    /**
     * Covers hours 0 through 23 of the requested day.
     */
    public static HashMap<String, String> defaultHourRangeParams(){
        return hourRangeParams(0,23);
    }

    /**
     * Both bounds are sent as decimal strings without any range check; the show methods pass
     * either 0–23 or 0–72.
     */
    public static HashMap<String, String> hourRangeParams(int start, int end) {
        HashMap<String,String> params = new HashMap<>();
        params.put("offsetHourStart", start+"");
        params.put("offsetHourEnd", end+"");
        return params;
    }

    /**
     * Null is returned as null, and an empty list is returned as the same instance. Otherwise a
     * new list keeps campaigns whose validity window contains the current time, bounds included,
     * and whose campaign key and both titles are non-blank; it is then sorted by the campaigns'
     * natural order. Validity dates must be non-null, since Date.before and Date.after throw on
     * null.
     */
    private List<FactFinderCampaign> filterCampaigns(List<FactFinderCampaign> campaigns) {
        if(campaigns==null){
            return null;
        }
        if(campaigns.isEmpty()){
            return campaigns;
        }
        List<FactFinderCampaign> filteredCampaigns = new LinkedList<>();
        Date now = new Date();
        for(FactFinderCampaign campaign : campaigns){
            if(now.before(campaign.getValidFrom()) || now.after(campaign.getValidTo())){
                continue;
            }
            String factfinderCampaign =  campaign.getFactFinderCampaign();
            if(factfinderCampaign==null||factfinderCampaign.trim().isEmpty()){
                continue;
            }
            String shortTitle = campaign.getTitleShort();
            if(shortTitle==null||shortTitle.trim().isEmpty()){
                continue;
            }
            String longTitle = campaign.getTitleLong();
            if(longTitle==null||longTitle.trim().isEmpty()){
                continue;
            }
            filteredCampaigns.add(campaign);
        }
        Collections.sort(filteredCampaigns);
        return filteredCampaigns;
    }

    /**
     * Filters in place: it keeps elements whose type equals "p", ignoring case, by clearing and
     * refilling the list returned by getElements, which only changes elements if that is its live
     * list. An element with a null type throws.
     */
    private void keepProductItems(ThematicElements elements){
        List<ThematicElement> products = new LinkedList<>();
        for(ThematicElement el : elements.getElements()){
            if(el.getType().equalsIgnoreCase("p")){
                products.add(el);
            }
        }
        elements.getElements().clear();
        elements.getElements().addAll(products);
    }

    /**
     * Returns the string at value index 1 of the entry, or null when the cache is not open, the
     * key is null, the entry is missing or reading fails. IllegalArgumentException from the key
     * check is reported to Crashlytics rather than thrown.
     */
    private String readDiskCache(String key) {
        String value = null;
        DiskLruCache.Snapshot snapshot = null;
        if(diskCache!=null&&key!=null) {
            try {
                snapshot = diskCache.get(CacheKeys.toKey(key));
                if (snapshot != null) {
                    value = snapshot.getString(1);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                FirebaseCrashlytics.getInstance().log("Illegal argument to diskCache validateKey");
                FirebaseCrashlytics.getInstance().recordException(e);
            }finally {
                // Closes the stream of value index 0 once the lookup is done, whether or not the
                // read succeeded.
                if (snapshot != null) {
                    try {
                        snapshot.getInputStream(0).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return value;
    }

    /**
     * The callback is given the object cache and the product id as its decimal string, for example
     * 4711 becomes "4711", so it can cache the parsed product under that key.
     */
    private void fetchProductDetails(final long productId, final FactFinderCallback<Product> finderCallback) {
        Log.d("TVD", "Auth: Starting internalGetProductByProductId");
        RequestParams requestParams = new RequestParams();
        finderCallback.setObjectCache(objectCache);
        finderCallback.setCacheKey(String.valueOf(productId));
        String url ="/fetch/product/details/"+ productId;
        ApiRequests.INSTANCE.get(okHttpClient, url, finderCallback, bus);
    }

    /**
     * A cache hit is only used when the stored object is a List; otherwise the list is requested
     * from the server.
     */
    private void fetchProductList(long[] products, final ApiCallback<ProductList> finderCallback) {
        Object cachedProductList = getFromObjectCache(String.valueOf(products));
        if(cachedProductList!=null&&cachedProductList instanceof List){
            finderCallback.onSuccess((ProductList) cachedProductList);
        }else {
            String queryString = "";
            StringBuilder productStringList = new StringBuilder();
            // Each id gets "00000" appended and a comma, so {12, 34} becomes "1200000,3400000,"
            // before the trailing comma is cut. An empty array would make substring(0, -1) throw,
            // so callers must pass at least one id.
            for (long product : products) {
                productStringList.append(product + "00000");
                productStringList.append(",");
            }
            queryString = "?products=" + productStringList.substring(0, productStringList.length() - 1);
            String requestUrl = "/fetch/product/list/" + queryString;
            ApiRequests.INSTANCE.get(okHttpClient, requestUrl, finderCallback, bus);
        }
    }

    /**
     * The date goes into the path in two parts, day and time via ApiConfig's formats, and the
     * channel is added as a query string: "1" normally and "5" in alternate mode.
     */
    private void fetchShowProducts(Date day, boolean alternateMode, JsonResponseCallback<ShowProducts> callback) {

        String requestUrl = "/fetch/show/products/"+ ApiConfig.DAY_FORMAT.format(day)+"/"+ApiConfig.TIME_FORMAT.format(day);
        if(alternateMode){
            requestUrl+="?channelId=5";
        } else {
            requestUrl+="?channelId=1";
        }
        ApiRequests.INSTANCE.get(okHttpClient, requestUrl, callback, bus);
    }

    /**
     * Both the order id and the stored session id become path segments.
     */
    public void fetchCustomerOrderDetails(String order, final ApiCallback<CustomerOrderDetailsResponse> finderCallback) {
        String requestUrl = "/customer/order/details/"+order+"/"+getSessionId();
        ApiRequests.INSTANCE.get(okHttpClient, requestUrl, finderCallback, bus);
    }

    /**
     * The day span and the state filter are sent as plain path segments after the session id.
     */
    public void fetchCustomerLatestOrders(int days, int includedStates, ApiCallback<CustomerLatestOrdersResponse> finderCallback) {
        String requestUrl = "/customer/orders/"+getSessionId()+"/"+days+"/"+includedStates;
        ApiRequests.INSTANCE.get(okHttpClient, requestUrl, finderCallback, bus);
    }

    /**
     * A status code of "0" stores the response and loads templates. Any other status, or a
     * failure, leaves loginResponse unchanged or cleared. Either outcome sets customerLoginDone,
     * so isReady cannot wait forever on a failed login.
     */
    public void loginOnStartup() {
        Login login = getStoredLogin();
        postLogin(login, new ApiCallback<LoginResponse>(LoginResponse.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("loginFailedOnStartup", responseString); // JSON welches im Fehlerfall geliefert wird.
                setLoginResponse(null);
                customerLoginDone = true;
                Log.e(TAG, "Could not log user in", throwable);
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                String statusCode = loginResponse.getStatusCode();
                Log.d("loginSuccessOnStartup", statusCode);
                if(statusCode.equals("0")) {
                    setLoginResponse(loginResponse);
                    TemplateLoader.load(OneTwoThreeApi.this);
                }
                customerLoginDone = true;
            }
        });
    }

    /**
     * The session id is read before clearLoginPrefs removes it, so the logout request still
     * carries it. Local state is cleared before the server answers, so the app counts as logged
     * out even if that request fails. With no stored login nothing happens and the callback is
     * never called.
     */
    public void logout(final ApiCallback<LogoutResponse> finderCallback) {
        if(hasStoredLogin()) {
            Logout logout = new Logout();
            logout.setSessionId(preferences.getString("session_id", null));

            clearLoginPrefs();
            setLoginResponse(null);
            AppStartup.INSTANCE.reset();

            postLogout(logout, finderCallback);
        }
    }

    /**
     * The caller's callback gets the bus and URL. A wrapper then filters the campaigns into a
     * fresh response before passing it on and forwards failures unchanged.
     */
    public void fetchFactFinderCampaigns(final ApiCallback<FactFinderCampaignsResponse> finderCallback){
        finderCallback.setBus(bus);
        finderCallback.setUrl("/factfinder/campaigns");
        final ApiCallback<FactFinderCampaignsResponse> parentCallback = finderCallback;
        ApiRequests.INSTANCE.get(okHttpClient, "/factfinder/campaigns", new ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse.class, finderCallback.getBus(), finderCallback.url) {
            @Override
            public void onSuccess(FactFinderCampaignsResponse campaignsResponse) {
                List<FactFinderCampaign> campaigns = filterCampaigns(campaignsResponse.getCampaigns());
                FactFinderCampaignsResponse response = new FactFinderCampaignsResponse();
                response.setCampaigns(campaigns);
                parentCallback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                parentCallback.onFailure(statusCode,headers, responseString, throwable);
            }
        }, bus);
    }

    public String getStoredPassword() {
        return preferences.getString("login_password", null);
    }

    /**
     * Plain string comparison with the stored value; without a stored password the result is
     * always false.
     */
    public boolean checkStoredPassword(String password) {
        if(preferences.contains("login_password")){
            return preferences.getString("login_password", "").equals(password);
        }else{
            return false;
        }
    }

    /**
     * Requests a 72-hour window starting from today's date and keeps shows that are both available
     * and visible, updating resultcount to match. When the server reports no results, the response
     * passes through untouched.
     */
    public void fetchVisibleShows(boolean alternateMode, final ApiCallback<ShowsResponse> callback) {
        ApiCallback<ShowsResponse> cb = new JsonResponseCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                super.onSuccess(response);
                if (response.getResultcount() > 0) {
                    List<Show> visibileShows = new LinkedList<>();
                    List<Show> shows = response.getShows();
                    for (Show show : shows) {
                        if (show.isAvailable() && show.isVisible()) {

                            visibileShows.add(show);
                        }
                    }
                    response.setResultcount(visibileShows.size());
                    response.setShows(visibileShows);
                }
                callback.onSuccess(response);

            }
        };
        Date now = new Date();
        String timeStamp = ApiConfig.DAY_FORMAT.format(now);

        String requestUrl = "/fetch/shows/"+timeStamp+"/";

        HashMap<String,String> params = hourRangeParams(0, 72);
        putChannelId(params, alternateMode);

        ApiRequests.INSTANCE.getWithParams(okHttpClient, requestUrl, params, cb, bus);
    }

    /**
     * A username/password login removes any pin-login keys, and a pin login removes any
     * username/password keys. With save set, hint copies are kept for getStoredHintLogin: the
     * password hint stores passwordPlainText and the pin hint stores pinOnly, not the values used
     * for login. A null login clears credentials and session but leaves hints and birthday. A
     * login with neither complete pair only writes session and contact id.
     */
    public void saveLogin(Login login, boolean save, String contactId) {
        SharedPreferences.Editor editor = preferences.edit();

        if(login != null){
            editor.putString("session_id", login.getSessionid());
            editor.putString("contact_id", contactId);
            if(login.getUsername() != null && login.getPassword() != null){
                editor.putString("login_username", login.getUsername());
                editor.putString("login_password", login.getPassword());
                if(save) {
                    editor.putString("login_username_hint", login.getUsername());
                    editor.putString("login_password_hint", login.passwordPlainText);
                }else{
                    editor.remove("login_username_hint");
                    editor.remove("login_password_hint");
                }
                editor.remove("login_birthday_pin_hint");
                editor.remove("birthday_hint");
                editor.remove("login_zipcode_hint");
                editor.remove("login_birthday_pin");
                editor.remove("login_zipcode");
            }else if(login.getUserid() != null && login.getZipcode() != null){
                editor.putString("login_birthday_pin", login.getUserid());
                editor.putString("birthday", login.getBirthday());
                editor.putString("login_zipcode", login.getZipcode());
                editor.remove("login_username");
                editor.remove("login_password");
                if(save) {
                    editor.putString("login_birthday_pin_hint", login.pinOnly);
                    editor.putString("birthday_hint", login.getBirthday());
                    editor.putString("login_zipcode_hint", login.getZipcode());
                }else{
                    editor.remove("login_birthday_pin_hint");
                    editor.remove("birthday_hint");
                    editor.remove("login_zipcode_hint");
                }
                editor.remove("login_username_hint");
                editor.remove("login_password_hint");
            }
        }else{
            editor.remove("session_id");
            editor.remove("login_username");
            editor.remove("login_password");
            editor.remove("contact_id");
            editor.remove("login_birthday_pin");
            editor.remove("login_zipcode");
        }

        editor.commit();
    }

    /**
     * Alternate mode returns every available show on channel 5 over 72 hours; otherwise it returns
     * only active shows on channel 1 for hours 0 to 23.
     */
    public void fetchShowsByMode(boolean alternateMode, final ApiCallback<ShowsResponse> callback) {
        if(alternateMode){
            fetchTodayShows(true, callback);
        }else{
            fetchLiveShows(false, callback);
        }
    }

    /**
     * Only changes a username/password login; pin logins have no stored password to update.
     */
    public void updateStoredPassword(String password) {
        if(preferences.contains("login_username") && preferences.contains("login_password")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_password", password);
            editor.commit();
        }
    }

    /**
     * Uses the 0–23 hour window and keeps shows that are both available and active; resultcount is
     * reset to the filtered size.
     */
    public void fetchLiveShows(boolean alternateChannel, final ApiCallback<ShowsResponse> callback) {
        ApiCallback<ShowsResponse> cb = new JsonResponseCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                super.onSuccess(response);
                if (response.getResultcount() > 0) {
                    List<Show> liveShows = new LinkedList<>();
                    List<Show> shows = response.getShows();
                    for (Show show : shows) {
                        if (show.isAvailable() && show.isActive()) {

                            liveShows.add(show);
                        }
                    }
                    response.setResultcount(liveShows.size());
                    response.setShows(liveShows);
                }
                callback.onSuccess(response);

            }
        };
        Date now = new Date();
        String timeStamp = ApiConfig.DAY_FORMAT.format(now);

        String requestUrl = "/fetch/shows/"+timeStamp+"/";

        HashMap<String,String> params = defaultHourRangeParams();
        putChannelId(params, alternateChannel);
        ApiRequests.INSTANCE.getWithParams(okHttpClient, requestUrl, params, cb, bus);

    }

    /**
     * Unlike fetchLiveShows, it asks for hours 0 to 72 and keeps every available show, whether
     * active or not.
     */
    public void fetchTodayShows(boolean alternateMode, final ApiCallback<ShowsResponse> callback) {
        ApiCallback<ShowsResponse> cb = new JsonResponseCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                super.onSuccess(response);
                if (response.getResultcount() > 0) {
                    List<Show> todayShows = new LinkedList<>();
                    List<Show> shows = response.getShows();
                    for (Show show : shows) {
                        if (show.isAvailable()) {

                            todayShows.add(show);
                        }
                    }
                    response.setResultcount(todayShows.size());
                    response.setShows(todayShows);
                }
                callback.onSuccess(response);

            }
        };
        Date now = new Date();
        String timeStamp = ApiConfig.DAY_FORMAT.format(now);

        String requestUrl = "/fetch/shows/"+timeStamp+"/";

        HashMap<String,String> params = hourRangeParams(0, 72);
        putChannelId(params, alternateMode);
        ApiRequests.INSTANCE.getWithParams(okHttpClient, requestUrl, params, cb, bus);
    }

    /**
     * Username hints win over pin hints; the pin form needs all three hint keys. Missing values
     * default to empty strings, and null means no hint is stored.
     */
    public Login getStoredHintLogin(){

        if(preferences.contains("login_username_hint") && preferences.contains("login_password_hint")){
            Login login = new Login();
            login.setUsername(preferences.getString("login_username_hint", ""));
            login.setPassword(preferences.getString("login_password_hint", ""));

            return login;
        }else if(preferences.contains("login_birthday_pin_hint") && preferences.contains("birthday_hint") && preferences.contains("login_zipcode_hint") ){
            Login loginHint = new Login();
            loginHint.setUserid(preferences.getString("login_birthday_pin_hint", ""));
            loginHint.setBirthday(preferences.getString("birthday_hint", ""));
            loginHint.setZipcode(preferences.getString("login_zipcode_hint", ""));

            return loginHint;
        }

        return null;
    }

    /**
     * The request goes to an absolute proxy URL, with the upstream path in the Ezd-Proxy-Uri
     * header. Ids are repeated as query keys, so {5, 17} gives productIds[]=5&productIds[]=17,
     * followed by isShow=false and the device's distribution channel.
     */
    public void fetchIncentives(long[] products, final CartUpdateCallback callback) {
        int distchannelId = DeviceUtils.getDistributionChannel(context);

        Map<String,String> headers = new HashMap<>();
        headers.put("Ezd-Proxy-Uri", "/api/v1/PromotionsExternal");

        String proxyUrl = "https://api.shopchannel.example/proxy/ces-incentive-service";
        String query = "productIds[]=" + String.join("&productIds[]=", toStringArray(products));
        String appendix = "&isShow=false&distributionChannel=" + distchannelId;
        String url = proxyUrl + "?" + query + appendix;
        ApiRequests.INSTANCE.getAbsolute(okHttpClient, url, null, headers, new ApiCallback<IncentiveResponse[]>(IncentiveResponse[].class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failures are reported as no bonus and an empty product list rather than passed
                // on as an error.
                callback.onResult(false, new LinkedList<Long>());
            }

            @Override
            public void onSuccess(IncentiveResponse[] incentiveResponse) {
                boolean bonusOk = false;
                List<Long> elegibleProducts = new LinkedList<Long>();
                if(incentiveResponse.length > 0){
                    // Only the first incentive whose incentive or promotion type is FreeShipping,
                    // ignoring case, is used; the loop stops there. Product ids that are not
                    // numeric are skipped silently.
                    for(IncentiveResponse incentive : incentiveResponse){
                        if(incentive.getIncentiveType().equalsIgnoreCase("FreeShipping") || incentive.getPromotionType().equalsIgnoreCase("FreeShipping")){
                            bonusOk = true;
                            for(String productId : incentive.getProductIds()){
                                try {
                                    elegibleProducts.add(Long.parseLong(productId));
                                }catch(NumberFormatException e){
                                }
                            }
                            break;
                        }
                    }
                }
                callback.onResult(bonusOk, elegibleProducts);
            }
        });
    }

    /**
     * The Login object is serialized with Gson as the whole request body.
     */
    public void postLogin(Login login, final ApiCallback<LoginResponse> callback) {
        Log.d("TVD", "Post customer login information");

        ApiRequests.INSTANCE.post(okHttpClient, "/customer/login/", gson.toJson(login), callback, bus);
    }

    /**
     * Throws NotLoggedInException while no login response is cached.
     */
    public LoginResponse requireLoginResponse() throws NotLoggedInException {
        if(loginResponse==null){
            throw new NotLoggedInException();
        }
        return loginResponse;
    }

    /**
     * Order, reason and session id all go into the path; the POST is sent without a body.
     */
    public void cancelOrder(String order,int reason, final ApiCallback<CustomerOrderCancelResponse> finderCallback) {
        String requestUrl = "/customer/order/cancel/"+order+"/"+reason+"/"+getSessionId();
        ApiRequests.INSTANCE.post(okHttpClient, requestUrl, null, finderCallback, bus);
    }

    /**
     * Uses the absolute auction base URL with the auction id put into the :auctionId segment, and
     * sends the token through postWithToken; no bus is passed.
     */
    public void postAuctionBid(PlusAuctionBidData auctionBidData, String authToken, final ApiCallback<PlusAuctionBidResponse> finderCallback) {
        String url = ApiConfig.AUCTION_BASE_URL + "/v1/auctions/:auctionId/bids";
        url = url.replace(":auctionId", ""+auctionBidData.getAuctionId());
        String body = gson.toJson(auctionBidData);
        ApiRequests.INSTANCE.postWithToken(okHttpClient, url, body, authToken, finderCallback);
    }

    public void postRating(String customerId, Long productId, int rating, String commentRaw, final ApiCallback<PostRatingResponse> finderCallback){
        String body = buildRatingBody(customerId, rating, commentRaw);
        ApiRequests.INSTANCE.post(okHttpClient, "/product/rating/"+productId, body, finderCallback, bus);
    }

    /**
     * Replaces the {productId} placeholder with the id's string form; a null id would appear as
     * "null".
     */
    public void fetchProductShows(Long productId, final ApiCallback<AuctionsResponse> finderCallback) {
        String theProductId = "{productId}";
        String url = "/product/shows/"+theProductId;
        url = url.replace(theProductId, ""+productId);
        ApiRequests.INSTANCE.get(okHttpClient, url, finderCallback, bus);
    }

    /**
     * Shows are sorted newest date first, and a NullPointerException while comparing counts as
     * equal. Only shows that are not available are kept, up to count. With count 3 and five such
     * shows, the first three in that order are returned. A count of 0 or less never matches
     * ++stacked, so all of them are kept.
     */
    public void fetchUpcomingShows(final int count, final ApiCallback<ShowsResponse> finderCallback){
        ApiCallback<ShowsResponse> cb = new JsonResponseCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                super.onSuccess(response);
                if (response.getResultcount() > 0) {
                    int stacked = 0;
                    List<Show> upcomingShows = new LinkedList<>();
                    List<Show> shows = response.getShows();
                    Collections.sort(shows, new Comparator<Show>() {
                        @Override
                        public int compare(Show o1, Show o2) {
                            try {
                                return o2.getShowDateAsDate().compareTo(o1.getShowDateAsDate());
                            }catch(NullPointerException e){
                                return 0;
                            }
                        }
                    });
                    for (Show show : shows) {
                        if (!show.isAvailable()) {
                            upcomingShows.add(show);
                            if(++stacked == count){
                                break;
                            }
                        }
                    }
                    response.setResultcount(stacked);
                    response.setShows(upcomingShows);
                }
                finderCallback.onSuccess(response);

            }
        };
        Date now = new GregorianCalendar().getTime();
        String timeStamp = ApiConfig.DAY_FORMAT.format(now);
        String url = "/fetch/shows/"+timeStamp+"/";

        // Sends no hour-range or channel parameters, unlike the other show queries.
        ApiRequests.INSTANCE.getWithParams(okHttpClient, url, null, cb, bus);
    }

    /**
     * The builder takes quantity before customerType, so the call reorders this method's arguments
     * to match.
     */
    public void postPrebid(long auction_id, long product_id, int amountEuros, int customerType, int quantity, ApiCallback<PrebidResult> apiCallback) {
        String prebidBody = buildPrebidBody(auction_id, product_id, amountEuros, quantity, customerType);
        ApiRequests.INSTANCE.post(okHttpClient, "/prebid", prebidBody, apiCallback, bus);
    }

    public void deletePrebid(long auction_id, ApiCallback<PrebidResult> apiCallback) {
        String prebidBody = buildDeleteBidBody(auction_id);
        ApiRequests.INSTANCE.post(okHttpClient, "/prebid/delete", prebidBody, apiCallback, bus);
    }

    /**
     * Combines the registration token and the configured salt with "__", hashes it twice with
     * PriceFormatter.hash, persists the result and only then authorizes the client, so the same
     * credentials are loaded on the next start.
     */
    protected void onAuthRegistered(RegisterResponse registerResponse) {
        String user = registerResponse.getToken()+"__"+AblyConfigProvider.getInstance().getAuthSalt();

        String password = PriceFormatter.hash(user);

        password = PriceFormatter.hash(password);

        saveDigestAuth(registerResponse.getUsername(), password);

        authorizeHttpClient(registerResponse.getUsername(), password);
    }

    public void fetchPrebids(final ApiCallback<PrebidsResponse> callback) {
        String url = "/customer/prebid/{sessionId}";

        url = url.replace("{sessionId}",getSessionId());

        ApiRequests.INSTANCE.get(okHttpClient, url,  callback, bus);
    }

    /**
     * The flag is set only after registration succeeds, so repeated calls before then each send a
     * registration. A failed registration is only logged, leaving isReady false.
     */
    public void ensureApiAuth(){
        if(!digestAuthConfigured) {
            Log.d("TVD", "Need to register api auth");
            ApiCallback<RegisterResponse> cb =
                    new ApiCallback<RegisterResponse>(RegisterResponse.class) {
                        @Override
                        public void onSuccess(RegisterResponse registerResponse) {
                            onAuthRegistered(registerResponse);
                        }
                        @Override
                        public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            Log.e("TVD", "Authentication on OneTwoThree API failed. App will not work.", throwable);
                        }
                    };
            registerApi(cb);
        } else {
            Log.d("TVD", "no api auth neccessary");
        }
    }

    /**
     * Holds the instance lock only while the request is handed off, not until the response
     * arrives.
     */
    public synchronized void getProduct(final long  productId, final FactFinderCallback<Product> callback) {
        fetchProductDetails(productId, callback);
    }

    /**
     * The entry id is placed into the JSON string as is, so it must not contain quotes.
     */
    public void deleteReminder(String entryId, final ApiCallback<ActiveShowReminderResponse> finderCallback){
          String requestUrl = "/reminder/show/"+getSessionId()+"/delete";
        String body = "{\"pkh3_id\": \""+  entryId + "\"}";
        ApiRequests.INSTANCE.post(okHttpClient, requestUrl, body, finderCallback, bus);
    }

    /**
     * Unboxes each id into a primitive array; a null element throws NullPointerException, and an
     * empty list hits fetchProductList's non-empty requirement.
     */
    public void fetchProductListByIds(List<Long> ids, final ApiCallback<ProductList> finderCallback){
        long[] id_array = new long[ids.size()];
        for(int i =0; i < ids.size(); i++){
            id_array[i] = ids.get(i);
        }
        fetchProductList(id_array, finderCallback);
    }

    /**
     * Uses a fresh unauthenticated client with 30 s timeouts, because no API credentials exist yet
     * when registration runs.
     */
    public void registerApi(final ApiCallback<RegisterResponse> finderCallback) {
        OkHttpClient client = HttpClientFactory.INSTANCE.create(30000L, 30000L);
        ApiRequests.INSTANCE.get(client, "/register/",  finderCallback, bus);
    }

    /**
     * Built once and cached, so the environment is checked only on the first call. Below API 24
     * the production bid data and winner URLs are switched to plain http.
     */
    public Settings getSettings(){
        if(settings == null){
            settings = new Settings();
            if(AblyConfigProvider.getInstance().isTestEnvironment()){
                settings.setBidDataUrl("https://auctiondata.shopchannel.example/data-test");
                settings.setStreamAndroid("http://cdn.shopchannel.example/index.m3u8");
                settings.setFactFinder("http://search.shopchannel.example/FACT-Finder-Edit/");
                settings.setFactFinderNew("http://search-new.shopchannel.example/FACT-Finder-Edit/");
                settings.setPrudsys("https://recommendations-qa.shopchannel.example:8280/rde_server/res/shopchannel/plugins/exec/prudsys/prudsys/");
                settings.setBidWinnerUrl("https://auctiondata.shopchannel.example/winners-test");
            }else{
                settings.setBidDataUrl("https://auctiondata.shopchannel.example/data");
                settings.setStreamAndroid("http://cdn.shopchannel.example/index.m3u8");
                settings.setFactFinder("http://search.shopchannel.example/FACT-Finder/");
                settings.setFactFinderNew("http://search-new.shopchannel.example/FACT-Finder/");
                settings.setPrudsys("https://recommendations.shopchannel.example/rde_server/res/shopchannel/plugins/exec/prudsys/prudsys/");
                settings.setBidWinnerUrl("https://auctiondata.shopchannel.example/winners");

                if(Build.VERSION.SDK_INT < 24){
                    settings.setBidDataUrl("http://auctiondata.shopchannel.example/data");
                    settings.setBidWinnerUrl("http://auctiondata.shopchannel.example/winners");
                }
            }
        }
        return settings;
    }

    /**
     * The flag is sent as "1" or "0". Without a login, or when the server status is not "0", the
     * caller gets a synthetic 500 failure with empty headers. Only a successful update changes the
     * cached newsletter flag, so isNewsletterSubscribed reflects the server state.
     */
    public void updateNewsletter(final boolean subscribe, final ApiCallback<CustomerUpdateResponse> callback) {
        String newsletterFlag;
        newsletterFlag = subscribe ? "1" : "0";
        String customerId = null;
        try {
            customerId = requireLoginResponse().getCustomerId();
        }catch (NotLoggedInException e){
            callback.onFailure(500, new Headers.Builder().build(), "", e);
            return;
        }
        Map<String,String> body = new HashMap<>();
        body.put("customerid", customerId);
        body.put("newsletter_flg", newsletterFlag);
        updateCustomer(body, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {
            @Override
            public void onSuccess(CustomerUpdateResponse response) {
                if(response!=null&&response.getStatusCode().equals("0")){
                    try {
                        requireLoginResponse().setNewsletterFlag(subscribe);
                    }catch (NotLoggedInException e){
                        callback.onFailure(500, new Headers.Builder().build(), "", e);
                        return;
                    }
                    callback.onSuccess(response);
                }else{
                    callback.onFailure(500, new Headers.Builder().build(), "", new Exception("Request was not successful"));
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                callback.onFailure(statusCode,headers, responseString, throwable);
            }
        });
    }

    public void fetchShowFormat(int formatId, final ApiCallback<ShowFormatDetailResponse> callback) {
        String url= "/show/formats/"+formatId;
        ApiRequests.INSTANCE.get(okHttpClient, url, callback, bus);
    }

    /**
     * Holds the instance lock only while the request is built and handed off.
     */
    public synchronized void fetchDayShowProducts(Date forDay, boolean alternateMode, JsonResponseCallback<ShowProducts> callback) {
        fetchShowProducts(forDay, alternateMode, callback);
    }

    public void fetchActiveReminders(final ApiCallback<ActiveShowReminderResponse> finderCallback) {
        String requestUrl = "/reminder/show/"+getSessionId();
        ApiRequests.INSTANCE.get(okHttpClient, requestUrl, finderCallback, bus);
    }

    /**
     * Uses the same path as fetchActiveReminders, but with POST and the show id as a JSON body.
     */
    public void addReminder(String id, final ApiCallback<ActiveShowReminderResponse> finderCallback){
        String requestUrl = "/reminder/show/"+getSessionId();
        String body = "{\"pkh3_id\": \""+  id + "\"}";
        ApiRequests.INSTANCE.post(okHttpClient, requestUrl, body, finderCallback, bus);
    }

    /**
     * A null params map is replaced by a new one. A map passed in gets channelId written into it.
     */
    public void fetchShowsByDate(ApiCallback<ShowsResponse> callback, Date date, Map<String, String> params, boolean alternateMode) {
        String timeStamp =  ApiConfig.DAY_FORMAT.format(date);
        String url = "/fetch/shows/"+timeStamp+"/";
        if(params==null){
            params = new HashMap<>();
        }
        putChannelId(params, alternateMode);
        ApiRequests.INSTANCE.getWithParams(okHttpClient, url, params, callback, bus);
    }

    /**
     * Re-sends the stored login only to report validity: true needs status "0" and isLoginValid.
     * It changes neither loginResponse nor preferences.
     */
    public void checkLoginStatus(final LoginStatusCallback callback) {
        Login login = getStoredLogin();
        postLogin(login, new ApiCallback<LoginResponse>(LoginResponse.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onResult(false);
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                String statusCode = loginResponse.getStatusCode();
                if(statusCode.equals("0")) {
                    callback.onResult(loginResponse.isLoginValid());
                }else {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Shows are fetched for tomorrow's date, and the moderator id is compared as a trimmed decimal
     * string against upcoming or active shows. With no match, showsOfModerator is false and up to
     * 12 shows starting at the first upcoming or active one are returned. For 30 shows with the
     * first upcoming at index 8, that gives indices 8 to 19; with none upcoming, the list is
     * empty.
     */
    public void fetchModeratorShows(final int moderatorId, final ApiCallback<ShowsResponse> callback) {
        ApiCallback<ShowsResponse> cb = new JsonResponseCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse response) {
                super.onSuccess(response);
                if (response.getResultcount() > 0) {
                    List<Show> moderatorShows = new LinkedList<>();
                    List<Show> shows = response.getShows();
                    for (Show show : shows) {
                        if (show.getModeratorId()!=null&&show.getModeratorId().trim().equals(moderatorId+"")&&(show.isUpcoming() || show.isActive())) {

                            moderatorShows.add(show);
                        }
                    }
                    if(moderatorShows.isEmpty()){
                        response.showsOfModerator = false;
                        int startIdx = 0;
                        List<Show> showsByTime = response.getShows();
                        for (Show show : showsByTime) {
                            if (show.isUpcoming() || show.isActive()) {
                                break;
                            }
                            startIdx++;
                        }
                        response.setShows(showsByTime.subList(startIdx, Math.min(startIdx + 12, showsByTime.size())));
                    }else {
                        response.showsOfModerator = true;
                        response.setShows(moderatorShows);
                    }
                }
                callback.onSuccess(response);

            }
        };
        Calendar tomorrow = new GregorianCalendar();
        tomorrow.add(Calendar.DATE, 1);
        Date requestDate = tomorrow.getTime();
        String timeStamp = ApiConfig.DAY_FORMAT.format(requestDate);

        String requestUrl = "/fetch/shows/"+timeStamp+"/";

        ApiRequests.INSTANCE.getWithParams(okHttpClient, requestUrl, null, cb, bus);
    }

    /**
     * Uses apply, so the removal is written asynchronously. Hint keys stay, so the login form can
     * still be prefilled. Unlike saveLogin(null), this also removes the birthday.
     */
    public void clearLoginPrefs() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("session_id");
        editor.remove("login_username");
        editor.remove("login_password");
        editor.remove("login_birthday_pin");
        editor.remove("login_zipcode");
        editor.remove("birthday");
        editor.remove("contact_id");
        editor.apply();
    }

    /**
     * Checks the same two key pairs as getStoredLogin, so a true result means that method returns
     * a login.
     */
    public boolean hasStoredLogin() {
        if(preferences.contains("login_username") && preferences.contains("login_password")){
            return true;
        } else if(preferences.contains("login_birthday_pin") && preferences.contains("login_zipcode")){
            return true;
        }
        return false;
    }

    /**
     * Forwards failures unchanged and, on success, passes on the elements after keeping only
     * product items.
     */
    public void fetchThematicElements(int id, final ApiCallback<ThematicElements> finderCallback) {
        final ApiCallback<ThematicElements> cb = new ApiCallback<ThematicElements>(ThematicElements.class) {
            @Override
            public void onSuccess(ThematicElements thematicElements) {
                keepProductItems(thematicElements);
                finderCallback.onSuccess(thematicElements);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                finderCallback.onFailure(statusCode,headers, responseString, throwable);
            }
        };
        final String theId = "{id}";
        String url = "/thematic/{id}/elements";
        url = url.replace(theId, String.valueOf(id));
        ApiRequests.INSTANCE.get(okHttpClient, url, cb, bus);
    }

    /**
     * Only the day goes into the path, unlike fetchShowProducts; the hour range is limited to
     * 0–23.
     */
    public void fetchWholeDay(Date date, ApiCallback<WholeDayShowsResponse> callback) {
        String dayPlaceHolder =":day";
        String url = "/fetch/show/products/:day";
        String formatedDay = ApiConfig.DAY_FORMAT.format(date);
        Log.d("TVD","Trying to load day: "+formatedDay);
        url = url.replace(dayPlaceHolder,formatedDay);
        ApiRequests.INSTANCE.getWithParams(okHttpClient, url, defaultHourRangeParams(), callback, bus);
    }

    /**
     * Fetches the absolute winner URL from getSettings, with no extra headers and no bus.
     */
    public void fetchWinners(ApiCallback<WinnerDataResponse> finderCallback) {
        String url = getSettings().getBidWinnerUrl();
        ApiRequests.INSTANCE.getAbsolute(okHttpClient, url, null, null, finderCallback);
    }

    /**
     * A null key is reported to Crashlytics and answered with null, because LruCache.get throws on
     * a null key.
     */
    public Bitmap getCachedBitmap(String url) {
        if(url==null){
            FirebaseCrashlytics.getInstance().log("Can not getBitmapFromMemCache for null key");
            FirebaseCrashlytics.getInstance().recordException(new NullPointerException("key == null"));
            return null;
        }
        if(cacheDisabled){
            return null;
        }
        return bitmapCache.get(url);
    }

    public void fetchCustomerData(ApiCallback<CustomerDataResponse> apiCallback) {
        // Without a stored session the path ends in an empty segment.
        String url = "/customer/data/"+getSessionId();
        ApiRequests.INSTANCE.get(okHttpClient, url, apiCallback, bus);
    }

    /**
     * Synchronized with authorizeHttpClient so it reads the flags consistently. Without a stored
     * login, API authorization alone is enough.
     */
    public synchronized boolean isReady() {
        if(hasStoredLogin()){
            Log.d("TVD", "Customer data exists, checking for digestAuthConfigured and isAutomaticCostomerLoginDone");
            return digestAuthConfigured && customerLoginDone;
        } else {
            Log.d("TVD", "Checking for digestAuthConfigured only");
            return digestAuthConfigured;
        }
    }

    /**
     * A null order list counts as 0, and only orders accepted by OrderUtils.isCountable are
     * counted. On failure the default ApiCallback handling runs and onCount is not called.
     */
    public void countCustomerOrders(final int offsetDays, final int includeOrderState, final OrderCountCallback callback) {
       String requestUrl = "/customer/orders/"+getSessionId()+"/"+offsetDays+"/"+includeOrderState;
        ApiRequests.INSTANCE.get(okHttpClient, requestUrl, new ApiCallback<CustomerLatestOrdersResponse>(CustomerLatestOrdersResponse.class) {
            @Override
            public void onSuccess(CustomerLatestOrdersResponse customerLatestOrdersResponse) {
                List<CustomerOrder> orders = customerLatestOrdersResponse.getOrders();

                if(orders == null){
                    callback.onCount(0);
                    return;
                }
                int count = 0;
                for(CustomerOrder order : customerLatestOrdersResponse.getOrders()){
                    if(OrderUtils.INSTANCE.isCountable(order)){
                        count++;
                    }
                }
                callback.onCount(count);
            }
        }, bus);

    }

    /**
     * Counts only prebids marked active; failures use the default handling and never call onCount.
     */
    public void countPrebids(final PrebidCountCallback callback) {
       String url = "/customer/prebid/{sessionId}";

        url = url.replace("{sessionId}",getSessionId());
       ApiRequests.INSTANCE.get(okHttpClient, url,  new ApiCallback<PrebidsResponse>(PrebidsResponse.class) {
            @Override
            public void onSuccess(PrebidsResponse prebidsResponse) {
                int activeBids = 0;
                for(PrebidItem item : prebidsResponse.getPrebids()){
                    if(item.isActive()){
                        activeBids++;
                    }
                }
                callback.onCount(activeBids);
            }
        }, bus);
    }

    /**
     * A memory hit completes the callback synchronously on the caller's thread. A miss moves to
     * the executor, where the disk cache supplies any stored value at index 1 as an If-None-Match
     * header. The callback also receives both caches and the key so it can store the result.
     */
    public void loadBitmap(String pictureUrl, final BitmapCallback callback) {
       Bitmap b = getCachedBitmap(CacheKeys.toKey(pictureUrl));
        if(b!=null){
            Log.i(TAG, "Loaded Bitmap from cache for url: "+pictureUrl);
            callback.onBitmapLoaded(b, pictureUrl);
            callback.setBitmap(b);
            callback.finish();
        }else {
            Log.i(TAG, "Trying to load bitmap from service for url: "+pictureUrl);
            final String url = pictureUrl;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if(url==null){
                        return;
                    }
                    String storedHeader = readDiskCache(url);
                    callback.setMemoryCache(bitmapCache);
                    callback.setCacheKey(CacheKeys.toKey(url));
                    callback.setUrl(url);
                    callback.setDiskCache(diskCache);
                    Header[] headers = null;
                    if(storedHeader!=null){
                        headers = new Header[1];
                        headers[0] = new BasicHeader("If-None-Match",storedHeader);
                    }
                    asyncHttpClient.get(null,  ApiConfig.url(url), headers, null, callback);
                }
            });
        }
    }

    /**
     * The size is used for both dimensions followed by a fixed "_75" segment, so size 300 with
     * picture "abc" ends in "300_300_75/abc_00001.jpg".
     */
    public static String buildImageUrl(String picture1, int size) {
        String url = "https://multimedia.shopchannel.example/generated/product/1/";
        url += size + "_" + size + "_75/";
        url += picture1 + "_00001.jpg";
        return url;
    }

    /**
     * Serializes the Logout with Gson; logout has already cleared local state when this is sent.
     */
    private void postLogout(Logout logout, final ApiCallback<LogoutResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/customer/logout/", gson.toJson(logout), finderCallback, bus);
    }

    /**
     * The cache lives in the "pictures" folder under the app cache directory, with version 1, two
     * values per entry and a 50,000,000-byte limit. The result of mkdir is ignored, and any
     * exception leaves diskCache null and is reported to Crashlytics.
     */
    private void initDiskCache(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheFile = new File(context.getCacheDir(), "pictures");
                    cacheFile.mkdir();
                    diskCache = DiskLruCache.open(cacheFile, 1, 2, 50000000);
                } catch (Exception e) {
                    Log.e(TAG, "diskcache initialization failed", e);
                    FirebaseCrashlytics.getInstance().log("Could not create cache file");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    public void fetchDailyHighlights(ApiCallback<DayOfferResponse> finderCallback) {
            // Fetches the daily highlights with a plain GET and no parameters.
            ApiRequests.INSTANCE.get(okHttpClient, "/fetch/daily-highlights",  finderCallback, bus);
    }

    public void postAuctionBidRequest(AuctionBidRequest auctionBidRequest, final ApiCallback<AuctionBidResponse> finderCallback) {
        // The bid request is serialized with Gson and posted; this uses the main API client,
        // unlike postAuctionBid's absolute URL.
        ApiRequests.INSTANCE.post(okHttpClient, "/auction/bid/", gson.toJson(auctionBidRequest), finderCallback, bus);
    }

    public void postAuctionCouponValidation(AuctionCouponValidation auctionCouponValidation, final ApiCallback<AuctionCouponValidationResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/auction/coupon/", gson.toJson(auctionCouponValidation), finderCallback, bus);
    }

    public void postAuctionPaymentMethodChange(AuctionPaymentMethodChange auctionPaymentMethodChange, final ApiCallback<AuctionPaymentMethodChangeResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/auction/paymentmethod/", gson.toJson(auctionPaymentMethodChange), finderCallback, bus);
    }

    public void postCheckout(Checkout checkout, final ApiCallback<CheckoutResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/checkout/", gson.toJson(checkout), finderCallback, bus);
    }

    /**
     * Wraps the single id in a one-element array, so the same free-shipping rules apply.
     */
    public void fetchIncentive(long productId, CartUpdateCallback callback) {
        fetchIncentives(new long[]{productId}, callback);
    }

    public void postCouponValidation(CouponValidation couponValidation, final ApiCallback<CouponValidationResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/check/couponcode/", gson.toJson(couponValidation), finderCallback, bus);
    }

    public void postLostPassword(LostPassword lostPassword, final ApiCallback<LostPasswordResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/customer/password", gson.toJson(lostPassword), finderCallback, bus);
    }

    public void fetchModeratorDetail(long moderatorId, ApiCallback<ModeratorDetail> finderCallback) {
        String url = "/fetch/moderator/data/" + moderatorId;
        ApiRequests.INSTANCE.get(okHttpClient, url,  finderCallback, bus);
    }

    public void fetchModeratorList(ApiCallback<ModeratorList> finderCallback) {
        String url = "/fetch/moderator/list/";
        ApiRequests.INSTANCE.get(okHttpClient, url,  finderCallback, bus);
    }

    /**
     * Sent as a POST with the serialized PaymentMethods object as the body.
     */
    public void fetchPaymentMethods(final ApiCallback<PaymentMethodsResponse> finderCallback, PaymentMethods paymentMethods) {
        String url = "/fetch/paymentmethods/";
        ApiRequests.INSTANCE.post(okHttpClient, url, gson.toJson(paymentMethods), finderCallback, bus);
    }
    /**
     * Returns only the in-memory value, null until setContactId is called, even if "contact_id" is
     * stored in preferences.
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * Delegates with a fixed moderator id of -500. The result follows fetchModeratorShows' rules:
     * matching shows, or the twelve-show window starting at the first upcoming or active show.
     */
    public void fetchPastShows(ApiCallback<ShowsResponse> callback) {
        fetchModeratorShows(-500, callback);
    }

    public void postCustomerRegister(CustomerRegister customerRegister, ApiCallback<CustomerRegisterResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/customer/register/", gson.toJson(customerRegister), finderCallback, bus);
    }

    /**
     * LruCache throws on a null key, so callers must pass a non-null key.
     */
    public Object getFromObjectCache(String key){
        return objectCache.get(key);
    }

    /**
     * The map is serialized as a flat JSON object of string fields, such as customerid and
     * newsletter_flg from updateNewsletter.
     */
    public void updateCustomer(Map<String,String> params, final ApiCallback<CustomerUpdateResponse> finderCallback) {
        ApiRequests.INSTANCE.post(okHttpClient, "/customer/update/", gson.toJson(params), finderCallback, bus);
    }

    public void fetchProducts(long[] products, ApiCallback<ProductList> finderCallback) {
        fetchProductList(products, finderCallback);
    }

    /**
     * Null marks the app as not logged in, so requireLoginResponse throws and hasLoginResponse
     * returns false.
     */
    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void fetchRatings(Long productId, final ApiCallback<RatingsResponse> finderCallback) {
        ApiRequests.INSTANCE.get(okHttpClient, "/product/rating/"+productId, finderCallback, bus);
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
    /**
     * Returns an empty string when no session is stored, which leaves an empty path segment in
     * session-based URLs.
     */
    public String getSessionId(){
        return preferences.getString("session_id", "");
    }

    /**
     * Reads the cached login response, which updateNewsletter changes only after the server
     * confirms.
     */
    public boolean isNewsletterSubscribed() throws NotLoggedInException {

        return requireLoginResponse().isNewsletterFlag();
    }

    public void fetchShowFormats(ApiCallback<ShowFormatsResponse> callback) {
        String url="/show/formats";
        ApiRequests.INSTANCE.get(okHttpClient, url, callback, bus);
    }

    /**
     * The path puts the city before constraintMap, the reverse of the argument order.
     */
    public void fetchStreets(ApiCallback<StreetResponse> callback,String constraintMap,String constraintCity){
        String url="/fetch/street/"+constraintCity+"/"+constraintMap;
        ApiRequests.INSTANCE.get(okHttpClient, url, callback, bus);
    }

    public void fetchThematicList(ApiCallback<ThematicList> callback) {
        String url="/thematic";
        ApiRequests.INSTANCE.get(okHttpClient, url, callback, bus);
    }

    /**
     * fetchLiveShows has already kept only available, active shows. Here the first active one is
     * wrapped in a new one-result response. An empty result, or one with no active show, is passed
     * on unchanged.
     */
    public void fetchFirstActiveShow(final ApiCallback<ShowsResponse> finderCallback, boolean alternateMode) {
        fetchLiveShows(alternateMode, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                finderCallback.onFailure(statusCode,headers, responseString, throwable);
            }

            @Override
            public void onSuccess(ShowsResponse loginResponse) {
                if(loginResponse.getResultcount() == 0){
                    finderCallback.onSuccess(loginResponse); // no shows at all
                }else {
                    List<Show> others = loginResponse.getShows();
                    for(Show show : others){
                        if(show.isActive()){
                           List<Show> one = new LinkedList<>();
                            one.add(show);
                            ShowsResponse res = new ShowsResponse();
                            res.setResultcount(1);
                            res.setShows(one);
                            finderCallback.onSuccess(res);
                            return;
                        }
                    }
                    finderCallback.onSuccess(loginResponse);
                }

            }
        });
    }

    public void fetchBrands(ApiCallback<BrandsRoot> callback) {
        String url="/fetch/brands";
        ApiRequests.INSTANCE.get(okHttpClient, url, callback, bus);
    }

    public Cart getCart() {
        return cart;
    }

    /**
     * The path puts the zipcode before the city, the reverse of the argument order.
     */
    public void fetchCities(ApiCallback<CityResponse> callback, String constraintCity, String constraintZipcode) {
        String url="/fetch/city/"+constraintZipcode+"/"+constraintCity;
        ApiRequests.INSTANCE.get(okHttpClient, url, callback, bus);
    }

    /**
     * True after a successful login stored a response, false after logout or a failed startup
     * login.
     */
    public boolean hasLoginResponse() {
        return loginResponse!=null;
    }
}
