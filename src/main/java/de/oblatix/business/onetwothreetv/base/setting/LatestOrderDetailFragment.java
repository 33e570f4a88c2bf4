/*
 * Shows the positions of one customer order in a list, with a header built from the launch
 * arguments and a footer of totals computed from the fetched positions. newInstance stores the
 * order data in the arguments, and onCreateView reads them to fill the header and create the
 * adapter over a shared positions list. Each onResume registers the fragment on the Otto bus and
 * fetches the order details again; the callback refills that same list and recomputes the footer.
 * Row clicks, tracking links and the contact link post ShowFragmentEvent on the bus. A confirmed
 * cancellation arrives as a bus event, calls the cancel API and then reloads the details.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderCancelResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderDetailsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductImage;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.Headers;

import orders.OrderUtils;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;
import callbacks.BitmapCallback;
import callbacks.FactFinderCallback;

public class LatestOrderDetailFragment extends TVFragment implements AdapterView.OnItemClickListener {

    /**
     * The simple class name tags log lines and prefixes every argument key, so these keys cannot
     * clash with keys from other classes in the same Bundle.
     */
    private static final String logTag = LatestOrderDetailFragment.class.getSimpleName();
    private static final String bundleOrderIdKey = logTag + ".bundleOrderId";
    private static final String bundleDateTextKey = logTag + ".bundleDateText";
    private static final String bundleChannelKey = logTag + ".bundleChannel";
    private static final String bundlePaymentStatusTextKey = logTag + ".bundlePaymentStatusText";
    private static final String bundleDeliveryStatusTextKey = logTag + ".bundleDeliveryStatusText";
    private static final String bundlePaymentTypeKey = logTag + ".bundlePaymentType";
    private static final String bundlePriceTextKey = logTag + ".bundlePriceText";
    /**
     * Public fragment tag under which the cancel dialog is shown from a row's cancel button.
     */
    public static final String cancelOrderDialogTag = logTag + ".cancelOrderDialog";
    /**
     * Parses the raw date argument, which must have the form year-month-day, a space, then
     * hours:minutes:seconds; any other text makes parse throw ParseException, which onCreateView
     * catches.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy'-'MM'-'dd HH:mm:ss");
    /**
     * Formats the parsed order date for the header, always with German medium-length conventions
     * whatever the device locale.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
    /**
     * Two fixed decimals, so 3 becomes "3.00" and 12.5 becomes "12.50"; the decimal separator
     * follows the default locale.
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Package-private so the generated injection adapter can assign it directly; it must be set
     * before onResume, which registers the fragment on it.
     */
    @Inject
    Bus bus;

    /**
     * Also assigned directly by the injection adapter; every fetch, cancel, product lookup and
     * image load goes through it.
     */
    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    private ListView listView;
    private TextView netTotalText;
    private TextView maxPriceText;
    private TextView shippingTotalText;
    private TextView refundText;
    private TextView grandTotalText;
    private AppCompatTextView invoiceLinkView;
    private View refundRow;
    private TextView orderTitleView;
    private View headerView;
    private View footerView;
    private Unbinder unbinder;
    private String orderId;
    /**
     * One list instance for the life of the view; the adapter keeps a reference to it, so later
     * updates must change its contents rather than replace the field.
     */
    private List<CustomerOrderDetailsResponse.CustomerOrderPosition> positions;
    private BaseAdapter adapter;

    /**
     * Only the Bundle carries the values into the fragment, so they survive fragment recreation;
     * the price is stored as a double under the price key.
     */
    public static LatestOrderDetailFragment newInstance(String orderId, String dateText, String channel, String paymentStatusText, String paymentType, String deliveryStatusText, double price) {
        LatestOrderDetailFragment fragment = new LatestOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LatestOrderDetailFragment.bundleOrderIdKey, orderId);
        bundle.putString(LatestOrderDetailFragment.bundleDateTextKey, dateText);
        bundle.putString(LatestOrderDetailFragment.bundleChannelKey, channel);
        bundle.putString(LatestOrderDetailFragment.bundlePaymentStatusTextKey, paymentStatusText);
        bundle.putString(LatestOrderDetailFragment.bundleDeliveryStatusTextKey, deliveryStatusText);
        bundle.putString(LatestOrderDetailFragment.bundlePaymentTypeKey, paymentType);
        bundle.putDouble(LatestOrderDetailFragment.bundlePriceTextKey, price);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Aggregates fetched positions into the footer texts; an empty list yields 0.00 for every
     * shown total.
     */
    private void updateSummary(List<CustomerOrderDetailsResponse.CustomerOrderPosition> positions) {
        double netTotal = 0;
        double maxPrice = 0;
        double shippingTotal = 0;
        double refund = 0;

        for (CustomerOrderDetailsResponse.CustomerOrderPosition position : positions) {
            // The first footer field receives the sum of gross prices.
            netTotal += position.getGrossPrice();
            // Keeps only the largest shipping cost instead of a sum; with shipping costs 4.90,
            // 4.90 and 2.00 the shown value is 4.90.
            if (position.getShippingCosts() > maxPrice) {
                maxPrice = position.getShippingCosts();
            }
            // The field called shippingTotalText actually receives the sum of VAT values.
            shippingTotal += position.getVatValue();
            refund += position.getCouponValueAsDouble();
        }

        netTotalText.setText(formatPrice(netTotal));
        maxPriceText.setText(formatPrice(maxPrice));
        shippingTotalText.setText(formatPrice(shippingTotal));
        // The grand total is gross sum plus largest shipping cost plus coupon sum; with gross
        // 20.00, shipping 4.90 and coupons -5.00 it shows 19.90.
        grandTotalText.setText(formatPrice(netTotal + maxPrice + refund));

        // The refund row is only switched to visible here, and only when the coupon sum is
        // negative; this method never hides it.
        if (refund < 0) {
            refundText.setText(formatPrice(refund));
            refundRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public static helper, also usable outside this class, that appends a space and the euro sign
     * to the two-decimal number.
     */
    public static String formatPrice(double price) {
        return priceFormat.format(price) + " €";
    }

    /**
     * Resolves the color resource against the attached context; requireContext throws
     * IllegalStateException when the fragment is detached.
     */
    private void setStatusColor(int colorId, AppCompatTextView view) {
        view.setTextColor(ContextCompat.getColor(requireContext(), colorId));
    }

    /**
     * Fetches the positions for orderId and, on success, updates the title, the footer and the
     * list; it runs on every onResume and after each cancel response.
     */
    private void loadOrderDetails() {
        // The prefix is read before the request, while the activity is surely present, because the
        // callback may run later.
        final String orderNumberPrefix = getActivity().getString(R.string.order_number_prefix);

        oneTwoThreeApi.fetchCustomerOrderDetails(orderId, new ApiCallback<CustomerOrderDetailsResponse>(CustomerOrderDetailsResponse.class) {
            @Override
            public void onSuccess(CustomerOrderDetailsResponse response) {
                // Responses that arrive after the fragment was detached are dropped, so no view is
                // touched once it has left the activity.
                if (!isAdded()) return;

                Log.i(logTag, "getCustomerOrderDetails -> onSuccess");

                // A status code of 2 is logged as an invalid session, and the list and totals keep
                // their earlier contents.
                if (response.getStatusCode().equals(2)) {
                    Log.e(logTag, "Invalid session id");
                } else {
                    Log.d(logTag, "resultcount: " + response.getResultCount());

                    // A missing position list is treated as empty, so the totals and the adapter
                    // still update and show zero rows.
                    List<CustomerOrderDetailsResponse.CustomerOrderPosition> positions = response.getPositions() != null ? response.getPositions() : new LinkedList<CustomerOrderDetailsResponse.CustomerOrderPosition>();
                    // The title gains the payment method name of the first position, and only when
                    // that name is non-empty; orderTitleView is assigned in onCreateView only when
                    // arguments exist.
                    if (positions.size() > 0) {
                        String paymentType = positions.get(0).getPaymentMethodName();
                        if (!paymentType.isEmpty()) {
                            orderTitleView.setText(orderNumberPrefix + " " + paymentType);
                        }
                    }
                    updateSummary(positions);

                    // The list is changed in place, because the adapter holds this same instance;
                    // notifyDataSetChanged then redraws the rows.
                    LatestOrderDetailFragment.this.positions.clear();
                    LatestOrderDetailFragment.this.positions.addAll(positions);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        setTitleRes(R.string.it_order);

        listView = view.findViewById(R.id.order_list_view);
        listView.setOnItemClickListener(this);

        // Header and footer come from the activity's inflater with a null parent, because ListView
        // supplies their layout parameters when it adds them.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        headerView = layoutInflater.inflate(R.layout.view_order_detail_header, null, false);
        listView.addHeaderView(headerView);
        // ButterKnife binds against the header only; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, headerView);

        footerView = layoutInflater.inflate(R.layout.view_order_detail_footer, null, false);
        // Both header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addFooterView(footerView);

        // The footer totals are looked up once here, and updateSummary writes to them on each
        // successful load.
        netTotalText = footerView.findViewById(R.id.order_detail_summary_total);
        maxPriceText = footerView.findViewById(R.id.order_detail_summary_max_price);
        shippingTotalText = footerView.findViewById(R.id.order_detail_summary_shipping_total);
        refundText = footerView.findViewById(R.id.order_detail_summary_total_refund);
        grandTotalText = footerView.findViewById(R.id.order_detail_summary_grand_total);
        refundRow = footerView.findViewById(R.id.order_detail_summary_refund_row);

        TextView contactUsView = footerView.findViewById(R.id.contact_us_view);
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactFragment contactFragment = ContactFragment.newInstance();
                bus.post(new ShowFragmentEvent(contactFragment, true, true));
            }
        });

        invoiceLinkView = footerView.findViewById(R.id.invoice_link_view);
        invoiceLinkView.setMovementMethod(LinkMovementMethod.getInstance());

        // Created before the arguments are read, so a load started in onResume always finds a list
        // and an adapter.
        positions = new ArrayList<>();
        adapter = new OrderItemAdapter(positions);
        listView.setAdapter(adapter);

        // Without arguments the header stays unfilled and orderId stays null, so the later fetch
        // runs with a null id.
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString(LatestOrderDetailFragment.bundleOrderIdKey);
            setTitleText(getActivity().getString(R.string.order_string) + " " + orderId);

            // A date that fails to parse only logs the error; the date line keeps its layout text
            // and the rest of the header is still filled.
            try {
                TextView orderDateView = headerView.findViewById(R.id.order_detail_header_date);
                Date orderDate = dateTimeFormat.parse(args.getString(LatestOrderDetailFragment.bundleDateTextKey));
                orderDateView.setText(getActivity().getString(R.string.order_detail_date_format_header) + " " + dateFormat.format(orderDate));
            } catch (ParseException e) {
                Log.e(logTag, "Could not parse order date");
                e.printStackTrace();
            }
            ((TextView) headerView.findViewById(R.id.order_detail_header_channel)).setText(getActivity().getString(R.string.order_detail_channel_header) + " " + args.getString(LatestOrderDetailFragment.bundleChannelKey));

            TextView paymentStatusHeader = headerView.findViewById(R.id.order_detail_header_payment_status);
            String paymentStatusText = args.getString(LatestOrderDetailFragment.bundlePaymentStatusTextKey);
            // An empty payment status is shown as "-", and that dash is also the value passed to
            // the color lookup.
            if (paymentStatusText.isEmpty())
                paymentStatusText = "-";
            paymentStatusHeader.setText(getActivity().getString(R.string.order_detail_payment_status));
            AppCompatTextView paymentStatusView = headerView.findViewById(R.id.order_detail_header_payment_status_value);
            paymentStatusView.setText(paymentStatusText);
            setStatusColor(OrderUtils.STATUS_COLORS.getPaymentStatusColor(paymentStatusText), paymentStatusView);
            // Kept in a field because loadOrderDetails later appends the payment method name to
            // this prefix.
            orderTitleView = headerView.findViewById(R.id.header_title_label);
            orderTitleView.setText(getActivity().getString(R.string.order_number_prefix));

            ((AppCompatTextView) headerView.findViewById(R.id.order_detail_header_payment_type)).setText(args.getString(LatestOrderDetailFragment.bundlePaymentTypeKey));

            AppCompatTextView deliveryStatusView = headerView.findViewById(R.id.order_detail_header_delivery_status);
            // The delivery status text is used unchanged both as the shown text and as the key for
            // its color.
            String deliveryStatus = args.getString(LatestOrderDetailFragment.bundleDeliveryStatusTextKey);
            setStatusColor(OrderUtils.STATUS_COLORS.getDeliveryStatusColor(deliveryStatus), deliveryStatusView);
            deliveryStatusView.setText(deliveryStatus);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the header bindings made in onCreateView, so nothing is left bound to the
        // destroyed views.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The single header view shifts adapter indexes by one; with three items the header gives
        // -1, the items give 0 to 2, and the footer gives 3, which the bounds check rejects.
        int position = index - 1; // subtract header rows
        if (position < 0 || position >= positions.size()) return; // header or footer clicked

        CustomerOrderDetailsResponse.CustomerOrderPosition item = (CustomerOrderDetailsResponse.CustomerOrderPosition) adapter.getItem(position);
        openProductDetail(item);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register in onResume, so the fragment receives bus
        // events only while resumed.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(logTag, "onResume");
        Analytics.tracker.trackPage("page_meinebestellungen_details");
        bus.register(this);
        // The details are fetched again on every resume, so cancellations done elsewhere appear
        // when the user returns.
        loadOrderDetails();
        super.onResume();
    }

    /**
     * Called by Otto while the fragment is registered, between onResume and onPause, and carries
     * the order id and position chosen in the cancel dialog.
     */
    @Subscribe
    public void userConfirmedCancelOrder(CancelOrderDialogFragment.CancelOrderEvent event) {
        Log.i(logTag, "CancelOrderEvent position " + event.getPosition());
        // The dialog is dismissed in both callbacks. If the fragment is detached when a response
        // arrives, the dialog stays open.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.cancel_operation_cancel_confirm_msg));
        // The position number from the event selects which line of the order to cancel.
        oneTwoThreeApi.cancelOrder(event.getOrderId(), event.getPosition(), new ApiCallback<CustomerOrderCancelResponse>(CustomerOrderCancelResponse.class) {

            @Override
            public void onFailure(int statusCode, Headers headers, String _response, Throwable t) {
                super.onFailure(statusCode, headers, _response, t);

                Log.e(logTag, "postOrderCancel -> onFailure");

                if (!isAdded()) return;

                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(CustomerOrderCancelResponse response) {
                if (!isAdded()) return;

                progressDialog.dismiss();

                // Status code 2 is only logged; the event is tracked and the details are reloaded
                // either way.
                if (response.getStatusCode().equals(2))
                    Log.e(logTag, "Invalid session id");

                Analytics.tracker.trackEvent("page_meineartikelungen_details_storno");
                // Reloading brings new cancellation statuses from the server, which the adapter
                // shows as changed row states.
                loadOrderDetails();
            }
        });
    }

    public void openProductDetail(final CustomerOrderDetailsResponse.CustomerOrderPosition item) {
        // The raw product id is normalized before the product detail screen is opened for it.
        TVFragment productDetailFragment = ProductDetailFragment.newAuctionInstance(PriceFormatter.normalizeProductId(item.getProductId()), item.getProductName(), false);
        bus.post(new ShowFragmentEvent(productDetailFragment, true, true));
    }

    /**
     * Draws one order position per row and reads the fragment's bus, API and activity directly as
     * an inner class.
     */
    private class OrderItemAdapter extends BaseAdapter {

        private List<CustomerOrderDetailsResponse.CustomerOrderPosition> items;


        private final DecimalFormat priceFormat = new DecimalFormat("0.00");

        public OrderItemAdapter(List<CustomerOrderDetailsResponse.CustomerOrderPosition> positions) {
            // A null list is rejected at construction, so getCount and getView never see null; the
            // list is kept by reference, not copied.
            if (positions == null) throw new IllegalArgumentException("positions");

            items = positions;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the position, as the rows have no stable identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Rows are recycled, so each step below must reset every field that an earlier
            // position may have set.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_order_detail_item, viewGroup, false);
            }

            final CustomerOrderDetailsResponse.CustomerOrderPosition item = items.get(position);
            final ImageView imageView = view.findViewById(R.id.item_product_image_view);

            // Clears a recycled row's old image, so no wrong picture shows while the new one
            // loads.
            imageView.setImageBitmap(null);

            // Each getView call looks up the product again to find its first image.
            oneTwoThreeApi.getProduct(item.getProductId(), new FactFinderCallback<Product>(Product.class) {
                @Override
                public void onSuccess(Product product) {
                    if (!isAdded()) return;

                    if (product == null) {
                        Log.e(logTag, "product == null");
                        return;
                    }

                    List<ProductImage> productImages = product.getImages();

                    if (productImages == null || productImages.size() == 0) {
                        Log.e(logTag, "no product images");
                        return;
                    } else {
                        ProductImage productImage = productImages.get(0);
                        if (productImage == null) {
                            Log.e(logTag, "productImage == null");
                            return;
                        }

                        String url = productImage.getImgUrl280x280();
                        if (url == null || url.isEmpty()) {
                            Log.e(logTag, "no image url");
                            return;
                        }
                        // The tag records the newest URL requested for this view, for the check
                        // below.
                        imageView.setTag(url);

                        oneTwoThreeApi.loadBitmap(url, new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, String loadedUrl) {
                                // A bitmap whose URL no longer matches the tag belongs to an
                                // earlier position of a recycled view and is discarded.
                                if (imageView.getTag().equals(loadedUrl))
                                    imageView.setImageBitmap(bitmap);
                            }
                        });
                    }

                    super.onSuccess(product);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String response, Throwable throwable) {
                    Log.e(logTag, "getProductByProductId -> onFailure");
                }
            });

            ((TextView) view.findViewById(R.id.item_product_name)).setText(PriceFormatter.formatProductName(item.getProductName()));

            final TextView itemTrackingView = view.findViewById(R.id.order_detail_item_tracking);

            // A link counts as present only when it is neither null nor empty.
            boolean trackingLinkAvailable = item.getTrackingLink() != null && !item.getTrackingLink().isEmpty();
            Log.d(logTag, "trackingLink: " + item.getTrackingLink());
            // INVISIBLE rather than GONE keeps the row height the same whether or not a link is
            // present.
            itemTrackingView.setVisibility(trackingLinkAvailable ? View.VISIBLE : View.INVISIBLE);
            if (trackingLinkAvailable)
            {
                PriceFormatter.styleAsLink(itemTrackingView);

                itemTrackingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.tracker.trackEvent("page_meinpaket_bestelluebersicht");
                        TVFragment tvFragment = ProductTrackingFragment.newInstance(item.getTrackingLink());
                        bus.post(new ShowFragmentEvent(tvFragment, true, true));
                    }
                });
            }

            ((TextView) view.findViewById(R.id.item_product_item_no)).setText(getActivity().getString(R.string.your_item_no, item.getProductId()));
            ((TextView) view.findViewById(R.id.item_product_count)).setText(getActivity().getString(R.string.order_amount_prefix) + " " + item.getAmount());
            ((TextView) view.findViewById(R.id.item_product_price)).setText(priceFormat.format(item.getGrossPrice()) + " €");

            final AppCompatTextView cancelOrderButton = view.findViewById(R.id.item_product_cancel_order_button);
            final AppCompatTextView cancellationStatusView = view.findViewById(R.id.item_product_cancellation_status);

            Log.d(logTag, "cancellation_status = " + item.getCancellationStatus());

            // Status 1 shows in progress and status 2 shows accepted, each without a cancel
            // button; status 0 shows only the cancel button; any other value hides both views.
            switch (item.getCancellationStatus())
            {
                case 1:
                {
                    cancellationStatusView.setText(getActivity().getString(R.string.cancellation_status_in_progress));
                    cancellationStatusView.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    setStatusColor(R.color.order_status_in_progress, cancellationStatusView);
                    break;
                }

                case 2:
                    cancellationStatusView.setText(getActivity().getString(R.string.cancellation_status_accepted));
                    cancellationStatusView.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    setStatusColor(R.color.order_status_cancel, cancellationStatusView);
                    break;

                // Only positions with status 0 get a working cancel button.
                case 0:
                    cancellationStatusView.setVisibility(View.GONE);
                    cancelOrderButton.setVisibility(View.VISIBLE);

                    setStatusColor(R.color.order_status_cancel, cancelOrderButton);
                    cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(logTag, "onClick cancelOrderButton");

                            // The dialog receives the order id and position; the cancel request is
                            // sent later, when userConfirmedCancelOrder receives the dialog's
                            // event.
                            CancelOrderDialogFragment fragment = CancelOrderDialogFragment.newInstance(item.getOrderId(), item.getPosition());
                            String productName = PriceFormatter.formatProductName(item.getProductName());
                            fragment.setTitle(getActivity().getString(R.string.position) + productName + getActivity().getString(R.string.will_cancel));
                            fragment.setMessage(getActivity().getString(R.string.order) + productName + getActivity().getString(R.string.will_bei_cancelled_end));
                            fragment.show(getActivity().getSupportFragmentManager(), cancelOrderDialogTag);
                        }
                    });
                    break;

                // Unknown status values show neither the status text nor a cancel button.
                default:
                    cancellationStatusView.setVisibility(View.GONE);
                    cancelOrderButton.setVisibility(View.GONE);
                    break;
            }
            return view;
        }
    }
}
