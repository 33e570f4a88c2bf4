/*
 * Inflates the prebid footer layout straight into this LinearLayout, so the row needs only a
 * context and holds no data or state of its own.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import android.content.Context;
import android.widget.LinearLayout;

import res.LayoutIds;

/**
 * Row closing the open prebids; the ended ones follow below it.
 */
public class PrebidFooterView extends LinearLayout {

    public PrebidFooterView(Context context) {
        super(context);
        inflate(context, LayoutIds.view_prebid_footer, this);
    }
}
