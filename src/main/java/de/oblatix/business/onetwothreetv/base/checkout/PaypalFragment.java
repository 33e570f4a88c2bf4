/*
 * Runs a PayPal payment in a WebView and turns its outcome into navigation. onResume loads the
 * checkout page for the token argument with PaymentWebViewClient installed. When the page
 * redirects to the configured success URL, its token and PayerID start fetchCheckoutDetails, which
 * copies the shipping address into the cached login and only then calls doCheckout; that call's
 * success posts a cart summary carrying the transaction id on the bus. A redirect to the cancel
 * URL, or a failed request in either step, pops the back stack instead.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bb.AblyConfigProvider;
import common.ApiConfig;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.otto.Bus;

import cz.msebera.android.httpclient.Header;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.PaypalApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodVariant;

import encoding.ResponseDecoder;

import events.ShowFragmentEvent;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.inject.Inject;

public class PaypalFragment extends TVFragment {

    static final String TAG = PaypalFragment.class.getName();

    @Inject Bus bus;
    @Inject OneTwoThreeApi oneTwoThreeApi;
    @Inject PaypalApi paypalApi;

    private View rootView;
    private WebView webView;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate( LayoutIds.paypal, container, false );
        webView = rootView.findViewById( ViewIds.webView );
        setTitleRes( StringIds.paypalTitle );
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The views belong to the destroyed view hierarchy and are dropped so the fragment does
        // not keep them.
        rootView = null;
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so the fragment is on the bus only while resumed.
        bus.unregister( this );
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register( this );

        // Each resume installs a new client and reloads the page, so the checkout restarts when
        // the fragment comes back to the front.
        webView.setWebViewClient( new PaymentWebViewClient() );
        webView.getSettings().setJavaScriptEnabled( true );

        // Expects a "token" string in the arguments; it is appended directly to the checkout URL
        // from config before ApiConfig.url is applied.
        webView.loadUrl( ApiConfig.url( AblyConfigProvider.getInstance().getCheckoutUrl() + getArguments().getString( "token" ) ) );
    }

    protected void doCheckout( final String token, final String payerId ) {
        // The current cart from OneTwoThreeApi is sent along with the token and payer id.
        paypalApi.requestPayment( token, payerId, oneTwoThreeApi.getCart(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess( int statusCode, Header[] headers, byte[] responseBody ) {
                String basketContent = ResponseDecoder.decode( responseBody );
                Log.d( "paypalDoCheckout" , basketContent );

                try {
                    // The decoded body is parsed as key/value pairs; PAYMENTINFO_0_TRANSACTIONID
                    // goes to the summary, which places the order with it.
                    final Map<String, String> responseMap = PriceFormatter.parseResponse( basketContent );
                    Log.d( "paypalTransId", responseMap.get( "PAYMENTINFO_0_TRANSACTIONID" ) );

                    PaymentMethodVariant paymentMethodVariant = new PaymentMethodVariant();
                    paymentMethodVariant.setCode( "P" );
                    CartSummaryFragment summary = CartSummaryFragment.factory.create( paymentMethodVariant );
                    // The id reaches the summary through the arguments bundle that the factory
                    // created.
                    summary.getArguments().putString( "paypalTransactionId", responseMap.get( "PAYMENTINFO_0_TRANSACTIONID" ) );
                    bus.post( new ShowFragmentEvent( summary, true, true ) );

                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException( "Encoding problems", e );
                }

            }

            @Override
            public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable e ) {
                handleRequestFailure( "paypalDoCheckout", statusCode, e );
            }
        } );
    }

    private void handleRequestFailure( String step, int statusCode, Throwable e ) {
        Log.e( TAG, step + " failed with status " + statusCode, e );
        // Popping after onSaveInstanceState throws IllegalStateException, and a detached fragment
        // has no activity, so in those cases the failure is only logged.
        if ( isAdded() && !isStateSaved() ) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void fetchCheckoutDetails( final String token, final String payerId ) {
        // First request after the success redirect; payerId is only passed on to doCheckout.
        paypalApi.requestCheckoutDetails( token, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess( int statusCode, Header[] headers, byte[] responseBody ) {
                String basketContent = ResponseDecoder.decode( responseBody );
                Log.d( "paypalCheckoutDetails" , basketContent );

                try {
                    final Map<String, String> responseMap = PriceFormatter.parseResponse( basketContent );

                    LoginResponse loginResponse = oneTwoThreeApi.requireLoginResponse();
                    // Option 0 is stored in the cached login for this PayPal flow.
                    loginResponse.setDeliveryOption( 0 );

                    // A null SHIPTOSTREET would throw here. The street is split on spaces: "Main
                    // Road 12" gives number "12" and street "Main Road"; a single word gives an
                    // empty number.
                    String shipToStreet = responseMap.get( "SHIPTOSTREET" );
                    String[] shipToStreetArray = shipToStreet.split( " " );
                    if( shipToStreetArray.length > 1 ){
                        loginResponse.setDeliveryStreetNumber( shipToStreetArray[ shipToStreetArray.length - 1 ] );
                    }else{
                        loginResponse.setDeliveryStreetNumber( "" );
                    }

                    String street = shipToStreet.trim();
                    // lastSpace > 0 guards the substring; when the trimmed text has no inner
                    // space, the first split piece is used as the street.
                    int lastSpace = street.lastIndexOf( ' ' );
                    loginResponse.setDeliveryStreet( shipToStreetArray.length > 1 && lastSpace > 0
                            ? street.substring( 0, lastSpace ).trim()
                            : shipToStreetArray[ 0 ] );

                    // City, zip and country code are copied as returned; a missing key stores
                    // null.
                    loginResponse.setDeliveryCity( responseMap.get( "SHIPTOCITY" ) );
                    loginResponse.setDeliveryZipcode( responseMap.get( "SHIPTOZIP" ) );
                    loginResponse.setDeliveryCountry( responseMap.get( "SHIPTOCOUNTRYCODE" ) );

                    // Chained here so payment is requested only after the address is in the cached
                    // login.
                    doCheckout( token, payerId );

                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException( "Encoding problems", e );

                } catch (NotLoggedInException e) {
                    throw new IllegalStateException( "logged in but LoginResponse is null", e );
                }
            }

            @Override
            public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable e ) {
                handleRequestFailure( "paypalCheckoutDetails", statusCode, e );
            }
        } );
    }

    /**
     * One client per resume; it keeps a single progress dialog, shown on each page start and
     * hidden on page finish.
     */
    private class PaymentWebViewClient extends WebViewClient {
        private ProgressDialog loadingDialog;

        @Override
        public void onPageStarted( WebView view, String url, Bitmap favicon ) {
            // The dialog is created once and reshown afterwards, so later page loads reuse it.
            if ( loadingDialog == null ) {
                loadingDialog = ProgressDialog.show(
                        getActivity(),
                        getActivity().getString( StringIds.progressTitle ),
                        getResources().getString( StringIds.progressMessage )
                );
            } else {
                loadingDialog.show();
            }
        }

        /**
         * This String overload is the deprecated one, hence the suppression.
         */
        @SuppressWarnings( "deprecation" )
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url ) {
            if ( url.startsWith( AblyConfigProvider.getInstance().getSuccessUrl() ) ) {
                try {
                    // The whole redirect URL is parsed as key/value pairs to read its token and
                    // PayerID parameters.
                    Map<String, String> responseMap = PriceFormatter.parseResponse( url );
                    fetchCheckoutDetails( responseMap.get( "token" ), responseMap.get( "PayerID" ) );
                    // Returning true keeps the WebView from loading the success page itself.
                    return true;

                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException( "Encoding problems", e );
                }

            } else if ( url.startsWith( AblyConfigProvider.getInstance().getCancelUrl() ) ) {
                getActivity().getSupportFragmentManager().popBackStack();
                return true;

            } else {
                // Any other URL is loaded by the WebView as usual.
                return false;
            }
        }

        @Override
        public void onPageFinished( WebView view, String url ) {
            // Guarded because the dialog may not exist yet or may already be hidden.
            if ( loadingDialog != null && loadingDialog.isShowing() ) {
                loadingDialog.dismiss();
            }
        }
    }

}
