/*
 * Collects device data on a background thread and sends it to two endpoints of a remote API.
 * Static setup in initialize builds one shared Retrofit service and base URL, and checks the
 * domain asynchronously. Each activate call then creates its own handler holding the token,
 * location, custom args and callback. The seven collector results are zipped into one DataDevice.
 * That object is sent as-is to the device endpoint and Base64-encoded in a form body to the client
 * endpoint. Failures are reported through onError. initialize must run before activate, or
 * activate throws.
 */
package com.zalvimex.device;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import io.reactivex.schedulers.Schedulers;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * class responsible for creating API services using retrofit2
 *
 */
class ApiHandler {

    /**
     * Version string stamped into every DataDevice and every DeviceException report.
     */
    private static final String                 DISTINCTIVE_INTERFACE_API_VERSION   = "1.4.5";
    /**
     * Base URL used when initialize receives a null integrationDomain; it already ends in the
     * slash Retrofit requires.
     */
    private static final String                 API_URL_BASIC_INTEGRATION           = "https://api.device-check.example/";

    private DataCallback                        callback;
    /**
     * The three static fields are shared by every handler and overwritten by each initialize call,
     * so later activations use the most recent snippet and domain.
     */
    private static String                       integrationDomain;
    private static ApiInterface                 apiService;
    private static String                       snippetId;
    /**
     * Per-request state: token, location, callback and customArgs belong to one activate call's
     * handler.
     */
    private String                              token;
    private String                              location;
    /**
     * Starts as an empty map so buildCustomArgParams gets a map even when the caller passes none.
     */
    private HashMap<String, String>             customArgs                          = new HashMap<>();

    /**
     * entry point for API script
     *
     * @param callback (optional) to obtain sent JSON string and token
     * @param activity (optional) full activity or service
     * @param token (mandatory) unique token identifying this request
     * @param location (optional) specific location to be separated in the Notification Tool reports
     * @param customArgs (optional) key-value pairs with any custom information
     */
    static void activate(final DataCallback callback, final Activity activity, String token, final String location, final HashMap<String, String> customArgs) {
        // isInitialized throws when initialize was never called, and returns false for a null or
        // empty token; in that case only a log line is written and nothing is sent.
        if (ApiHandler.isInitialized(token)) {
            // A new handler per call keeps concurrent requests from sharing token, location or
            // callback.
            final ApiHandler handler = new ApiHandler();
            handler.token = token;
            handler.callback = callback;
            handler.location = location;

            if (customArgs != null)
                handler.customArgs = customArgs;

            // The catch handles only exceptions thrown while building or subscribing; errors
            // raised later during collection arrive in the error consumer below.
            try {
                // getNativeData subscribes on the io scheduler, so activate returns at once while
                // collection runs in the background.
                handler.getNativeData(activity)
                        .subscribe(new Consumer<DataDevice>() {
                            @Override
                            public void accept(DataDevice data) {
                                // Both sends start independently, so one failing does not stop the
                                // other; the callback can fire up to twice, once for each endpoint
                                // that answers successfully.
                                handler.sendToNativeEndpoint(data, activity);
                                handler.sendToClientEndpoint(data, activity);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                handler.onError(throwable);
                            }
                        });
            } catch (Exception e) {
                handler.onError(e);
            }
        }
    }

