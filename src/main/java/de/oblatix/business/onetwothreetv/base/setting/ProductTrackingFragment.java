/*
 * Shows a parcel-tracking web page inside a WebView. newInstance stores the URL in the fragment
 * arguments, and onCreate reads it back. onCreateView changes http to https in it, turns on
 * JavaScript and DOM storage, and loads the address that ApiConfig.url returns for it.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.Analytics;

import common.ApiConfig;

import de.oblatix.business.onetwothreetv.base.R;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public class ProductTrackingFragment extends TVFragment {
    private String url;

    public static TVFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        ProductTrackingFragment fragment = new ProductTrackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments Bundle that newInstance sets; the shown code sets it nowhere
        // else.
        url = getArguments().getString("url");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_tracking, container, false);

        setTitleRes(R.string.mein_paket);

        Analytics.INSTANCE.trackPage("page_meinpaket");

        if (this.url != null) {
            // replace changes every occurrence of the text, not only the leading scheme. A null
            // URL skips this step and is passed to ApiConfig.url unchanged.
            this.url = this.url.replace("http://", "https://");
        }

        WebView webView = view.findViewById(R.id.product_tracking_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConfig.url(this.url));

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
