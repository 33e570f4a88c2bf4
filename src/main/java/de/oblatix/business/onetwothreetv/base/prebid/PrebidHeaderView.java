/*
 * Inflates the prebid header layout into this LinearLayout when it is built; the row holds no data
 * and needs only a context.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import android.content.Context;
import android.widget.LinearLayout;

import res.LayoutIds;

/**
 * Heading row at the top of the prebid list.
 */
public class PrebidHeaderView extends LinearLayout {

    public PrebidHeaderView(Context context) {
        super(context);
        inflate(context, LayoutIds.view_prebid_header, this);
    }
}
