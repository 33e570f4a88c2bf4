/*
 * Every public loader picks a template name, wraps its own callback type in a Result adapter and
 * hands it to request. request answers from the cache or fetches from the recommendation URL with
 * one shared AsyncHttpClient, then parses the body with Gson. The tracking methods build their
 * parameters through event and identify and pass them to send, which does not wait for the answer.
 * The basket, view and order events also empty the cache, so the next template load goes to the
 * server. All paths share the client, the cache and the anonymous session id, and all of them skip
 * the network when no service URL is configured.
 */
package templates;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import callbacks.BitmapCallback;
import callbacks.FactFinderCallback;
import common.ApiConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.handler.prudsys.TemplateResponseDeserializer;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductImage;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the Prudsys recommendation templates and reports user actions (clicks, basket, searches,
 * orders) to Prudsys. The service URL comes from the api settings ("prudsys"). Templates without a
 * product context are cached until an action makes them stale; callbacks run on the main thread.
 */
public final class TemplateLoader {

    private static final String TAG = "TemplateLoader";

    /**
     * Sent as the "template" parameter. For requests without a product the name is also the cache
     * key.
     */
    private static final String DEFAULT_TEMPLATE = "app_recommendations";
    private static final String PRODUCT_TEMPLATE = "app_product_detail";
    private static final String CART_TEMPLATE = "app_cart";
    private static final String SHOWS_TEMPLATE = "app_show_recommendations";
    private static final String FALLBACK_TEMPLATE = "app_auction_fallback";
    private static final String HIGHLIGHTS_TEMPLATE = "app_highlights";
    private static final String MY_ORDERS_TEMPLATE = "app_my_orders";

    /**
     * Every method is static; getInstance only returns this object.
     */
    private static final TemplateLoader INSTANCE = new TemplateLoader();
    /**
     * One client serves all template loads and events.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * TemplateResponse is parsed through TemplateResponseDeserializer rather than Gson's field
     * reflection.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(TemplateResponse.class, new TemplateResponseDeserializer())
            .create();
    /**
     * Only requests with productId 0 write here. An entry stays until clearCheckoutState,
     * trackProductAdded or refreshRecommendations clear the map, or until load(api) removes the
     * default template.
     */
    private static final Map<String, TemplateResponse> cache = new ConcurrentHashMap<>();
    // Used as Prudsys session while no customer session exists
    private static final String anonymousSession = UUID.randomUUID().toString();

    private TemplateLoader() {
    }

    public static TemplateLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads the default template after a login, so the next request gets the customer's
     * recommendations from the cache.
     */
    public static void load(OneTwoThreeApi api) {
        // Removing the entry first makes request go to the server instead of returning the old
        // answer. The new answer then lands in the cache because productId is 0.
        cache.remove(DEFAULT_TEMPLATE);
        request(api, DEFAULT_TEMPLATE, 0, new Result() {
            // Nothing to do here; the point of the call is the cache write inside request.
            @Override
            public void onLoaded(TemplateResponse response) {
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Log.w(TAG, "Could not preload recommendations", error);
            }
        });
    }

