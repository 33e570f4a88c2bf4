/*
 * ListView adapter over a list of orders in which some entries stand for section headers, as
 * OrderUtils.isSectionHeader decides. The two kinds get separate view types, so ListView only
 * recycles a row into one of its own kind. Header rows are disabled, so they take no selection or
 * clicks. Order rows show number, date, total and status, with the status tinted by a colour
 * chosen from its text.
 */
package orderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrder;

import java.util.List;

import orders.OrderUtils;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Rows of the latest orders list: section headers (the list header, cancelled and finished
 * orders) and one row per order with number, date, total and its status in the status colour.
 */
public class OrderAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ORDER = 1;

    public OneTwoThreeApi oneTwoThreeApi;

    protected final Context context;
    protected final Fragment fragment;
    protected final FragmentManager fragmentManager;
    /**
     * Kept by reference, not copied; BusOrderAdapter reads the same list.
     */
    protected final List<CustomerOrder> orders;

    public OrderAdapter(Context context, Fragment fragment, FragmentManager fragmentManager, List<CustomerOrder> orders) {
        this.context = context;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here TYPE_HEADER and
        // TYPE_ORDER.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return OrderUtils.INSTANCE.isSectionHeader(orders.get(position)) ? TYPE_HEADER : TYPE_ORDER;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled, so ListView neither highlights them nor delivers item
        // clicks for them.
        return getItemViewType(position) == TYPE_ORDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerOrder order = orders.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);

        if (OrderUtils.INSTANCE.isSectionHeader(order)) {
            // ListView passes back only a view of the same type, so a non-null convertView here is
            // always a header row.
            View view = convertView != null ? convertView : inflater.inflate(LayoutIds.item_order_section_header, parent, false);
            TextView title = view.findViewById(ViewIds.order_section_title_textview);
            // The flags are checked in order: isHeader wins over isCancelledHeader, and an entry
            // with neither gets the finished heading.
            if (order.isHeader) {
                title.setText(StringIds.order_list_header);
            } else if (order.isCancelledHeader) {
                title.setText(StringIds.order_list_cancelled_header);
            } else {
                title.setText(StringIds.order_list_finished_header);
            }
            return view;
        }

        // A non-null convertView is an order row from an earlier position; every text below is
        // overwritten, so nothing stale remains.
        View view = convertView != null ? convertView : inflater.inflate(LayoutIds.item_order, parent, false);
        ((TextView) view.findViewById(ViewIds.order_number_textview)).setText(context.getString(StringIds.order_list_number, order.getOrderId()));
        ((TextView) view.findViewById(ViewIds.order_date_textview)).setText(order.getOrderDate());
        ((TextView) view.findViewById(ViewIds.order_total_textview)).setText(order.getTotal());
        TextView status = view.findViewById(ViewIds.order_status_textview);
        status.setText(order.getStatus());
        // The colour resource is chosen from the status text and then resolved against the
        // context.
        status.setTextColor(ContextCompat.getColor(context, OrderUtils.STATUS_COLORS.getDeliveryStatusColor(order.getStatus())));
        return view;
    }
}
