/*
 * Shows one message in a WebView held inside a RelativeLayout container, loading it by message
 * type: Image bodies are wrapped in generated HTML, Html bodies are loaded as base64 data, and any
 * other type is loaded as a URL with JavaScript, DOM storage and custom clients. Setup runs
 * through initFromIntent, which lets the superclass set up first and then attaches the WebView. A
 * configuration change detaches the WebView, sets the layout again and reruns initFromIntent, so
 * the same WebView instance, with its page and history, is attached again. For URL messages,
 * resource loads refresh the back/forward items, and link navigations may be intercepted through
 * SMManager.webViewNavigationOverride. WebView history is saved and restored with the activity's
 * instance state.
 */
package com.melvarel.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class SMViewActivity extends MainActivity {

    /**
     * Looked up again on every setupWebView call, so it always points at the container of the
     * layout that is currently set.
     */
    RelativeLayout container;
    /**
     * Created once and then reused across configuration changes; null until setupWebView first
     * runs.
     */
    SMWebView webView;

    /**
     * The API level from getDeviceManager picks the shouldOverrideUrlLoading overload: N and above
     * gets the WebResourceRequest form, older levels the String form. Both behave the same: true
     * cancels the load, and otherwise the superclass decides.
     */
    WebViewClient createWebViewClient() {
        // Captured because inside the anonymous client classes "this" is the client, while
        // handleUrl needs the activity it may finish.
        final Activity activity = this;
        WebViewClient webviewClient;
        if (getDeviceManager().getApiLevel() >= Build.VERSION_CODES.N) {
            webviewClient = new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    // Fires for each resource the page fetches, so the back/forward item states
                    // follow the WebView history as it changes.
                    updateNavigationButtons();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    if (handleUrl(url, activity)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            };
        }
        else {
            webviewClient = new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    updateNavigationButtons();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (handleUrl(url, activity)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };
        }
        return webviewClient;
    }

    void navigateBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    void navigateForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    /**
     * Reaches MainActivity's initFromIntent directly; initFromIntent is overridden below, so
     * calling it by name here would recurse.
     */
    void callSuperSetupLayout() {
        super.initFromIntent();
    }

    void callSuperRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    void callSuperSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    void initFromIntent() {
        // Order matters: setupWebView looks up sm_view_container and reads message, so the
        // superclass setup has to run first.
        callSuperSetupLayout();
        setupWebView();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onConfigurationChanged(Configuration newConfig) {
        // The WebView still belongs to the old container; ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent, so it is detached before
        // setupWebView adds it again.
        if (webView != null) {
            container.removeView(webView);
        }
        callSuperConfigurationChanged(newConfig);

        // The new layout has a fresh, empty container. Because webView is no longer null,
        // setupWebView skips creation and only attaches the existing view.
        setContentView(R.layout.activity_view);
        initFromIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = superOnCreateOptionsMenu(menu);
        // The back/forward group is made visible only when the message is of type Url.
        if (message != null && message.messageType == SMMessageType.Url) {
            menu.setGroupVisible(R.id.sm_action_url_navigation_group, true);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home closes the activity and returns true at once, without calling the superclass
        // handler.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        else if (id == R.id.sm_action_navigation_back) {
            navigateBack();
        }
        else if (id ==R.id.sm_action_navigation_forward) {
            navigateForward();
        }
        else
        {
            handleButtonClick(id);
        }
        // Back, forward and every other item fall through to the superclass result after being
        // handled.
        return callSuperOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        callSuperRestoreInstanceState(savedInstanceState);
        // webView can be null here if the layout has not set it up yet, in which case only the
        // superclass state is restored.
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        callSuperSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    /**
     * Returns true when the WebView must not load the URL. With no override set, or when the
     * override returns ResumeNavigation or throws, it returns false and the WebView loads the URL
     * normally.
     */
    boolean handleUrl(String url, Activity activity) {
        if (SMManager.webViewNavigationOverride != null) {
            SMWebViewNavigationOption option;
            try {
                option = SMManager.webViewNavigationOverride.shouldHandleURL(activity, url);
            }
            catch(Exception e) {
                SMLog.e("SM_SDK", "An error occured while handling the URL", e);
                option = SMWebViewNavigationOption.ResumeNavigation;
            }

            switch(option) {
                case StopNavigation:
                    activity.finish();
                    return true;
                // The URL is handed to whichever app handles ACTION_VIEW for it. The activity
                // finishes even if no app is found, which is only logged.
                case StopNavigationAndExecuteDeeplink:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) {
                        SMLog.e("SM_SDK", "No activity found to handle the URL", e);
                    }
                    activity.finish();
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Public wrapper that passes the menu_view resource to the superclass's two-argument menu
     * setup.
     */
    public boolean superOnCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu, R.menu.menu_view);
    }

    void setupWebView() {
        container = findViewById(R.id.sm_view_container);

        // Creation, layout params and content loading happen only once; later calls only attach
        // the existing view.
        if(webView == null) {
            RelativeLayout.LayoutParams layoutParams = createLayoutParams();
            webView = createWebView();
            webView.setLayoutParams(layoutParams);

            if(message != null) {
                if (message.messageType == SMMessageType.Image) {
                    webView.loadImage(message.body);
                } else if (message.messageType == SMMessageType.Html) {
                    // getBytes() uses the platform default charset, which is UTF-8 on Android and
                    // so matches the declared charset.
                    webView.loadData(android.util.Base64.encodeToString(message.body.getBytes(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
                } else {
                    // Only this branch installs the custom WebViewClient, so URL interception and
                    // back/forward updates apply only to non-Image, non-Html messages.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);

                    webView.setWebChromeClient(createWebChromeClient());
                    webView.setWebViewClient(createWebViewClient());

                    webView.loadUrl(message.body);
                }
            }
        }

        // Runs on every call, whether the WebView was just created or reused after a configuration
        // change.
        container.addView(webView);
    }

    /**
     * Enables or disables the item and tints its icon with MULTIPLY, using textColor when enabled
     * and disabledColor when not. Nothing happens while menu is still null.
     */
    void updateMenuItemState(int menuItemId, boolean enabled) {
        int color;
        if (enabled)
        {
            color = textColor;
        }
        else
        {
            color = disabledColor;
        }

        if(menu != null) {
            MenuItem menuItem = menu.findItem(menuItemId);

            menuItem.setEnabled(enabled);

            int version = Build.VERSION.SDK_INT;
            Drawable drawableBack = menuItem.getIcon();

            // API 29 and above takes a PorterDuffColorFilter object; older levels use the
            // two-argument setColorFilter.
            if(version >= 29) {
                PorterDuffColorFilter editBackFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
                drawableBack.setColorFilter(editBackFilter);
            } else {
                drawableBack.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    void updateNavigationButtons() {
        if(webView != null) {
            updateMenuItemState(R.id.sm_action_navigation_back, webView.canGoBack());
            updateMenuItemState(R.id.sm_action_navigation_forward, webView.canGoForward());
        }
    }

    /**
     * A new DeviceManager is created on each call.
     */
    DeviceManager getDeviceManager() {
        return new DeviceManager();
    }

    RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    WebChromeClient createWebChromeClient() {
        return new WebChromeClient();
    }

    SMWebView createWebView() {
        return new SMWebView(this);
    }
}
