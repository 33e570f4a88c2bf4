/*
 * Summarises a RatingsResponse as an average, shown in a RatingBar and as text, and, when there
 * are enough ratings, as per-star counts with horizontal bars that grow in an animation.
 * onCreateView binds the views and hides the root until the parent calls showRatings. showRatings
 * stores the response and the threshold, then updateRatingViews draws them. Each per-star count
 * comes from rounding every rating in the list. Each bar's target width is that count's share of
 * the list, scaled to 180 dp.
 */
package de.oblatix.business.onetwothreetv.base.product.rating

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import res.LayoutIds
import res.StringIds
import res.ViewIds

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.model.onetwothree.RatingsResponse

import kotlin.math.roundToInt

class CustomerRatingStatisticsFragment : TVFragment() {
    /**
     * Stays null until showRatings stores the data that updateRatingViews draws.
     */
    private var ratingsResponse: RatingsResponse? = null

    private var ratingThreshold = -1

    private fun updateRatingViews() {
        // fails early when the views have not been bound yet
        ratingBar

        // Nothing is drawn before a response has been stored.
        val ratings = ratingsResponse ?: return

        val average = ratings.averageRating
        val ratingCount = ratings.ratingCount

        ratingBar.rating = average

        var averageText = getString(StringIds.rating_summary, average, ratingCount)
        // Every dot in the formatted text becomes a comma, so an average rendered as "4.5" shows
        // as "4,5". Any dot that is part of the resource text itself is replaced too.
        averageText = averageText.replace(".", ",")
        textOverallRatings.text = averageText

        // With threshold 3, a ratingCount of 2 hides the bars and 3 shows them. The check uses the
        // response's ratingCount, not the size of its list.
        if (ratingCount >= ratingThreshold) {
            showRatingBars()
            setRatingCounts(ratings)

            // The animation starts only after the counts are set and the bar layout is made
            // visible.
            createBarAnimatorSet(ratings).start()
        } else {
            hideRatingBars()
        }
    }

