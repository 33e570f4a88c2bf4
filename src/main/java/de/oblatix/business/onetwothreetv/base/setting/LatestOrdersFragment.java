/*
 * Shows the customer's latest orders in a list under a balance header, and switches to an empty
 * view when the server reports none. onCreateView inflates the layout and adds the header.
 * onResume registers on the Otto bus, builds a new adapter over a new orders list, and starts two
 * API calls whose callbacks fill the header and the list. The orders list is shared with the
 * adapter, so the callback changes it in place and then notifies the adapter. While resumed, the
 * fragment also receives cancel confirmations from the bus and sends the cancel request; onPause
 * unregisters it.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import analytics.Analytics;

import callbacks.ApiCallback;

import de.oblatix.business.onetwothreetv.base.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerDataResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerLatestOrdersResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrder;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderCancelResponse;

import events.ShowFragmentEvent;

import orderlist.BalanceHeaderView;
import orderlist.BusOrderAdapter;
import orderlist.OrderAdapter;
import orders.OrderUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

public class LatestOrdersFragment
extends TVFragment
{
    private static final String TAG = LatestOrdersFragment.class.getSimpleName();

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    @Inject
    Bus bus;

    private View rootView;
    private ListView listView;
    private OrderAdapter adapter;
    private List<CustomerOrder> orders;
    /**
     * False means the switcher shows its first child, the non-empty state. updateEmptyState uses
     * this flag so it only flips the switcher when the state really changes.
     */
    private boolean emptyShown = false;
    private ViewSwitcher viewSwitcher;
    private BalanceHeaderView balanceHeader;
    private FloatingActionButton chatFabTop;
    private FloatingActionButton chatFabBottom;

    /**
     * Hides both chat buttons and gives them the same click action: track the chat event, then
     * post a ShowFragmentEvent with a new LiveChatFragment on the bus.
     */
    private void setupLiveChatButtons() {
        chatFabTop.setVisibility(View.GONE);
        chatFabBottom.setVisibility(View.GONE);

        chatFabTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.trackEvent("meinebestellungen_chat");
                LiveChatFragment liveChatFragment = LiveChatFragment.FACTORY.create();
                bus.post(new ShowFragmentEvent(liveChatFragment, true, true));
            }
        });

        chatFabBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.trackEvent("meinebestellungen_chat");
                LiveChatFragment liveChatFragment = LiveChatFragment.FACTORY.create();
                bus.post(new ShowFragmentEvent(liveChatFragment, true, true));
            }
        });
    }

    public static LatestOrdersFragment newInstance() {
        LatestOrdersFragment fragment = new LatestOrdersFragment();
        return fragment;
    }

    /**
     * Runs on every onResume, so each resume replaces the list and the adapter. Tablets get a
     * BusOrderAdapter that receives the bus and has no item listener here. Phones get an
     * OrderAdapter plus a click listener that opens the detail screen.
     */
    private void setupOrderList()
    {
        setupLiveChatButtons();

        orders = new ArrayList<CustomerOrder>();
        if (DeviceUtils.isTablet(requireContext())) {
            adapter = new BusOrderAdapter(requireContext(), bus, this, getChildFragmentManager(), orders);
        } else {
            adapter = new OrderAdapter(requireContext(), this, getChildFragmentManager(), orders);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // the list has a header view, so positions are shifted by one
                    CustomerOrder order = (CustomerOrder) adapter.getItem(pos - 1);
                    // Placeholder rows that OrderUtils reports as section headers open nothing.
                    if (OrderUtils.INSTANCE.isSectionHeader(order)) {
                        return;
                    }
                    LatestOrderDetailFragment orderDetailFragment = LatestOrderDetailFragment.newInstance(order.getOrderId(),
                            order.getOrderDate(), "", order.getStatus(), order.getPaymentMethod(), order.getStatus(), 0);
                    bus.post(new ShowFragmentEvent(orderDetailFragment, true, true));
                }
            });
        }
        listView.setAdapter(adapter);
    }

    /**
     * With two children, showPrevious from the first child and showNext from the second child each
     * move to the other child. The flag check makes repeated calls with the same value do nothing,
     * so the view doesn't toggle back.
     */
    private void updateEmptyState(boolean empty) {
        if (empty == true && emptyShown == false) {
            viewSwitcher.showPrevious();
            emptyShown = true;
        } else if (empty == false && emptyShown == true) {
            viewSwitcher.showNext();
            emptyShown = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Restores the flag after recreation; onCreateView sets it to false again once the new
        // view is inflated.
        if (savedInstanceState != null) {
            emptyShown = savedInstanceState.getBoolean("viewSwitcherOrdersEmptyShown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.latest_orders_fragment, container, false);
        setTitleRes(R.string.lateste_bestellungen);

        viewSwitcher = rootView.findViewById(R.id.viewSwitcherOrders);
        // A newly inflated switcher shows its first child, so the flag is reset to match it.
        emptyShown = false;

        listView = rootView.findViewById(R.id.lateste_bestellungen_list);
        balanceHeader = new BalanceHeaderView(requireContext());
        // Added as a non-selectable header, it takes list position 0, which is why the click
        // listener subtracts one from the position.
        listView.addHeaderView(balanceHeader, null, false);

        chatFabTop = rootView.findViewById(R.id.contactFabTop);
        chatFabBottom = rootView.findViewById(R.id.contactFabBottom);

        return rootView;
    }

    @Override public void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Paired with register in onResume, so the @Subscribe method only gets events while the
        // fragment is resumed.
        this.bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        this.bus.register(this);

        setupOrderList();
        // The adapter gets the API instance through its field right after it is created on each
        // resume.
        adapter.oneTwoThreeApi = oneTwoThreeApi;

        Analytics.INSTANCE.trackPage("page_meinebestellungen_view");

        // The balance request and the orders request run independently. Each callback first checks
        // isAdded, so nothing touches the views once the fragment is detached.
        oneTwoThreeApi.fetchCustomerData(new ApiCallback<CustomerDataResponse>(CustomerDataResponse.class)
        {
            @Override public void onSuccess(CustomerDataResponse response)
            {
                if (!isAdded())
                    return;

                Log.i(TAG, "getCustomerDataResponse -> onSuccess");

                // A status code equal to 2 is logged as an invalid session and leaves the header
                // unchanged.
                if (response.getStatusCode().equals(2))
                {
                    Log.e(TAG, "Invalid session id");
                }
                else
                {
                    Log.d(TAG, "balance: " + response.getBalance());
                    balanceHeader.setBalance(response.getBalance());
                }
            }

            @Override public void onFailure(int statusCode, Headers headers,
                                               String response, Throwable e)
            {
                Log.e("TVD", "Could not load customer data. Maybe not logged in?");
            }
        });


        oneTwoThreeApi.fetchCustomerLatestOrders(10, 1, new ApiCallback<CustomerLatestOrdersResponse>(CustomerLatestOrdersResponse.class)
        {
            @Override public void onSuccess(CustomerLatestOrdersResponse response)
            {
                if (!isAdded())
                    return;

                Log.i(TAG, "getCustomerLatestOrdersResponse -> onSuccess");

                if (response.getStatusCode().equals("2"))
                {
                    Log.e(TAG, "Invalid session id");
                }
                else
                {
                    // The view is switched before the empty-result return, so a list that had
                    // orders flips to the empty view. clear() drops rows from an earlier load in
                    // either case.
                    updateEmptyState(response.getResultCount() == 0);
                    orders.clear();
                    if (response.getResultCount() == 0) {
                        return;
                    }
                    // The rows are built as a top header, then an optional cancelled-section
                    // header, then the orders. A finished-section header is inserted at this
                    // index, which counts from the start of the combined list.
                    int indexOfFirstOrderNotCancelled = 2;
                    boolean isAtLeastOneOrderNotCancelled = true;

                    CustomerOrder sectionHeaderFinished = new CustomerOrder();
                    sectionHeaderFinished.isFinishedHeader = true;

                    CustomerOrder firstOrder = response.getOrders().get(0);

                    CustomerOrder header = new CustomerOrder();
                    header.isHeader = true;
                    orders.add(header);

                    // Example: for orders cancelled, cancelled, open, the loop adds 2 to the
                    // starting 1, giving 3. After addAll the list is [header, C, C, open], and the
                    // finished header lands just before the open order. If every order is
                    // cancelled, the flag stays false and no finished header is added.
                    if (OrderUtils.INSTANCE.isCancelled(firstOrder)) {
                        isAtLeastOneOrderNotCancelled = false;
                        indexOfFirstOrderNotCancelled = 1;
                        // search for first not cancelled order
                        for (CustomerOrder order : response.getOrders()) {
                            if (OrderUtils.INSTANCE.isNotCancelled(order)) {
                                isAtLeastOneOrderNotCancelled = true;
                                // add header before first not cancelled order
                                break;
                            }
                            indexOfFirstOrderNotCancelled++;
                        }
                    } else {
                        // When the first order is not cancelled, the list starts as [header,
                        // cancelledHeader], and the index of 2 puts the finished header right
                        // after these two, before the first order.
                        CustomerOrder cancelledHeader = new CustomerOrder();
                        cancelledHeader.isCancelledHeader = true;
                        orders.add(cancelledHeader);
                    }

                    if (response.getResultCount() > 0) {
                        // Inserting by index shifts the later rows down by one.
                        // notifyDataSetChanged is needed because the adapter holds this same list
                        // object.
                        orders.addAll(response.getOrders());
                        if (isAtLeastOneOrderNotCancelled) {
                            orders.add(indexOfFirstOrderNotCancelled, sectionHeaderFinished);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        super.onResume();
    }

    @Override public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("viewSwitcherOrdersEmptyShown", emptyShown);
        super.onSaveInstanceState(outState);
    }


    /**
     * Handles a confirmation posted on the bus while the fragment is resumed. It shows a progress
     * dialog and sends the cancel request, and each callback dismisses the dialog only while the
     * fragment is added.
     */
    @Subscribe public void userConfirmedCancelOrder(CancelOrderDialogFragment.CancelOrderEvent event)
    {
        Log.i(TAG, "CancelOrderEvent position " + event.getPosition());
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getResources().getString(R.string.versende_daten));
        oneTwoThreeApi.cancelOrder(event.getOrderId(), event.getPosition(),
        new ApiCallback<CustomerOrderCancelResponse>(CustomerOrderCancelResponse.class)
        {
            @Override public void onFailure(int statusCode, Headers headers, String response, Throwable e)
            {
                // The base handling runs first; the dialog is dismissed only if the fragment is
                // still attached.
                super.onFailure(statusCode, headers, response, e);
                Log.e(TAG, "postOrderCancel -> onFailure");
                if (!isAdded())
                    return;

                progressDialog.dismiss();
            }

            @Override public void onSuccess(CustomerOrderCancelResponse response)
            {
                if (isAdded())
                    progressDialog.dismiss();

                if (response.getStatusCode().equals(2))
                {
                    Log.e(TAG, "Invalid session id");
                }
                // Tracked on every success response, including the invalid-session case.
                Analytics.INSTANCE.trackEvent("page_meineartikelungen_details_storno");
            }
        });
    }
}
