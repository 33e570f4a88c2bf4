/*
 * Extends the order list adapter so each order row opens its detail fragment by posting a
 * ShowFragmentEvent on the Otto bus, while section header rows get no click handling.
 */
package orderlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrder;
import de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment;

import java.util.List;

import events.ShowFragmentEvent;

import orders.OrderUtils;

/**
 * Order list for tablets: each order row opens its detail screen itself, through the bus.
 */
public class BusOrderAdapter extends OrderAdapter {

    private final Bus bus;

    public BusOrderAdapter(Context context, Bus bus, Fragment fragment, FragmentManager fragmentManager, List<CustomerOrder> orders) {
        super(context, fragment, fragmentManager, orders);
        this.bus = bus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class builds or reuses the row and fills its texts; this override only adds
        // click handling.
        View view = super.getView(position, convertView, parent);
        final CustomerOrder order = orders.get(position);
        if (OrderUtils.INSTANCE.isSectionHeader(order)) {
            view.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when given null, hence the explicit
            // reset.
            view.setClickable(false);
        } else {
            // A new listener is set on every call, so a reused row always opens the order now at
            // its position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatestOrderDetailFragment orderDetailFragment = LatestOrderDetailFragment.newInstance(order.getOrderId(),
                            order.getOrderDate(), "", order.getStatus(), order.getPaymentMethod(), order.getStatus(), 0);
                    bus.post(new ShowFragmentEvent(orderDetailFragment, true, true));
                }
            });
        }
        return view;
    }
}
