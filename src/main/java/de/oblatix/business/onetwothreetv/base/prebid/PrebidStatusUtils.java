/*
 * Stateless checks on prebids, reached through the shared checker instance. Ended and editable
 * come from the item's end date compared with the current time, while text and color come from the
 * integer status.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import java.util.Date;

import ic.PrebidItem;
import res.ColorIds;
import res.StringIds;

/**
 * Reads a prebid's state: status 0 is an open prebid, any other status a closed one; a prebid is
 * ended once the end date of its auction has passed.
 */
public final class PrebidStatusUtils {

    /**
     * Single shared checker; the private constructors keep callers on this instance.
     */
    public static final PrebidStatusChecker checker = new PrebidStatusChecker();

    private PrebidStatusUtils() {
    }

    public static final class PrebidStatusChecker {

        private PrebidStatusChecker() {
        }

        /**
         * A prebid without end date counts as not ended.
         */
        public boolean isEnded(PrebidItem item) {
            Date endDate = item.getEndDate();
            // Compared against a fresh current time on each call, so an end date equal to now
            // already counts as ended, and the answer can change between calls.
            return endDate != null && !endDate.after(new Date());
        }

        /**
         * Prebids can be changed until their auction ends.
         */
        public boolean isEditable(PrebidItem item) {
            return !isEnded(item);
        }

        /**
         * Returns a string resource id, not text: 0 maps to the open string and every other value
         * to the closed one; the color method below maps the same way.
         */
        public int getStatusText(int status) {
            return status == 0 ? StringIds.prebid_status_open : StringIds.prebid_status_closed;
        }

        public int getStatusColorRes(int status) {
            return status == 0 ? ColorIds.prebid_status_open : ColorIds.prebid_status_closed;
        }
    }
}