    private fun createBarAnimator(
        foregroundView: View,
        fraction: Float
    ): Animator {
        // The end width is 180 dp converted to pixels, times the fraction, rounded. At density 2
        // with fraction 0.25, that is 360 × 0.25 = 90 px, so the bar animates from 1 to 90. A
        // fraction of 0 makes the bar shrink from 1 to 0.
        val ratingAnimator = ValueAnimator.ofInt(
            1,
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, resources.displayMetrics) * fraction).roundToInt()
        )

        ratingAnimator.addUpdateListener { applyAnimatedWidth(foregroundView, it) }

        return ratingAnimator
    }

    private fun applyAnimatedWidth(foregroundView: View, animator: ValueAnimator) {
        // Assigning layoutParams back, rather than only changing the width, makes the view request
        // a new layout, so each animated value shows on screen.
        val layoutParams = foregroundView.layoutParams
        layoutParams.width = animator.animatedValue as Int
        foregroundView.layoutParams = layoutParams
    }

    private fun createBarAnimatorSet(ratings: RatingsResponse): AnimatorSet {
        val animatorSet = AnimatorSet()
        // All five bars grow at the same time over 500 ms, with no start delay.
        animatorSet.playTogether(
            createBarAnimator(foregroundView5Stars, computeRatio(5, ratings)),
            createBarAnimator(foregroundView4Stars, computeRatio(4, ratings)),
            createBarAnimator(foregroundView3Stars, computeRatio(3, ratings)),
            createBarAnimator(foregroundView2Stars, computeRatio(2, ratings)),
            createBarAnimator(foregroundView1Star, computeRatio(1, ratings))
        )
        animatorSet.startDelay = 0
        animatorSet.duration = 500

        return animatorSet
    }

    private fun bindViews(view: View) {
        rootLayout = view.findViewById(ViewIds.root_layout)
        productNameText = view.findViewById(ViewIds.text_productname)
        ratingBar = view.findViewById(ViewIds.ratingBar)
        textOverallRatings = view.findViewById(ViewIds.text_overall_ratings)

        ratingBarsLayout = view.findViewById(ViewIds.layout_rating_bars)

        // The view ids are numbered from the top, so suffix 1 belongs to the 5-star row and suffix
        // 5 to the 1-star row. Each count and foreground pair must point at the same row.
        ratingCount5Stars = view.findViewById(ViewIds.rating_count1)
        foregroundView5Stars = view.findViewById(ViewIds.view_foreground1)

        ratingCount4Stars = view.findViewById(ViewIds.rating_count2)
        foregroundView4Stars = view.findViewById(ViewIds.view_foreground2)

        ratingCount3Stars = view.findViewById(ViewIds.rating_count3)
        foregroundView3Stars = view.findViewById(ViewIds.view_foreground3)

        ratingCount2Stars = view.findViewById(ViewIds.rating_count4)
        foregroundView2Stars = view.findViewById(ViewIds.view_foreground4)

        ratingCount1Star = view.findViewById(ViewIds.rating_count5)
        foregroundView1Star = view.findViewById(ViewIds.view_foreground5)
    }

    private fun countRatings(value: Int, ratings: RatingsResponse): Int {
        var count = 0
        for (rating in ratings.ratings) {
            // roundToInt rounds halves up, so 4.5 counts as 5 and 4.49 as 4. A rating that rounds
            // outside 1 to 5 counts toward no row.
            count += if (rating.rating.roundToInt() == value) 1 else 0
        }

        return count
    }

    private fun computeRatio(value: Int, ratings: RatingsResponse): Float {
        // For example, if 2 of 8 listed ratings round to 4, the 4-star bar gets 0.25.
        return countRatings(value, ratings) / ratings.ratings.size.toFloat()
    }

    private fun setRatingCounts(ratings: RatingsResponse) {
        ratingCount5Stars.text = getString(StringIds.rating_star_count, countRatings(5, ratings))
        ratingCount4Stars.text = getString(StringIds.rating_star_count, countRatings(4, ratings))
        ratingCount3Stars.text = getString(StringIds.rating_star_count, countRatings(3, ratings))
        ratingCount2Stars.text = getString(StringIds.rating_star_count, countRatings(2, ratings))
        ratingCount1Star.text = getString(StringIds.rating_star_count, countRatings(1, ratings))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_customer_rating_statistics, container, false)

        bindViews(view)
        // The root stays hidden until showRatings, so a load that never delivers data shows
        // nothing.
        hideRoot()

        return view
    }

    private lateinit var rootLayout: LinearLayout

    private lateinit var productNameText: TextView

    private lateinit var textOverallRatings: TextView
    private lateinit var ratingBar: RatingBar

    private lateinit var ratingBarsLayout: ConstraintLayout

    private lateinit var ratingCount5Stars: TextView
    private lateinit var foregroundView5Stars: View

    private lateinit var ratingCount4Stars: TextView
    private lateinit var foregroundView4Stars: View

    private lateinit var ratingCount3Stars: TextView
    private lateinit var foregroundView3Stars: View

    private lateinit var ratingCount2Stars: TextView
    private lateinit var foregroundView2Stars: View

    private lateinit var ratingCount1Star: TextView
    private lateinit var foregroundView1Star: View

    fun showRatings(productName: String, ratingData: RatingsResponse, threshold: Int) {
        // When the fragment is not added, the data is not stored either, so nothing from this call
        // appears later.
        if (!isAdded) return

        this.ratingsResponse = ratingData
        this.ratingThreshold = threshold

        productNameText.text = productName

        showRoot()
        updateRatingViews()
    }

    private fun hideRatingBars() {
        ratingBarsLayout.visibility = View.GONE
    }

    private fun hideRoot() {
        rootLayout.visibility = View.GONE
    }

    private fun showRatingBars() {
        ratingBarsLayout.visibility = View.VISIBLE
    }

    private fun showRoot() {
        rootLayout.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Takes no arguments; all data arrives through showRatings.
         */
        fun create() = CustomerRatingStatisticsFragment()
    }
}
