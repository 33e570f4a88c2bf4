/*
 * Shows an auction's bidders as one line of text, or a placeholder message when there are none.
 * The init block inflates the layout into this view and caches its text view, so updateBidders can
 * be called any time after construction, and it writes text only when the text would change.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import res.LayoutIds
import res.StringIds
import res.ViewIds

import de.oblatix.business.onetwothreetv.base.auction.model.Auction
import de.oblatix.business.onetwothreetv.base.auction.model.Bidder

class RedesignBidderListView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var bidderListTextView: TextView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        View.inflate(context, LayoutIds.redesign_bidder_list_view, this)
        bidderListTextView = findViewById(ViewIds.bidder_list_textview)
        // TextView marquee scrolling runs only while the view is selected, so the selection is set
        // here, once.
        bidderListTextView.isSelected = true
    }

    fun updateBidders(bidders: List<Bidder>, status: Auction.Status) {
        if (bidders.isNotEmpty()) {
            // Nicknames are joined with the default ", " separator, so nicknames a and b show as
            // "a, b".
            val newText = bidders.joinToString { bidder -> bidder.nickname }
            // Comparing first skips writes that would set the same text again on repeated updates.
            if (newText != bidderListTextView.text) {
                bidderListTextView.text = newText
            }
        } else if (status == Auction.Status.TEASING && bidders.isEmpty()) {
            val newText = context.getText(StringIds.bidders_teasing_empty)
            if (bidderListTextView.text != newText) {
                bidderListTextView.text = newText
            }
        } else {
            if (bidderListTextView.text != context.getText(StringIds.bidders_empty)) {
                bidderListTextView.text = context.getString(StringIds.bidders_empty)
            }
        }
    }
}
