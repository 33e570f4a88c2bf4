package orders;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrder;

import java.util.Locale;

/**
 * Order status checks for the order lists. The status texts come from the shop as German words;
 * a cancelled order's status contains "storn" (storniert, Storno).
 */
public final class OrderUtils {

    public static final OrderUtils INSTANCE = new OrderUtils();
    public static final StatusColors STATUS_COLORS = new StatusColors();

    private OrderUtils() {
    }

    /**
     * True for the list's header and section header entries, which are no orders.
     */
    public boolean isSectionHeader(CustomerOrder order) {
        return order.isHeader || order.isCancelledHeader || order.isFinishedHeader;
    }

    public boolean isCancelled(CustomerOrder order) {
        return isCancelledStatus(order.getStatus());
    }

    public boolean isNotCancelled(CustomerOrder order) {
        return !isCancelled(order);
    }

    /**
     * Orders that count for the customer's order number: real orders that are not cancelled.
     */
    public boolean isCountable(CustomerOrder order) {
        return !isSectionHeader(order) && !isCancelled(order);
    }

    private static boolean isCancelledStatus(String status) {
        return status != null && normalize(status).contains("storn");
    }

    private static String normalize(String status) {
        return status.trim().toLowerCase(Locale.GERMAN);
    }

    private static boolean startsWithAny(String status, String... prefixes) {
        if (status == null) {
            return false;
        }
        String normalized = normalize(status);
        for (String prefix : prefixes) {
            if (normalized.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text color resources for the payment and delivery status of an order: cancelled, done, or
     * still in progress (also for a missing status).
     */
    public static final class StatusColors {

        private StatusColors() {
        }

        public int getPaymentStatusColor(String status) {
            if (isCancelledStatus(status)) {
                return R.color.order_status_cancel;
            }
            if (startsWithAny(status, "bezahlt", "erstattet")) {
                return R.color.order_status_done;
            }
            return R.color.order_status_in_progress;
        }

        public int getDeliveryStatusColor(String status) {
            if (isCancelledStatus(status)) {
                return R.color.order_status_cancel;
            }
            if (startsWithAny(status, "versendet", "versandt", "zugestellt", "geliefert")) {
                return R.color.order_status_done;
            }
            return R.color.order_status_in_progress;
        }
    }
}
