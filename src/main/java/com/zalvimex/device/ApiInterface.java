package com.zalvimex.device;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 *
 * Retrofit interface of the distinctive interface API. Uploads are PUT requests, so their bodies
 * pass through Base64Interceptor.
 *
 */
interface ApiInterface {

    /** Landing page of the integration domain; a correct domain answers with "coming soon". */
    @GET("/")
    Observable<ResponseBody> integrationDomainCheck();

    /** Native endpoint: the whole device data as JSON. */
    @PUT("v1/{snippetId}/device/{token}")
    Observable<ResponseBody> sendDeviceData(@Path("snippetId") String snippetId,
                                            @Path("token") String token,
                                            @Body DataDevice dataDevice);

    /** Security Module endpoint: v (snippet id), d (Base64 device data), l (location), va (custom args). */
    @PUT("v1/client/{token}")
    Observable<ResponseBody> sendClientData(@Path("token") String token,
                                            @Body Map<String, String> body);

    /** Error report of a failed collection or upload. */
    @PUT("v1/{snippetId}/exception/{token}")
    Observable<ResponseBody> sendDeviceException(@Path("snippetId") String snippetId,
                                                 @Path("token") String token,
                                                 @Body DeviceException deviceException);
}
