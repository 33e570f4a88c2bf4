/*
 * Configures zoom, image loading, file access, scrollbars and a transparent background for message
 * content. It can also wrap a single image URL in a generated HTML page that scales the image down
 * to fit and centres it, then load that page as base64 data. The centring CSS depends on the API
 * level that DeviceManager reports.
 */
package com.melvarel.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for message content; every constructor applies init().
 */
class SMWebView extends WebView {

    public SMWebView(Context context) {
        super(context);
        init();
    }

    public SMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    DeviceManager getDeviceManager() {
        return new DeviceManager();
    }

    String buildImageHtml(String imageUrl)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n");
        sb.append("<html>\n");
        sb.append("<head>\n");
        sb.append("<meta http-equiv='Content-Type' content='text/html' charset='UTF-8' />\n");
        sb.append("<style>\n");
        sb.append("*{padding:0px;margin:0px}\n ");
        sb.append("html,body{width:100%;height:100%}\n ");

        // Below Lollipop, an inline-block pseudo-element of full height with vertical-align middle
        // centres the image vertically. Later levels use absolute positioning with a translate: a
        // 400x300 image in a 1080x1920 view is placed at (540,960), then shifted by (-200,-150) to
        // (340,810), which centres it.
        if(getDeviceManager().getApiLevel() < Build.VERSION_CODES.LOLLIPOP) {
            sb.append("div{width: 100%;height: 100%;text-align:center}\n ");
            sb.append("div:before{content: '';display: inline-block;height: 100%;vertical-align: middle;}\n ");
            sb.append("img{max-width: 100%; max-height: 100%; vertical-align:middle}\n");
        } else {
            sb.append("div{width: 100%;height: 100%; position:relative;}\n ");
            sb.append("img{max-width: 100%; max-height: 100%; position:absolute; display:inline-block; top:50%; left:50%; transform:translate(-50%,-50%)}\n");
        }

        sb.append("</style>\n");
        sb.append("</head>\n");
        sb.append("<body>\n");
        sb.append("<div>\n");
        sb.append("<img src='").append(imageUrl).append("'/>\n");
        sb.append("</div>\n");
        sb.append("</body>\n");
        sb.append("</html>");

        return sb.toString();
    }

    public void init()
    {
        WebSettings settings = this.getSettings();
        // Built-in zoom allows pinch zooming, and setDisplayZoomControls(false) hides the
        // on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        // Transparent, so whatever lies behind the view shows around an image that does not fill
        // it.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void loadImage(String imageUrl) {
        // Base64, as SMViewActivity does, so '#' or '%' in the URL are not read as URL syntax.
        loadData(Base64.encodeToString(buildImageHtml(imageUrl).getBytes(), Base64.NO_PADDING),"text/html; charset=UTF-8","base64");
    }
}
