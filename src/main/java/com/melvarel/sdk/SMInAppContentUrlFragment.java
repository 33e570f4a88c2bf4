/*
 * Shows the first in-app content item of the URL type by loading its body as a web address into
 * the shared web-view layout. newInstance sets the category arguments, createView prepares the web
 * view with a chrome client and JavaScript before loading, and bindLayout loads the same address
 * into an already inflated view.
 */
package com.melvarel.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A fragment containing a SMInAppContentUrl view.
 */
public class SMInAppContentUrlFragment extends SMInAppContentFragment {

    public static SMInAppContentUrlFragment newInstance(String category) {
        SMInAppContentUrlFragment fragment = null;
        try {
            if (category == null) {
                SMLog.d("SM_SDK", "Argument 'category' cannot be null");
                return null;
            }

            fragment = new SMInAppContentUrlFragment();
            initArguments(fragment, SMContentType.Url, category, 1);
        }
        catch (Exception ex) {
            SMLog.e("SM_SDK", "An error occurred while initializing the fragment", ex);
        }
        return fragment;
    }

    /**
     * Package-private factory, so a subclass in the package can supply another chrome client;
     * createView installs it before the page loads.
     */
    WebChromeClient createChromeClient() {
        return new WebChromeClient();
    }

    @Override
    @SuppressWarnings("deprecation")
    void bindLayout(View view) {
        WebView webView = (SMWebView) view.findViewById(R.id.sm_inappcontent_web_view);

        if (hasContent()) {
            SMInAppContent content = contents.get(0);

            webView.loadUrl(content.body);
            onContentClicked(content);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        View returned = inflater.inflate(R.layout.fragment_sm_inappcontent_web_view, container, false);

        if (hasContent()) {
            SMInAppContent content = contents.get(0);
            WebView webView = (SMWebView) returned.findViewById(R.id.sm_inappcontent_web_view);
            // The client and JavaScript are set before loadUrl so they apply to the first page
            // load.
            webView.setWebChromeClient(createChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(content.body);
            onContentClicked(content);
        }
        return returned;
    }
}
