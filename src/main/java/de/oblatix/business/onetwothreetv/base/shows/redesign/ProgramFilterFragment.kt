/*
 * Shows a filter screen with three collapsible sections for moderators, shows and assortments,
 * each with a count label and a list. `Factory.newInstance` packs the lists and the dialog flag
 * into the arguments Bundle. `onCreateView` looks up the views and wires the click handlers.
 * `onResume` reads the arguments, fills each list through `FilterBinder` with this fragment and
 * the injected `bus`, and resizes itself when shown as a dialog. Filter results come back through
 * `onFilterResult` and `onFilterCancelled`, which forward to the optional callback and dismiss the
 * dialog.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import res.DrawableIds
import res.LayoutIds
import res.ViewIds
import filter.FilterBinder
import filter.FilterListener
import com.squareup.otto.Bus
import de.oblatix.business.onetwothreetv.base.TVDialogFragment
import animation.CollapseAnimator
import javax.inject.Inject

class ProgramFilterFragment : TVDialogFragment(), FilterListener {

    //region UI elements
    private lateinit var closeButton: ImageButton

    private lateinit var moderatorCountTextView: TextView
    private lateinit var showCountTextView: TextView
    private lateinit var assortmentCountTextView: TextView

    private lateinit var collapseModeratorsButton: ImageButton
    private lateinit var collapseShowsButton: ImageButton
    private lateinit var collapseAssortmentButton: ImageButton

    private lateinit var moderatorsListLayout: LinearLayout
    private lateinit var showsListLayout: LinearLayout
    private lateinit var assortmentListLayout: LinearLayout

    private lateinit var moderatorBackgroundView: View
    private lateinit var showBackgroundView: View
    private lateinit var assortmentBackgroundView: View
    //endregion

    @Inject
    lateinit var bus: Bus

    //region arguments
    private var moderatorNames = ArrayList<String>()
    /**
     * Handed to `FilterBinder` together with `moderatorNames`; `showIds` is handed over with
     * `showNames` the same way.
     */
    private var moderatorIds = ArrayList<Int>()
    private var showNames = ArrayList<String>()
    private var showIds = ArrayList<Int>()
    private var assortmentNames = ArrayList<String>()
    private var callback: de.oblatix.business.onetwothreetv.base.shows.FilterListener? = null
    /**
     * True until `readArguments` runs; `getBoolean` yields false if the key is absent.
     */
    private var showAsDialog = true
    //endregion

    override fun getTitle(): CharSequence? {
        // The base dialog fragment gets no title text.
        return ""
    }

    private fun initCollapseButtons() {
        // Initial state: only the moderator list is open, and its button gets the expanded
        // background to match; shows and assortments start collapsed.
        this.moderatorsListLayout.visibility = View.VISIBLE
        this.collapseModeratorsButton.background =
            ContextCompat.getDrawable(this.context!!, DrawableIds.collapse_expanded_background)
        this.showsListLayout.visibility = View.GONE
        this.assortmentListLayout.visibility = View.GONE

        // The button and the section background toggle the same button/list pair, so tapping
        // either expands or collapses the section.
        this.collapseModeratorsButton.setOnClickListener { onModeratorsCollapseClick(it) }
        this.moderatorBackgroundView.setOnClickListener { onModeratorBackgroundClick(it) }

        this.collapseShowsButton.setOnClickListener { onShowsCollapseClick(it) }
        this.showBackgroundView.setOnClickListener { onShowBackgroundClick(it) }

        this.collapseAssortmentButton.setOnClickListener {onAssortmentCollapseClick(it) }
        this.assortmentBackgroundView.setOnClickListener { onAssortmentBackgroundClick(it) }
    }

    private fun onCloseClick(view: View) {
        // Closing reports `apply = true`, the same path as applying a result, not the cancel path.
        onFilterResult(true)
    }

    private fun onModeratorsCollapseClick(view: View) {
        CollapseAnimator.toggle(this.collapseModeratorsButton, this.moderatorsListLayout)
    }

    private fun onModeratorBackgroundClick(view: View) {
        CollapseAnimator.toggle(this.collapseModeratorsButton, this.moderatorsListLayout)
    }

    private fun onShowsCollapseClick(view: View) {
        CollapseAnimator.toggle(this.collapseShowsButton, this.showsListLayout)
    }

    private fun onShowBackgroundClick(view: View) {
        CollapseAnimator.toggle(this.collapseShowsButton, this.showsListLayout)
    }

    private fun onAssortmentCollapseClick(view: View) {
        CollapseAnimator.toggle(this.collapseAssortmentButton, this.assortmentListLayout)
    }

    private fun onAssortmentBackgroundClick(view: View) {
        CollapseAnimator.toggle(this.collapseAssortmentButton, this.assortmentListLayout)
    }

    private fun initCloseButton() {
        this.closeButton.setOnClickListener { onCloseClick(it) }
    }

    private fun bindModerators() {
        // The count shown is the number of names, not of ids.
        this.moderatorCountTextView.text = this.moderatorNames.size.toString()
        // `bus` must already be injected, because reading a lateinit before assignment throws.
        FilterBinder.bindModerators(
            this.context!!,
            this,
            this.bus,
            this.moderatorsListLayout,
            this.moderatorNames,
            this.moderatorIds
        )
    }

    private fun bindShows() {
        this.showCountTextView.text = this.showNames.size.toString()
        FilterBinder.bindShows(
            this.context!!,
            this,
            this.bus,
            this.showsListLayout,
            this.showNames,
            this.showIds
        )
    }

    private fun bindAssortments() {
        this.assortmentCountTextView.text = this.assortmentNames.size.toString()
        FilterBinder.bindAssortments(
            this.context!!,
            this,
            this.bus,
            this.assortmentListLayout,
            this.assortmentNames
        )
    }

    private fun readArguments() {
        // With no arguments every list keeps its empty default and `showAsDialog` stays true.
        this.arguments?.apply {
            // Each cast is non-null, so a Bundle missing one of these keys would throw here;
            // `newInstance` writes every key read below.
            this@ProgramFilterFragment.moderatorNames =
                this.getStringArrayList("moderator_names") as ArrayList<String>
            this@ProgramFilterFragment.moderatorIds =
                this.getIntegerArrayList("moderator_ids") as ArrayList<Int>

            this@ProgramFilterFragment.showNames =
                this.getStringArrayList("show_names") as ArrayList<String>
            this@ProgramFilterFragment.showIds =
                this.getIntegerArrayList("show_ids") as ArrayList<Int>

            this@ProgramFilterFragment.assortmentNames =
                this.getStringArrayList("assortment_names") as ArrayList<String>

            this@ProgramFilterFragment.showAsDialog = this.getBoolean("show_as_dialog")
        }
    }

    // region - lifecycle callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(LayoutIds.fragment_program_filter, container, false)

        // Every id must exist in `fragment_program_filter`, or the non-null cast fails when the
        // view is created.
        this.closeButton = rootView.findViewById(ViewIds.close_imagebutton) as ImageButton

        this.moderatorCountTextView = rootView.findViewById(ViewIds.moderators_count_textview) as TextView
        this.showCountTextView = rootView.findViewById(ViewIds.shows_count_textview) as TextView
        this.assortmentCountTextView = rootView.findViewById(ViewIds.assortment_count_textview) as TextView

        this.collapseModeratorsButton = rootView.findViewById(ViewIds.moderators_collapse_button) as ImageButton
        this.collapseShowsButton = rootView.findViewById(ViewIds.shows_collapse_button) as ImageButton
        this.collapseAssortmentButton = rootView.findViewById(ViewIds.assortment_collapse_button) as ImageButton

        this.moderatorsListLayout = rootView.findViewById(ViewIds.moderator_names_layout) as LinearLayout
        this.showsListLayout = rootView.findViewById(ViewIds.show_names_layout) as LinearLayout
        this.assortmentListLayout = rootView.findViewById(ViewIds.assortment_names_layout) as LinearLayout

        this.moderatorBackgroundView = rootView.findViewById(ViewIds.moderator_background_view) as View
        this.showBackgroundView = rootView.findViewById(ViewIds.show_background_view) as View
        this.assortmentBackgroundView = rootView.findViewById(ViewIds.assortment_background_view) as View

        // Listeners are wired here once per view, while list contents are bound later in
        // `onResume`.
        initCloseButton()
        initCollapseButtons()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Arguments are read and every list rebound on each resume, not only the first time.
        this.readArguments()

        // bind elements and stuff ...
        this.bindModerators()
        this.bindShows()
        this.bindAssortments()
        if (this.showAsDialog)
            // Resizing applies only in dialog mode; an embedded fragment keeps the size its
            // container gives it.
            this.resizeDialog()
    }
    // endregion

    fun setCallback(callback: de.oblatix.business.onetwothreetv.base.shows.FilterListener?) {
        this.callback = callback
    }

    /**
     * `apply` is passed through unchanged to `onResetRequested`.
     */
    override fun onFilterResult(apply: Boolean) {
        this.callback?.also {
            it.onResetRequested(apply)
        }
        if (showAsDialog) {
            // `dialog` is null for a DialogFragment not shown as a dialog, hence the null-safe
            // call.
            this.dialog?.dismiss()
        }
    }

    override fun onFilterCancelled() {
        this.callback?.also {
            // Cancellation always reports false, so the callback cannot tell it apart from
            // `onFilterResult(false)`.
            it.onResetRequested(false)
        }
        if (showAsDialog) {
            this.dialog?.dismiss()
        }
    }

    /**
     * Go through `newInstance` rather than the bare constructor, because `readArguments` depends
     * on the keys written here.
     */
    companion object Factory {
        fun newInstance(
            moderatorNames: ArrayList<String>,
            moderatorIds: ArrayList<Int>,

            showNames: ArrayList<String>,
            showIds: ArrayList<Int>,

            assortmentNames: ArrayList<String>,

            showAsDialog: Boolean
        ): ProgramFilterFragment {
            // These keys must match those in `readArguments` exactly; a mismatch leaves the value
            // missing there and makes its cast throw.
            val bundle = Bundle().apply {
                putStringArrayList("moderator_names", moderatorNames)
                putIntegerArrayList("moderator_ids", moderatorIds)

                putStringArrayList("show_names", showNames)
                putIntegerArrayList("show_ids", showIds)

                putStringArrayList("assortment_names", assortmentNames)

                putBoolean("show_as_dialog", showAsDialog)
            }

            return ProgramFilterFragment().apply {
                arguments = bundle
            }
        }
    }
}
