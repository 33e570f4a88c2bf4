/*
 * Shows the outcome of a successful auction bid, either as a dialog or as a fragment on the back
 * stack. newInstance stores the price, image URL, product name, request, response, auction id,
 * variant name and plus flag in the argument Bundle. onCreateView inflates the layout, binds the
 * views and starts the image load. onResume then reads the request and response to fill the bid
 * count and the payment spinner. The coupon button and spinner selections post requests to
 * OneTwoThreeApi and report the result in the view or as a toast. The Otto bus is registered in
 * onResume and unregistered in onPause.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import res.ColorIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.model.Variant;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidRequest;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionCouponValidation;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionCouponValidationResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionPaymentMethod;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionPaymentMethodChange;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionPaymentMethodChangeResponse;

import javax.inject.Inject;

import okhttp3.Headers;

import callbacks.ApiCallback;
import callbacks.BitmapCallback;

public class AuctionBidSucessDialogFragment extends TVDialogFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Read only when bidRequest is null, as the auction id for coupon validation.
     */
    private long auctionId = 0;

    private Spinner paymentSpinner;

    /**
     * Set from the "request" argument on each onResume, so it is null until the first resume.
     */
    private AuctionBidRequest bidRequest;

    private TextView bidCountText;

    private TextView variantText;

    private TextView couponMessage;

    private Button couponButton;

    private EditText couponInput;

    private TextView paymentLabel;

    private View plusContainer;

    @Inject
    OneTwoThreeApi api;

    @Inject
    Bus bus;

    private boolean pending = false;

    /**
     * Reads the "response" argument. With a response and a payment method list, it attaches an
     * adapter only if the spinner has none yet, so later resumes keep the existing adapter and
     * selection. Otherwise it hides the spinner and its label. The selection listener is set in
     * both cases.
     */
    private void setupPaymentSpinner() {
        AuctionBidResponse bidResponse = (AuctionBidResponse) getArguments().getSerializable("response");
        if (bidResponse != null && bidResponse.getPaymentMethods() != null) {
            if (paymentSpinner.getAdapter() == null) {
                ArrayAdapter<AuctionPaymentMethod> adapter = new ArrayAdapter<AuctionPaymentMethod>(getActivity(), LayoutIds.spinnerItem,
                        bidResponse.getPaymentMethods());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                paymentSpinner.setAdapter(adapter);
            }
        } else {
            paymentSpinner.setVisibility(View.GONE);
            paymentLabel.setVisibility(View.GONE);
        }
        paymentSpinner.setOnItemSelectedListener(this);

        // When a response exists, this overwrites the bid count set from the request in onResume,
        // so the response's number is what stays on screen.
        if (bidResponse != null) {
            showBidCount(bidResponse);
        }

    }

    /**
     * The image URL, name, request and response may be null. "variant_name" is stored only for a
     * non-null variant, so a missing variant leaves the key absent, and setVariantName then clears
     * the text. The auction id is stored as a boxed Long through putSerializable.
     */
    public static AuctionBidSucessDialogFragment newInstance(float currentprice, String productimageurl, String productname,
            AuctionBidRequest request, AuctionBidResponse response, long auctionId, Variant variant, boolean isPlus) {
        AuctionBidSucessDialogFragment fragment = new AuctionBidSucessDialogFragment();

        Bundle arguments = new Bundle();

        arguments.putFloat("currentprice", currentprice);
        arguments.putString("productimageurl", productimageurl);
        arguments.putString("productname", productname);
        arguments.putSerializable("request", request);
        arguments.putSerializable("response", response);
        arguments.putBoolean("is_plus", isPlus);

        if (variant != null) {
            arguments.putString("variant_name", variant.getName());
        }

        arguments.putSerializable("auction_id", auctionId);

        fragment.setArguments(arguments);
        // A retained fragment keeps this instance across configuration changes, and its arguments
        // stay with it.
        fragment.setRetainInstance(true);

        return fragment;
    }

    private void setVariantName(String variantName) {
        // A null name empties the text rather than keeping old content.
        if (variantName != null) {
            variantText.setText(getString(StringIds.variantFormat, variantName));
        } else {
            variantText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.okButton) {
            // With a dialog the fragment was shown with show(); without one it is embedded, so
            // closing means popping the back stack.
            if (getDialog() != null) {
                dismiss();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (v.getId() == ViewIds.couponButton) {
            AuctionCouponValidation couponValidation = new AuctionCouponValidation();
            couponValidation.setSessionid(api.getSessionId());
            couponValidation.setCouponId(couponInput.getText().toString());
            // The request's auction id takes priority over the auctionId field.
            if (bidRequest != null) {
                couponValidation.setAuctionId(bidRequest.getAuctionId());
            } else {
                couponValidation.setAuctionId(auctionId);
            }
            // The progress dialog stays up until one of the callbacks below dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getActivity().getString(StringIds.couponProgressTitle),
                    getResources().getString(StringIds.couponProgressMessage));

            api.postAuctionCouponValidation(couponValidation, new ApiCallback<AuctionCouponValidationResponse>(AuctionCouponValidationResponse.class) {

                @Override
                public void onFailure(int status, Headers headers, String response, Throwable throwable) {

                    progressDialog.dismiss();
                    Log.d("couponValidationFailed", response, throwable);

                    // The failure text is set without changing the color, so the color from any
                    // earlier result stays.
                    couponMessage.setText(getActivity().getString(StringIds.couponValidationFailed));

                    Toast.makeText(getActivity(), StringIds.couponValidationFailed, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(AuctionCouponValidationResponse result) {
                    progressDialog.dismiss();
                    Log.d("couponValidationSuccess", result.getStatusCode() + " - " + result.getStatusMessage());
                    // Status code "0" marks a valid coupon.
                    boolean invalid = result.getStatusCode().equals(String.valueOf(0)) == false;

                    // For example, status "0" turns the message the valid color, and "3" the
                    // invalid color. Both branches show the server's status message.
                    if (invalid) {
                        couponMessage.setTextColor(getResources().getColor(ColorIds.couponInvalid));
                        couponMessage.setText(result.getStatusMessage());
                    } else {
                        couponMessage.setTextColor(getResources().getColor(ColorIds.couponValid));
                        couponMessage.setText(result.getStatusMessage());
                    }
                }
            });
        }
    }

    @Override
    public CharSequence getTitle() {
        return getResources().getString(StringIds.bidSuccessTitle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is turned off here, before the fragment's view becomes the dialog
        // content, because window features have to be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Rect r = new Rect();

        // Measures the visible part of the activity window, which excludes areas such as the
        // status bar.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        View v = inflater.inflate(LayoutIds.bidSuccessDialog, null);
        // The view is at least 90% of that frame. For example, a 1920x1080 frame gives minimums of
        // 1728 and 972.
        v.setMinimumWidth((int) (r.width() * 0.9F));
        v.setMinimumHeight((int) (r.height() * 0.9f));

        Button buttonOk = v.findViewById(ViewIds.okButton);
        buttonOk.setOnClickListener(this);

        plusContainer = v.findViewById(ViewIds.plusContainer);
        couponMessage = v.findViewById(ViewIds.couponMessage);
        couponButton = v.findViewById(ViewIds.couponButton);
        couponButton.setOnClickListener(this);

        couponInput = v.findViewById(ViewIds.couponInput);

        bidCountText = v.findViewById(ViewIds.bidCountText);
        variantText = v.findViewById(ViewIds.variantText);
        TextView productName = v.findViewById(ViewIds.productName);
        final ImageView auctionImage = v.findViewById(ViewIds.productImage);

        String imageUrl = getArguments().getString("productimageurl");

        if (imageUrl != null) {

            // The bitmap is set on the captured image view whenever the callback delivers it.
            api.loadBitmap(imageUrl, new BitmapCallback() {

                @Override
                public void onBitmapLoaded(Bitmap result) {
                    auctionImage.setImageBitmap(result);

                }
            });

        } else {
            auctionImage.setImageResource(DrawableIds.productPlaceholder);
        }
        // The product name is passed through PriceFormatter as it stands.
        String name = getArguments().getString("productname");
        productName.setText(PriceFormatter.format(name));

        setVariantName(getArguments().getString("variant_name"));

        // Starts empty; onResume fills it from the request.
        bidCountText.setText("");

        // The spinner and label are only looked up here, and setupPaymentSpinner in onResume
        // depends on them being set.
        paymentSpinner = v.findViewById(ViewIds.paymentSpinner);
        paymentLabel = v.findViewById(ViewIds.paymentLabel);

        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The first callback comes from the initial adapter setup; mark it and skip it.
        if (parent.getTag() == null) {
            parent.setTag(new Object());
        } else {

            // Reads the spinner's current item instead of using position. It depends on
            // bidRequest, which onResume has already set.
            AuctionPaymentMethod selectedItem = (AuctionPaymentMethod) paymentSpinner.getSelectedItem();

            AuctionPaymentMethodChange change = new AuctionPaymentMethodChange();

            change.setAuctionId(this.bidRequest.getAuctionId());
            change.setSessionid(this.api.getSessionId());
            change.setPaymentMethod(selectedItem.getPayment());

            api.postAuctionPaymentMethodChange(change, new ApiCallback<AuctionPaymentMethodChangeResponse>(AuctionPaymentMethodChangeResponse.class) {

                @Override
                public void onSuccess(AuctionPaymentMethodChangeResponse result) {
                    Log.d("paymentChangeSucess", result.getStatusCode() + result.getStatusMessage());
                    // The reply can arrive after the fragment has left its activity, and the toast
                    // then needs no context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), result.getDisplayMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // This matches the register call in onResume, so the fragment receives bus events only
        // while resumed.
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no arguments, the plus flag defaults to false.
        boolean isPlus = false;

        if (getArguments() != null) {
            isPlus = getArguments().getBoolean("is_plus", false);
        }

        // A different analytics event name is sent for plus bids.
        if (isPlus) {
            Analytics.tracker.track("ecommerce_purchase_bid_page_success_123tvplus");
        } else {
            Analytics.tracker.track("ecommerce_purchase_bid_page_success");
        }
        bus.register(this);

        bidRequest = (AuctionBidRequest) getArguments().getSerializable("request");
        // For example, a bid number of 5 is formatted into the bid count text as "5".
        bidCountText.setText(getString(StringIds.bidCountFormat, "" + bidRequest.getBidNumber()));

        // Runs on every resume; the adapter is only attached once per view, and the count is set
        // again from the response.
        setupPaymentSpinner();
        setPlusVisibility(isPlus);
    }

    private void showBidCount(AuctionBidResponse response) {
        bidCountText.setText(getString(StringIds.bidCountFormat, "" + response.getBidNumber()));
    }

    private void setPlusVisibility(boolean isPlus) {
        // For plus bids the container is INVISIBLE, which still takes up layout space. For all
        // other bids it is VISIBLE.
        plusContainer.setVisibility(isPlus ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