    /**
     * Served from the cache when load(api) or an earlier call has already stored the default
     * template.
     */
    public static void load(OneTwoThreeApi api, final callbacks.TemplateCallback callback) {
        request(api, DEFAULT_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onTemplateLoaded(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onTemplateError(error, asString(body));
            }
        });
    }

    public static void load(OneTwoThreeApi api, final template.TemplateCallback callback) {
        request(api, DEFAULT_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onFailure(error, asString(body));
            }
        });
    }

    /**
     * Recommendations for the given product (product detail); not cached.
     */
    public static void load(OneTwoThreeApi api, final listeners.TemplateCallback callback, long productId) {
        // A productId of 0 is taken as no product: no pid is sent, and the answer is cached under
        // the product detail template name.
        request(api, PRODUCT_TEMPLATE, productId, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // This callback type takes only the error, so the status and body are dropped
                // here.
                callback.onFailure(error);
            }
        });
    }

    /**
     * Recommendations for the cart.
     */
    public static void loadTemplate(OneTwoThreeApi api, final templates.TemplateCallback callback) {
        // Cached like the default template. After trackProductAdded clears the map, the next call
        // asks the server again.
        request(api, CART_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onTemplateLoaded(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onTemplateError(error, asString(body));
            }
        });
    }

    /**
     * Recommended shows for the show overview.
     */
    public static void loadTemplate(OneTwoThreeApi api, final templating.TemplateCallback callback) {
        request(api, SHOWS_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onTemplateLoaded(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onTemplateError(error, asString(body));
            }
        });
    }

    /**
     * Product offered on the auction screen while no auction runs.
     */
    public static void loadFallbackTemplate(OneTwoThreeApi api, final recommendations.TemplateCallback callback) {
        request(api, FALLBACK_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Passes on the raw status, headers and bytes, unlike the loaders that decode the
                // body to a string.
                callback.onFailure(statusCode, headers, body, error);
            }
        });
    }

    public static void loadFallbackTemplate(OneTwoThreeApi api, final templates.TemplateCallback callback) {
        request(api, FALLBACK_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onFailure(statusCode, headers, body, error);
            }
        });
    }

    public static void getHighlightsRecommendations(OneTwoThreeApi api, final zb.TemplateCallback callback) {
        request(api, HIGHLIGHTS_TEMPLATE, 0, new Result() {
            @Override
            public void onLoaded(TemplateResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onFailure(error, asString(body));
            }
        });
    }

    /**
     * Returns only the template name; no request is made.
     */
    public static String getRecommendationMyOrdersTemplate() {
        return MY_ORDERS_TEMPLATE;
    }

    /**
     * Clicks leave the cache as it is.
     */
    public static void trackProductClick(OneTwoThreeApi api, long productId, String trackingToken) {
        RequestParams params = event(api, "click");
        params.put("pid", String.valueOf(productId));
        params.put("trackingtoken", trackingToken);
        send(api, params);
    }

    public static void trackProductAdded(OneTwoThreeApi api, Product product) {
        RequestParams params = event(api, "basket");
        params.put("pid", String.valueOf(product.getProductId()));
        send(api, params);
        // The cache is cleared as soon as the event is queued, without waiting for its answer, so
        // the next load fetches again even if the event fails.
        cache.clear();
    }

    /**
     * Reports interest in a product (a bid) so the following templates take it into account.
     */
    public static void refreshRecommendations(OneTwoThreeApi api, long productId) {
        RequestParams params = event(api, "view");
        params.put("pid", String.valueOf(productId));
        send(api, params);
        cache.clear();
    }

    /**
     * Searches leave the cached templates in place.
     */
    public static void trackSearch(OneTwoThreeApi api, String query) {
        RequestParams params = event(api, "search");
        params.put("query", query);
        send(api, params);
    }

    /**
     * Reports a finished order, which empties the Prudsys basket, and drops the cached templates.
     */
    public static void clearCheckoutState(OneTwoThreeApi api) {
        // The order event carries only the session and customer parameters that identify adds.
        send(api, event(api, "order"));
        cache.clear();
    }

    /**
     * Loads the product and its images into the api's bitmap cache, so the views showing the
     * product find them there.
     */
    public static void loadProductImages(final OneTwoThreeApi api, long productId) {
        api.getProduct(productId, new FactFinderCallback<Product>(Product.class) {
            @Override
            public void onSuccess(Product product) {
                // A product with a null image list loads nothing.
                if (product.getImages() == null) {
                    return;
                }
                for (ProductImage image : product.getImages()) {
                    // Only the 546x546 variant is requested. The empty callback discards the
                    // bitmap here, because the only purpose is the loading itself.
                    api.loadBitmap(image.getImgUrl546x546(), new BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                        }
                    });
                }
            }
        });
    }

    private static void request(OneTwoThreeApi api, final String template, long productId, final Result result) {
        // A cache hit calls onLoaded at once on the caller's thread, before request returns.
        // Network answers, by contrast, arrive on the main thread.
        if (productId == 0) {
            TemplateResponse cached = cache.get(template);
            if (cached != null) {
                result.onLoaded(cached);
                return;
            }
        }
        // The URL is read from the settings on every call, so a changed setting applies to the
        // next request. With no URL, onError runs at once with status 0 and no headers or body.
        String url = ApiConfig.url(api.getSettings().getPrudsys());
        if (url == null) {
            result.onError(0, null, null, new IllegalStateException("No recommendation service configured"));
            return;
        }
        RequestParams params = identify(api);
        params.put("template", template);
        if (productId != 0) {
            params.put("pid", String.valueOf(productId));
        }
        // Captured in a final local for the handler, which runs later.
        final boolean cacheable = productId == 0;
        // Passing the main looper makes onSuccess and onFailure run on the main thread.
        client.get(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                TemplateResponse response;
                // A malformed body makes Gson throw a RuntimeException. It is reported with the
                // response's own status, so an error can carry a success code such as 200.
                try {
                    response = gson.fromJson(asString(responseBody), TemplateResponse.class);
                } catch (RuntimeException e) {
                    result.onError(statusCode, headers, responseBody, e);
                    return;
                }
                // Gson returns null for a null or empty body, and asString turns a null body into
                // null.
                if (response == null) {
                    result.onError(statusCode, headers, responseBody, new IllegalStateException("Empty template response"));
                    return;
                }
                // Only a parsed, non-null answer is stored, so a failure never replaces a good
                // entry.
                if (cacheable) {
                    cache.put(template, response);
                }
                result.onLoaded(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Logged here and then still passed on to the adapter.
                Log.e(TAG, "Could not load template " + template + ", status " + statusCode, error);
                result.onError(statusCode, headers, responseBody, error);
            }
        });
    }

    private static RequestParams event(OneTwoThreeApi api, String type) {
        RequestParams params = identify(api);
        params.put("event", type);
        return params;
    }

    /**
     * Sends without waiting for an answer. With no URL the event is dropped silently, and neither
     * success nor failure touches the cache; callers clear it themselves.
     */
    private static void send(OneTwoThreeApi api, RequestParams params) {
        String url = ApiConfig.url(api.getSettings().getPrudsys());
        if (url == null) {
            return;
        }
        client.get(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.w(TAG, "Could not send recommendation event, status " + statusCode, error);
            }
        });
    }

    /**
     * Session and, when logged in, customer the Prudsys requests are made for.
     */
    private static RequestParams identify(OneTwoThreeApi api) {
        RequestParams params = new RequestParams();
        String session = api.getSessionId();
        // A null or empty session id falls back to the anonymous id, so every request has an sid.
        params.put("sid", session == null || session.isEmpty() ? anonymousSession : session);
        if (api.hasLoginResponse()) {
            // The login can disappear between hasLoginResponse and this call. In that case the
            // exception is logged and the request goes out without a uid.
            try {
                params.put("uid", api.requireLoginResponse().getCustomerId());
            } catch (NotLoggedInException e) {
                Log.w(TAG, "Login gone while building a recommendation request");
            }
        }
        return params;
    }

    private static String asString(byte[] body) {
        // Decodes the body as UTF-8 whatever charset the response names; a null body stays null.
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The common shape of an outcome inside this class; each public method adapts it to its own
     * callback type.
     */
    private interface Result {
        void onLoaded(TemplateResponse response);

        void onError(int statusCode, Header[] headers, byte[] body, Throwable error);
    }
}