    /**
     *
     * merges all native data to be sent to NativeEndpoint and Security Module
     *
     * @param activity (optional) full activity or service
     * @return All DataDevice to be send to Native Endpoint
     */
    private Observable<DataDevice> getNativeData(final Activity activity) {
        // fromCallable defers each collector until the zip subscribes. onErrorReturnItem replaces
        // a thrown exception with an empty default object, so one failing collector still lets the
        // zip produce a DataDevice.
        final Observable<Modified> observableModified = Observable.fromCallable(new Callable<Modified>() {
                                                                                 @Override
                                                                                 public Modified call() {
                                                                                     return CollectorDeviceModified.collect(activity);
                                                                                 }
                                                                             }
        ).onErrorReturnItem(new Modified());

        final Observable<OS> observableOS = Observable.fromCallable(new Callable<OS>() {
                                                                        @Override
                                                                        public OS call() {
                                                                            return CollectorDeviceOS.collect(activity);
                                                                        }
                                                                    }
        ).onErrorReturnItem(new OS());

        final Observable<Directories> observableFakeDirectories = Observable.fromCallable(new Callable<Directories>() {
                                                                                              @Override
                                                                                              public Directories call() {
                                                                                                  return CollectorDeviceFakeFolder.collect();
                                                                                              }
                                                                                          }
        ).onErrorReturnItem(new Directories());

        Observable<Hardware> observableHardware = Observable.fromCallable(new Callable<Hardware>() {
                                                                              @Override
                                                                              public Hardware call() {
                                                                                  return CollectorDeviceHardware.collect(activity);
                                                                              }
                                                                          }
        ).onErrorReturnItem(new Hardware());

        Observable<Geo> observableGeo = Observable.fromCallable(new Callable<Geo>() {
                                                                    @Override
                                                                    public Geo call() {
                                                                        return CollectorDeviceGeo.collect(activity);
                                                                    }
                                                                }
        ).onErrorReturnItem(new Geo());

        Observable<Battery> observableBattery = Observable.fromCallable(new Callable<Battery>() {
                                                                            @Override
                                                                            public Battery call() {
                                                                                return CollectorDeviceBattery.collect(activity);
                                                                            }
                                                                        }
        ).onErrorReturnItem(new Battery());

        Observable<Unique> observableUnique = Observable.fromCallable(new Callable<Unique>() {
                                                                          @Override
                                                                          public Unique call() {
                                                                              return CollectorDeviceUnique.collect(activity);
                                                                          }
                                                                      }
        ).onErrorReturnItem(new Unique());

        // Each source emits exactly one item, so zip emits exactly one DataDevice. Because only
        // the zip has subscribeOn, the seven callables run one after another on a single io thread
        // in argument order. A slow collector, such as the battery wait of up to 10 seconds,
        // delays all of the ones after it.
        return Observable.zip(
                observableModified,
                observableOS,
                observableFakeDirectories,
                observableHardware,
                observableGeo,
                observableBattery,
                observableUnique,
                new Function7<Modified, OS, Directories, Hardware, Geo, Battery, Unique, DataDevice>() {
                    @Override
                    public DataDevice apply(Modified modified, OS os, Directories directories, Hardware hardware, Geo geo, Battery battery, Unique unique) {
                        // A longitude of exactly 0 is treated as no location: the Geo is dropped
                        // and DataDevice gets null. This also drops a real reading that lies
                        // exactly on the prime meridian.
                        if (geo.getLongitude() == 0)
                            geo = null;
                        // The parameter order here is location, version, hardware, unique, os,
                        // modified, directories, battery, geo, which differs from the zip order
                        // above.
                        return new DataDevice(location, DISTINCTIVE_INTERFACE_API_VERSION, hardware, unique, os, modified, directories, battery, geo);
                    }
                }
        ).subscribeOn(Schedulers.io());
    }

