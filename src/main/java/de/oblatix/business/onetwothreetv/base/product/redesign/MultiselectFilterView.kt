/*
 * Shows one MetaFilter as a titled, collapsible grid of selectable items. The fragment sets
 * metaFilter and selectionChangedListener and then adds the view. onFinishInflate binds the child
 * views, and each attach rebuilds the grid from the filter, passing the listener on to every item
 * view. Both the collapse button and a click on the root toggle the grid through CollapseAnimator.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.gridlayout.widget.GridLayout
import res.LayoutIds
import res.ViewIds
import filters.MetaFilter
import de.oblatix.business.onetwothreetv.base.product.FilterItem
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils
import animation.CollapseAnimator
import nc.SelectionChangedListener

class MultiselectFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var nameTextView: TextView
    lateinit var collapseButton: ImageButton
    lateinit var gridLayout: GridLayout
    var metaFilter: MetaFilter? = null
    /**
     * Handed to each item view as bindMetaFilter creates it, so it must be set before attach;
     * changing it later does not reach items already in the grid.
     */
    var selectionChangedListener: SelectionChangedListener? = null
    // labels longer than this switch the grid to a single column
    private val maxLabelLength = 14

    private fun addFilterItemView(item: FilterItem) {
        // Inflated without a parent, so the layout params set below are the ones the grid uses.
        val itemView = ViewGroup.inflate(context, LayoutIds.multiselect_filter_view_item, null) as MultiSelectFilterViewItem
        itemView.filterItem = item
        itemView.selectionChangedListener = selectionChangedListener
        // A column weight of 1 with a width of 0 makes GridLayout share each row's width evenly
        // between its columns; the height is a fixed 40 dp converted to pixels.
        val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1F), GridLayout.spec(GridLayout.UNDEFINED, 1F))
        params.width = 0
        params.height = DimensionUtils.dpToPx(context, 40)
        itemView.layoutParams = params
        gridLayout.addView(itemView)
    }

    /**
     * Example: the labels "Red" and "Blue" give 2 columns, while a single 15-character label gives
     * 1. An empty item list also gives 2.
     */
    private fun calculateColumnCount(metaFilter: MetaFilter): Int { // 1 if longer filter items exists
        metaFilter.filterItems().forEach { item -> if (item.spinnerString.length > this.maxLabelLength) return 1 }
        return 2
    }

    /**
     * Runs on every attach, and clears the grid first, so a second attach does not add the items
     * again.
     */
    private fun bindMetaFilter() {
        // With a null metaFilter nothing is bound here, but the root click listener is still set
        // below.
        metaFilter?.let { filter ->
            nameTextView.text = filter.displayName()
            val columns = calculateColumnCount(filter)
            gridLayout.removeAllViews()
            gridLayout.columnCount = columns
            filter.filterItems().forEach { item -> addFilterItemView(item) }
        }
        metaFilter?.let {
            if (it.isExpanded()) {
                CollapseAnimator.expand(collapseButton, gridLayout)
            } else {
                CollapseAnimator.toggle(collapseButton, gridLayout)
            }
            collapseButton.setOnClickListener { onCollapseClick() }
        }
        this.setOnClickListener { onRootClick() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindMetaFilter()
    }

    /**
     * Runs after inflation and before attach, so the lateinit views are set by the time
     * bindMetaFilter uses them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        nameTextView = findViewById(ViewIds.filter_name_textview)
        collapseButton = findViewById(ViewIds.collapse_button)
        gridLayout = findViewById(ViewIds.filter_options_gridlayout)
    }

    private fun onCollapseClick() { CollapseAnimator.toggle(collapseButton, gridLayout) }

    /**
     * Has the same effect as the collapse button, so tapping anywhere on the view also toggles the
     * grid.
     */
    private fun onRootClick() { CollapseAnimator.toggle(collapseButton, gridLayout) }
}
