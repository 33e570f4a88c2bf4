/*
 * Rebuilds a horizontal row of equal-width text entries, one per auction, each time setup runs.
 * The bold entry is the one at the index read from AutomatedAuctionDataRoot.Companion, not an
 * index taken from the data passed in. setDataProvider only stores the provider in a field.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AutomatedAuctionDataRoot;

import java.util.List;

/**
 * Row of the products of an automated auction: one entry per auction with its current price, the
 * selected auction in bold.
 */
public class AutomatedAuctionProductsView extends LinearLayout {

    private AuctionDataProvider dataProvider;

    public AutomatedAuctionProductsView(Context context) {
        this(context, null);
    }

    public AutomatedAuctionProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDataProvider(AuctionDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setup(AutomatedAuctionDataRoot data) {
        // Clears the old entries first, so repeated calls replace the row instead of adding to it.
        removeAllViews();
        List<Auction> auctions = data.getAuctions();
        // With no auction list the row stays empty.
        if (auctions == null) {
            return;
        }
        // When this index falls outside the list, no entry is bold.
        int selected = AutomatedAuctionDataRoot.Companion.getSelectedAuctionIndex();
        for (int i = 0; i < auctions.size(); i++) {
            Auction auction = auctions.get(i);
            TextView item = new TextView(getContext());
            // Without highlight text, the entry shows the 1-based position, so position 0 shows
            // "1".
            item.setText(auction.getHighlightText() != null ? auction.getHighlightText() : String.valueOf(auction.getPosition() + 1));
            item.setTypeface(null, i == selected ? Typeface.BOLD : Typeface.NORMAL);
            // Width 0 with weight 1 splits the row evenly: with three auctions, each entry gets a
            // third of it.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
