/*
 * Hosts one child fragment of shows for either the normal or the plus program type. The type
 * arrives through the arguments bundle, is overridden by saved state on recreation, and is written
 * back in `onSaveInstanceState`. `onCreateView` reads the type and puts the child into the
 * `fragment1` container: a tablet-landscape child or a dated `ShowsFragment`, depending on the
 * device. `onResume` refreshes the child's filter. For the plus type it also asks the injected
 * `api` about plus access, and when access is granted it hides the child container and shows the
 * plus banner.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.oblatix.appkit.DeviceUtils
import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.shows.ShowsFragment
import de.oblatix.business.onetwothreetv.base.shows.ShowsTabletLandscapeFragment
import de.oblatix.business.onetwothreetv.base.utils.AssortmentImages
import filters.ProgramFilterableFragment
import listeners.PlusAccessListener
import res.LayoutIds
import res.ViewIds
import java.util.Date
import javax.inject.Inject

class ProgramFragment : TVFragment() {

    companion object {
        /**
         * The same key is used for the creation arguments and for the saved instance state.
         */
        private const val TYPE_ARG = "type"

        fun newInstance(type: Type): ProgramFragment {
            val arguments = Bundle().apply {
                putInt(TYPE_ARG, type.value)
            }

            val fragment = ProgramFragment()
            fragment.arguments = arguments

            return fragment
        }
    }

    enum class Type(val value: Int) {
        NormalProgram(0),
        PlusProgram(1);

        companion object {
            fun fromValue(value: Int): Type {
                // Any value other than 0 maps to `PlusProgram`, so 1 and also 7 both give
                // `PlusProgram`.
                return if (value == 0) NormalProgram else PlusProgram
            }
        }
    }

    @Inject
    var api: OneTwoThreeApi? = null

    /**
     * Set by `showChildFragment`. `refreshChildFilter` casts it to `ProgramFilterableFragment`, so
     * it must be set before `onResume` and every child shown must implement that interface.
     */
    private var childFragment: TVFragment? = null
    private var programType: Type = Type.NormalProgram

    private fun refreshChildFilter() {
        (childFragment as ProgramFilterableFragment).refreshChildFilter()
    }

    private fun loadShows() {
        // With no attached context, no child is loaded.
        val activity = context ?: return

        val isTablet = DeviceUtils.isTablet(activity)
        val isLandscape = DeviceUtils.isLandscape(activity)

        // Only a tablet in landscape gets the landscape fragment. A phone in landscape, or a
        // tablet in portrait, gets `ShowsFragment` dated now.
        if (isTablet && isLandscape) {
            showChildFragment(ShowsTabletLandscapeFragment.newInstance(programType))
        } else {
            showChildFragment(
                ShowsFragment.newInstance(
                    Date(),
                    true,
                    programType
                )
            )
        }
    }

    private fun checkPlusAccess() {
        // With no injected `api`, no access check runs and the views stay as they are.
        api?.let { api ->
            AssortmentImages.checkAccess(api, this, object : PlusAccessListener {
                override fun onStart() {}
                override fun onPlusChecked(plus: Boolean) {
                    onPlusAccessChanged(plus)
                }
            })
        }
    }

    private fun onPlusAccessChanged(plus: Boolean) {
        // A false result changes nothing, so a banner shown earlier stays visible.
        if (plus) {
            view?.findViewById<View>(ViewIds.fragment1)?.visibility = View.GONE
            view?.findViewById<View>(ViewIds.plusBanner)?.visibility = View.VISIBLE
        }
    }

    private fun showChildFragment(fragment: TVFragment) {
        // Stored before the transaction commits, so `refreshChildFilter` reaches the new child
        // even while the asynchronous commit is pending.
        this.childFragment = fragment

        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
            .replace(ViewIds.fragment1, fragment)
        transaction.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            LayoutIds.fragment_program,
            container,
            false
        )

        // Arguments are read first and saved state second, so a restored type wins. A missing key
        // defaults to 0, which is `NormalProgram`.
        arguments?.let {
            programType = Type.fromValue(it.getInt(TYPE_ARG, 0))
        }
        savedInstanceState?.let {
            programType = Type.fromValue(it.getInt(TYPE_ARG, 0))
        }

        // Runs on every view creation and replaces whatever child `fragment1` held.
        loadShows()

        return view
    }

    override fun onResume() {
        super.onResume()
        refreshChildFilter()

        if (programType == Type.PlusProgram) {
            checkPlusAccess()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TYPE_ARG, programType.value)
    }
}
