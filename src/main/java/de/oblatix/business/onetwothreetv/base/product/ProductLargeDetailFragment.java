/*
 * Fragment that shows one image URL in a zoomable WebView, centred by an inline HTML page, and
 * reports a page view to analytics on each resume. newInstance stores the URL and the auction
 * flags in the arguments, onCreate copies them into fields, and onResume picks the page name from
 * those fields.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import res.ViewIds;
import res.LayoutIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import analytics.Analytics;

public class ProductLargeDetailFragment extends TVFragment {

    private static final String TAG = ProductLargeDetailFragment.class.getName();
    private String url;
    private boolean fromAuction = false;
    private boolean isPlus = false;
    /**
     * Zero-based; the tracked page name adds one, so index 0 is reported with the suffix 1.
     */
    private int automatedAuctionIndex= -1;
    private boolean isAutomatedAuction = false;

    public ProductLargeDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a ProductLargeDetailFragment.
     * @param imgUrl the imgUrl of the big image
     *
     * @param fromAuction    whether this fragment was opened
     *                       from inside the auction page.
     * @return a new instance of this fragment
     */
    public static ProductLargeDetailFragment newInstance(
            String imgUrl,
            boolean fromAuction,
            boolean isPlus,
            boolean isAutomatedAuction,
            int automatedAuctionIndex) {
        // Values go into the arguments bundle rather than into fields, so they are still present
        // when the system recreates the fragment.
        ProductLargeDetailFragment fragment = new ProductLargeDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imgUrl);
        args.putBoolean("isFromAuction", fromAuction);
        args.putBoolean("isPlus", isPlus);
        args.putBoolean("isAutomatedAuction", isAutomatedAuction);
        args.putInt("automatedAuctionIndex", automatedAuctionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present, as newInstance sets them; missing boolean and int keys read
        // as false and 0, and a missing url reads as null.
        Bundle args = getArguments();
        url = args.getString("url");
        this.fromAuction = args.getBoolean("isFromAuction");
        this.isPlus = args.getBoolean("isPlus");
        this.isAutomatedAuction = args.getBoolean("isAutomatedAuction");
        this.automatedAuctionIndex = args.getInt("automatedAuctionIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.productLargeDetail, container, false);

        WebView webView = view.findViewById(ViewIds.largeImageWebView);

        // inline image into html to center vertically
        String html = "<html>" +
                "<body>" +
                "<img src=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\" " +
                "style=\"position: absolute; " +
                "margin: auto; " +
                "top: 0; " +
                "left: 0; " +
                "right: 0; " +
                "bottom: 0; >\"" +
                "</body>" +
                "</html>";

        // configure web view
        WebSettings settings = webView.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden, and the wide viewport
        // with overview mode first fits the page to the view width.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // and load a html page with the image in it, in Base64 so '#' or '%' in the URL are not
        // read as URL syntax
        webView.loadData(Base64.encodeToString(html.getBytes(), Base64.NO_PADDING), "text/html", "base64");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page name: from an auction, the plus flag wins over automated, which appends index plus
        // one (index 2 gives suffix 3); otherwise the plain auction image page; outside an
        // auction, the zoom page.
        if(fromAuction) {
            if(isPlus) {
                Analytics.INSTANCE.trackPage("page_auction_image_123tvplus");

            } else if(isAutomatedAuction){
                Analytics.INSTANCE.trackPage("page_auction_image_ama" + (this.automatedAuctionIndex +1));
            }
            else{
                Analytics.INSTANCE.trackPage("page_auction_image");
            }
        } else {
            Analytics.INSTANCE.trackPage("page_product_detail_image_zoom");
        }
    }
}
