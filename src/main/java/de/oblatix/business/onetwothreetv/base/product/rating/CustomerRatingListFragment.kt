/*
 * Shows one product's customer ratings as a list and passes the same response to a child
 * statistics fragment that summarises them. The product name and id come from the arguments set by
 * create(), or from saved state after the fragment is recreated. onCreateView reads them, attaches
 * or reuses the statistics child, and starts the fetch. The callback fills the list and calls
 * showRatings on the child. Injection in onCreate must come first, because loadRatings uses api.
 */
package de.oblatix.business.onetwothreetv.base.product.rating

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import res.LayoutIds
import res.ViewIds

import com.squareup.otto.Bus

import de.oblatix.business.onetwothreetv.base.TVApplication
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.model.onetwothree.RatingsResponse
import de.oblatix.business.onetwothreetv.base.product.RatingAdapter

import analytics.Analytics

import okhttp3.Headers

import callbacks.ApiCallback

import za.BaseApplication

import javax.inject.Inject

class CustomerRatingListFragment : Fragment() {
    /**
     * Readable from outside but set only by readArguments; it stays empty if neither bundle holds
     * a name.
     */
    var productName = ""
        private set

    /**
     * Stays 0 when there are no arguments and no saved state, and becomes -1 when a bundle lacks
     * the key.
     */
    private var productId = 0L

    @Inject
    lateinit var api: OneTwoThreeApi

    @Inject
    lateinit var bus: Bus

    lateinit var ratingList: ListView

    lateinit var customerRatingStatisticsFragment: CustomerRatingStatisticsFragment

    private fun addStatisticsFragment() {
        // Looking up the "statistics" tag first stops a child that the fragment manager restored
        // after recreation from being added a second time. It is the same tag used in the
        // transaction below, so the next lookup finds it.
        val existingFragment = childFragmentManager.findFragmentByTag("statistics")
        if (existingFragment == null) {
            customerRatingStatisticsFragment = CustomerRatingStatisticsFragment.create()
            childFragmentManager.beginTransaction()
                .replace(ViewIds.layout_statistics, customerRatingStatisticsFragment, "statistics")
                .commit()
        } else {
            customerRatingStatisticsFragment = existingFragment as CustomerRatingStatisticsFragment
        }
    }

    /**
     * Saved state wins over arguments. onSaveInstanceState writes the same two keys, so a
     * recreated fragment reads back the values it had.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            productName = savedInstanceState.getString("product_name", "")
            productId = savedInstanceState.getLong("product_id", -1L)
        } else if (arguments != null) {
            productName = arguments!!.getString("product_name", "")
            productId = arguments!!.getLong("product_id", -1L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (BaseApplication.get() as TVApplication).component.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_customer_rating_list, container, false)

        ratingList = view.findViewById(ViewIds.list_ratings)

        // Order matters: the fetch needs productId, and its callback needs
        // customerRatingStatisticsFragment to be initialised.
        readArguments(savedInstanceState)
        addStatisticsFragment()
        loadRatings()

        Analytics.trackPage("page_product_detail_rating_detail")

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong("product_id", productId)
        outState.putString("product_name", productName)
    }

    private fun loadRatings() {
        api.fetchRatings(productId, object : ApiCallback<RatingsResponse>(RatingsResponse::class.java) {
            override fun onSuccess(response: RatingsResponse?) {
                // The response can arrive after the fragment is detached; the result is then
                // dropped rather than touching its views or child fragment.
                if (!isAdded) return

                val ratings = response!!.ratings

                val ratingAdapter = RatingAdapter()
                ratingAdapter.setRatings(ratings)
                ratingList.adapter = ratingAdapter

                // The 3 is the threshold: the child shows per-star bars only when the response
                // reports at least 3 ratings.
                customerRatingStatisticsFragment.showRatings(productName, response, 3)
            }

            // A failure is only logged. The list stays empty, and the statistics child keeps its
            // root hidden.
            override fun onFailure(statusCode: Int, headers: Headers, body: String, throwable: Throwable) {
                Log.e("TVD", "Could not load ratings", throwable)
            }
        })
    }

    companion object {
        /**
         * The bundle keys here must match the ones readArguments reads.
         */
        fun create(productName: String, productId: Long): CustomerRatingListFragment {
            val fragment = CustomerRatingListFragment()

            val bundle = Bundle()
            bundle.putString("product_name", productName)
            bundle.putLong("product_id", productId)

            fragment.arguments = bundle

            return fragment
        }
    }
}
