/*
 * A CoordinatorLayout that fills itself with the parallel auction item layout when built; it has
 * no other logic and only the three-argument constructor.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import res.LayoutIds;

public final class ParallelAuctionView extends CoordinatorLayout {

	// -----------------------------------------------------------------------------------------
	// Lifecycle
	// -----------------------------------------------------------------------------------------

	public ParallelAuctionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// attachToRoot true makes the inflated views direct children of this layout.
		LayoutInflater.from(context).inflate(LayoutIds.item_view_parallel_auction, this, true);
	}

}