    /**
     *
     * adds the Base64 interceptor and sets apiService to communicate with Distinctive Interface API
     * as well as testApiService only to test existence of the integrationDomain
     *
     * @param snippetId (mandatory) id generated in Notification Tool
     * @param integrationDomain (optional) the domain of the integration
     */
    static void initialize(final String snippetId, final String integrationDomain) {
        ApiHandler.snippetId = snippetId;

        if (integrationDomain == null)
            ApiHandler.integrationDomain = API_URL_BASIC_INTEGRATION;
        else
            ApiHandler.integrationDomain = "https://" + integrationDomain + "/";

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor sits on the one client shared by both Retrofit instances, so it applies
        // to the real calls and to the domain check alike.
        builder.addInterceptor(new Base64Interceptor());
        OkHttpClient client = builder.build();

        // DataDevice goes through the custom GsonSerializer when it is converted into a request
        // body.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DataDevice.class, new GsonSerializer())
                .create();

        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl(ApiHandler.integrationDomain)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // This Retrofit has no Gson converter, so it relies on Retrofit's built-in handling of raw
        // ResponseBody responses, which is what integrationDomainCheck returns.
        Retrofit testRetrofit = new Retrofit.Builder().client(client)
                .baseUrl(ApiHandler.integrationDomain)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // apiService is assigned before the domain check finishes, and isInitialized only checks
        // for null, so a failing check never blocks later activate calls.
        apiService = retrofit.create(ApiInterface.class);
        ApiInterface testApiService = testRetrofit.create(ApiInterface.class);

        Log.i(ClientSecurityModule.TAG, "Testing connection to " + ApiHandler.integrationDomain);
        try {
            // The check is asynchronous: initialize returns before the result is known, and the
            // outcome is only logged.
            testApiService.integrationDomainCheck()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            // The domain counts as correct only when the response body contains
                            // "coming soon"; any other body logs an error but changes no state.
                            if (!responseBody.string().contains("coming soon")) {
                                Log.e(ClientSecurityModule.TAG, "API Integration Domain is incorrect.");
                            } else {
                                Log.d(ClientSecurityModule.TAG, "integrationCheckSuccessful");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Network failures and HTTP errors land here, again with logging only.
                            Log.e(ClientSecurityModule.TAG, "API Integration domain nonexistent or no internet connection - " + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            Log.e(ClientSecurityModule.TAG, "Exception caught while testApiService.integrationDomainCheck - " + e.getMessage());
        }
    }

    /**
     * checks if initialize was called and the token is not empty
     *
     * @param token (mandatory) unique token
     * @return boolean
     */
    private static boolean isInitialized(final String token) {
        // Missing initialization is a programming error, so this throws instead of returning
        // false; activate does not catch this exception.
        if (ApiHandler.apiService == null) {
            Log.e(ClientSecurityModule.TAG, "API not initialized. Did you forget to call ClientSecurityModule.initialize()?");
            throw new RuntimeException("API not initialized. Did you forget to call ClientSecurityModule.initialize()?");
        }

        if (Util.stringEmptyOrNull(token)) {
            Log.e(ClientSecurityModule.TAG, "Token can not be empty or null!");
            return false;
        }

        return true;
    }

    /**
     * send basic error data to distinctive interface API, if exception occurs in ApiHandler
     *
     * @param throwable (mandatory) exception itself
     */
    final void onError(final Throwable throwable) {
        // The report carries the current time, the SDK version, the exception's simple class name
        // and its stack frames.
        DeviceException deviceException = new DeviceException();

        deviceException.setExceptionDate(new Date(System.currentTimeMillis()));
        deviceException.setSDKVersion(DISTINCTIVE_INTERFACE_API_VERSION);

        // Frames are joined one per line with the platform line separator. The exception message
        // and any cause chain are not included in the report.
        final StackTraceElement[] stackTrace = throwable.getStackTrace();
        StringWriter sw = new StringWriter();
        for (StackTraceElement element : stackTrace) {
            sw.append(element.toString()).append(System.getProperty("line.separator"));
        }
        deviceException.setExceptionStrackTrace(sw.toString());
        deviceException.setExceptionType(throwable.getClass().getSimpleName());

        // The report is sent fire-and-forget. Both consumers are empty, so a failed report is
        // dropped silently and never calls back into onError.
        ApiHandler.apiService.sendDeviceException(snippetId, token, deviceException)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     *
     * send data to Security Module
     *
     * @param dataDevice (mandatory) device data to be sent
     * @param activity (optional) full activity or service
     */
    private void sendToClientEndpoint(final DataDevice dataDevice, final Activity activity) {
        // DataDevice.toString() is turned into bytes with the platform default charset, then
        // Base64-encoded with DEFAULT flags, which insert line breaks in long output.
        String encryptedData = new String(Base64.encode(dataDevice.toString().getBytes(), Base64.DEFAULT));
        // The form keys are: v for the snippet id, d for the encoded data, l for the location, and
        // va for the custom args.
        Map<String, String> body = new HashMap<>();
        body.put("v", snippetId);
        body.put("d", encryptedData);
        // l is left out entirely for a null location, while va is always sent, even for an empty
        // map.
        if (this.location != null)
            body.put("l", this.location);
        body.put("va", Util.buildCustomArgParams(customArgs));

        // Unlike sendDeviceData, the snippet id travels inside the body rather than as a separate
        // argument.
        apiService.sendClientData(token, body).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        // The callback receives the plain toString() text, not the encoded payload
                        // that was sent.
                        if (callback != null)
                            callback.onDataSent(dataDevice.toString(), token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }
                });
    }

    /**
     *
     * send data to NativeEndpoint
     *
     * @param dataDevice (mandatory) device data to be sent
     * @param activity (optional) full activity or service
     */
    private void sendToNativeEndpoint(final DataDevice dataDevice, final Activity activity) {
        // The DataDevice object is passed as-is, so its body comes from the Gson converter with
        // GsonSerializer. The JSON body is not turned into a string here.
        apiService.sendDeviceData(snippetId, token, dataDevice).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        if (callback != null)
                            callback.onDataSent(dataDevice.toString(), token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }
                });
    }
}
