/*
 * Calls PayPal's NVP Express Checkout methods through one async client whose cookies persist
 * across app restarts. requestCheckoutToken starts a checkout for the cart's rounded grand total,
 * and requestCheckoutDetails reads back a token's state. requestPayment completes the payment for
 * the token and payer id; Express Checkout expects the calls in that order. Every call carries API
 * credentials from the config provider and posts to the configured base URL plus /nvp/, with the
 * reply delivered to the given handler.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import android.content.Context;
import android.util.Log;

import bb.AblyConfigProvider;
import common.ApiConfig;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import com.loopj.android.http.PersistentCookieStore;

import proguard.annotation.KeepName;

@KeepName
public class PaypalApi {

    private AsyncHttpClient client;

    public PaypalApi(Context context) {

        initClient(context);
    }

    private void initClient(Context context) {
        client = new AsyncHttpClient();
        // PersistentCookieStore saves cookies in the app's shared preferences, so they survive
        // restarts.
        client.setCookieStore(new PersistentCookieStore(context));
    }

    /**
     * @param token PayPal checkout token
     * @param payerId PayPal payer id
     * @param cart the cart whose grand total is charged
     * @param responseCallback receives the response
     */
    public void requestPayment(String token, String payerId, Cart cart, ResponseHandlerInterface responseCallback) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("USER", AblyConfigProvider.getInstance().getPaypalUser());
        requestParams.put("PWD", AblyConfigProvider.getInstance().getPaypalPassword());
        requestParams.put("SIGNATURE", AblyConfigProvider.getInstance().getPaypalSignature());
        requestParams.put("METHOD", "DoExpressCheckoutPayment");
        requestParams.put("VERSION", "78");
        requestParams.put("TOKEN", token);
        requestParams.put("PAYERID", payerId);
	    // The amount comes from the cart's last recalculate and is not refreshed here. It is the
	    // double's string form, so 10.0 is sent as "10.0" and 12.5 as "12.5".
	    requestParams.put("PAYMENTREQUEST_0_AMT", ""+cart.getRoundedGrandTotal());
        requestParams.put("PAYMENTREQUEST_0_CURRENCYCODE", "EUR");
        requestParams.put("PAYMENTREQUEST_0_PAYMENTACTION", "Sale");

        Log.d("requestPayment", "DoExpressCheckoutPayment");

        client.post(ApiConfig.url(AblyConfigProvider.getInstance().getPaypalBaseUrl() + "/nvp/"), requestParams, responseCallback);
    }

    /**
     * @param cart the cart whose grand total is to be approved
     * @param responseCallback receives the response, whose TOKEN opens PayPal's checkout page
     */
    public void requestCheckoutToken(Cart cart, ResponseHandlerInterface responseCallback) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("USER", AblyConfigProvider.getInstance().getPaypalUser());
        requestParams.put("PWD", AblyConfigProvider.getInstance().getPaypalPassword());
        requestParams.put("SIGNATURE", AblyConfigProvider.getInstance().getPaypalSignature());
        requestParams.put("METHOD", "SetExpressCheckout");
        requestParams.put("VERSION", "78");
        requestParams.put("RETURNURL", AblyConfigProvider.getInstance().getSuccessUrl());
        requestParams.put("CANCELURL", AblyConfigProvider.getInstance().getCancelUrl());
        // Same amount expression as requestPayment, so a cart changed between the two calls sends
        // different amounts.
        requestParams.put("PAYMENTREQUEST_0_AMT", ""+cart.getRoundedGrandTotal());
        requestParams.put("PAYMENTREQUEST_0_CURRENCYCODE", "EUR");
        requestParams.put("PAYMENTREQUEST_0_PAYMENTACTION", "Sale");

        Log.d("requestCheckoutToken", "SetExpressCheckout");

        client.post(ApiConfig.url(AblyConfigProvider.getInstance().getPaypalBaseUrl() + "/nvp/"), requestParams, responseCallback);
    }

	/**
	 * Sends only the token with the credentials; the handler receives the checkout details.
	 */
	public void requestCheckoutDetails(String token, ResponseHandlerInterface responseCallback) {
		RequestParams requestParams = new RequestParams();

		requestParams.put("USER", AblyConfigProvider.getInstance().getPaypalUser());
		requestParams.put("PWD", AblyConfigProvider.getInstance().getPaypalPassword());
		requestParams.put("SIGNATURE", AblyConfigProvider.getInstance().getPaypalSignature());
		requestParams.put("METHOD", "GetExpressCheckoutDetails");
		requestParams.put("VERSION", "78");
		requestParams.put("TOKEN", token);

		Log.d("requestPaypalCheckoutDetails", "GetExpressCheckoutDetails");

		client.post(ApiConfig.url(AblyConfigProvider.getInstance().getPaypalBaseUrl() + "/nvp/"), requestParams, responseCallback);
	}

}
