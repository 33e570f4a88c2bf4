/*
 * Dialog that shows a product name, a final-price line and a bidder list built from a winners
 * response. newInstance stores the name (sanitized), the image URL and the auction id as
 * arguments. onCreateView reads them back, preferring saved state, and sizes the content to the
 * visible window. It also adds a product image child fragment and starts api.fetchWinners. The
 * price text and the list start fully transparent; on success populateViews fills them and fades
 * them in. api must already be injected when onCreateView runs.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import res.BoolIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.google.gson.Gson;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionTypeAdapterFactory;
import de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WinnerDataResponse;

import javax.inject.Inject;

import okhttp3.Headers;

import callbacks.ApiCallback;

public class BidderListDetailDialogFragment extends TVDialogFragment {

    @Inject
    OneTwoThreeApi api;
    private String productName;
    private String imgUrl;

    private TextView priceText;
    private TextView productNameView;
    private ListView bidderList;
    /**
     * Assigned only in the fetch callback's onSuccess; populateViews reads it and is only called
     * from there.
     */
    private WinnerDataResponse winnerData;
    BidderAdapter bidderAdapter;

    private Gson gson;

    /**
     * Stays null when the two-argument newInstance is used; it is carried through saved state like
     * the other arguments.
     */
    private String auctionId = null;

    public static BidderListDetailDialogFragment newInstance(String productName, String imgUrl) {
        return newInstance(productName, imgUrl, null);
    }

    public static BidderListDetailDialogFragment newInstance(String productName, String imgUrl, String auctionId) {
        BidderListDetailDialogFragment f = new BidderListDetailDialogFragment();
        Bundle args = new Bundle();
        // The name is sanitized only here; values restored from saved state are used as they are.
        args.putString("productName", PriceFormatter.sanitizeName(productName));
        args.putString("imgUrl", imgUrl);
        args.putString("auctionId", auctionId);
        f.setArguments(args);
        return f;
    }

    /**
     * Needs the views found in onCreateView and a non-null winnerData. The end-time string is
     * chosen when an end time is present. Example: a final price of 1999 is passed to formatPrice
     * as 19.99.
     */
    private void populateViews() {
        productNameView.setText(productName);
        // The final price is delivered in cents.
        if (winnerData.getAuctionEndTime() != null) {
            priceText.setText(Html.fromHtml(getResources().getString(StringIds.bidder_list_end_time_price, winnerData.getAuctionEndTime(), PriceFormatter.formatPrice((double) winnerData.getFinalPrice() / 100.d, false))));
        } else {
            priceText.setText(Html.fromHtml(getResources().getString(StringIds.bidder_list_price, PriceFormatter.formatPrice((double) winnerData.getFinalPrice() / 100.d, false))));
        }
        bidderAdapter.setData(winnerData);
        bidderList.setAdapter(bidderAdapter);
        // The 100 ms delay is followed by a 1000 ms fade from the alpha of 0 set in onCreateView
        // up to fully opaque.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                priceText.animate().alpha(1.0f).setDuration(1000);
                bidderList.animate().alpha(1.0f).setDuration(1000);
            }
        }, 100);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_bidder_list_detail, null);

        // After recreation, saved state is used instead of the arguments; both hold the same three
        // keys.
        if (savedInstanceState != null) {
            productName = savedInstanceState.getString("productName");
            imgUrl = savedInstanceState.getString("imgUrl");
            auctionId = savedInstanceState.getString("auctionId", null);
        } else {
            productName = getArguments().getString("productName");
            imgUrl = getArguments().getString("imgUrl");
            auctionId = getArguments().getString("auctionId", null);
        }

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        boolean isTablet = getResources().getBoolean(BoolIds.is_tablet);
        LinearLayout bigLayout = v.findViewById(ViewIds.dialog_content);

        // Tablets get a minimum width of half the visible frame, so a 1920 px frame gives 960 px;
        // other devices get the full width. The minimum height is always the full frame height.
        if(isTablet) {
            bigLayout.setMinimumWidth((int) (displayRectangle.width() * 0.5f));
        } else {
            bigLayout.setMinimumWidth((int) (displayRectangle.width() * 1.0f));
        }
        bigLayout.setMinimumHeight((int) (displayRectangle.height() * 1.0f));

        ImageView closeButton = v.findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        TextView titleView = v.findViewById(ViewIds.title);
        titleView.setText(getContext().getString(StringIds.bidder_list_title));

        productNameView = v.findViewById(ViewIds.product_name);
        priceText = v.findViewById(ViewIds.price_text);
        bidderList = v.findViewById(ViewIds.bidder_list);

        // These stay invisible until populateViews fades them in, so nothing is visible before the
        // data arrives.
        priceText.setAlpha(0.0f);
        bidderList.setAlpha(0.0f);

        // Uses the child fragment manager so the image fragment is hosted inside this dialog's
        // view.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.add(ViewIds.product_image_container, ProductImageFragment.newInstance(imgUrl, 0));
        t.commit();

        gson = PriceFormatter.newGsonBuilder().registerTypeAdapterFactory(new AuctionTypeAdapterFactory()).create();
        bidderAdapter = new BidderAdapter();

            // The response arrives through the callback. A failure logs the message and closes the
            // dialog; a success stores the data first.
            api.fetchWinners(new ApiCallback<WinnerDataResponse>(WinnerDataResponse.class) {
                @Override
                public void onFailure(int i, Headers headers, String response, Throwable e) {
                    Log.d("BidderList", "Got Error = " + e.getMessage());
                    dismiss();
                }

                @Override
                public void onSuccess(WinnerDataResponse winnerDataResponse) {
                    winnerData = winnerDataResponse;
                    // If the fragment is no longer added when the response comes, the views are
                    // not touched, but winnerData is still kept.
                    if (BidderListDetailDialogFragment.this.isAdded()) {
                        populateViews();
                    }
                }
            });

        return v;
    }

    @Override
    public CharSequence getTitle() {
        return getString(StringIds.bidder_list_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the three values that onCreateView reads back when savedInstanceState is
        // non-null.
        outState.putString("productName", productName);
        outState.putString("imgUrl", imgUrl);
        outState.putString("auctionId", auctionId);
        super.onSaveInstanceState(outState);
    }
}
