package de.oblatix.business.onetwothreetv.base.apis;

import android.content.Context;
import android.util.Log;

import common.AblyConfigProvider;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.a_2;
import com.loopj.android.http.c_2;

import handlers.ResponseParser;

import proguard.annotation.KeepName;

@KeepName
public class PaypalApi {

    private a_2 client;

    public PaypalApi(Context context) {

        initClient();
    }

    private void initClient() {
        client = new a_2();
        client.v(new ResponseParser());
    }

    /**
     * @param token PayPal checkout token
     * @param payerId PayPal payer id
     * @param cart the cart whose grand total is charged
     * @param responseCallback receives the response
     */
    public void requestPayment(String token, String payerId, Cart cart, c_2 responseCallback) {
        RequestParams requestParams = new RequestParams();

        requestParams.i("USER", AblyConfigProvider.getInstance().getPaypalUser());
        requestParams.i("PWD", AblyConfigProvider.getInstance().getPaypalPassword());
        requestParams.i("SIGNATURE", AblyConfigProvider.getInstance().getPaypalSignature());
        requestParams.i("METHOD", "DoExpressCheckoutPayment");
        requestParams.i("VERSION", "78");
        requestParams.i("TOKEN", token);
        requestParams.i("PAYERID", payerId);
	    requestParams.i("PAYMENTREQUEST_0_AMT", ""+cart.getRoundedGrandTotal());
        requestParams.i("PAYMENTREQUEST_0_CURRENCYCODE", "EUR");
        requestParams.i("PAYMENTREQUEST_0_PAYMENTACTION", "Sale");

        Log.d("requestPayment", "DoExpressCheckoutPayment");

        client.q(AblyConfigProvider.getInstance().getPaypalBaseUrl() + "/nvp/", requestParams, responseCallback);
    }

	public void requestCheckoutDetails(String token, c_2 responseCallback) {
		RequestParams requestParams = new RequestParams();

		requestParams.i("USER", AblyConfigProvider.getInstance().getPaypalUser());
		requestParams.i("PWD", AblyConfigProvider.getInstance().getPaypalPassword());
		requestParams.i("SIGNATURE", AblyConfigProvider.getInstance().getPaypalSignature());
		requestParams.i("METHOD", "GetExpressCheckoutDetails");
		requestParams.i("VERSION", "78");
		requestParams.i("TOKEN", token);

		Log.d("requestPaypalCheckoutDetails", "GetExpressCheckoutDetails");

		client.q(AblyConfigProvider.getInstance().getPaypalBaseUrl() + "/nvp/", requestParams, responseCallback);
	}

}
