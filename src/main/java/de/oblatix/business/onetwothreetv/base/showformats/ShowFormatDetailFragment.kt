/*
 * Shows the detail page of one show format. onResume fetches the format's details and then the
 * list of all formats, and bindFormat fills the banner, logo, texts, video, colored keypoints and
 * USP box, then starts two show queries. The first query lists this format's unfinished shows as
 * day views. Selecting a show starts the auction updater, and each AuctionUpdateEvent loads that
 * show's day into the product preview; if no shows come back, the preview is filled from a
 * FactFinder search on the show name instead. The second query fills a slider of coming shows from
 * other formats in the same assortment.
 */
package de.oblatix.business.onetwothreetv.base.showformats

import decorations.ItemSpacingDecoration
import lc.PreviewAdapter as ProductListAdapter
import lc.PreviewProductAdapter as ProductPreviewAdapter
import analytics.Analytics
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.ColorIds
import app.DayComparator
import res.LayoutIds
import res.StringIds
import res.ViewIds
import callbacks.ApiCallback
import com.bumptech.glide.Glide
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dataset.ProductDataSet
import de.oblatix.appkit.DeviceUtils
import de.oblatix.business.onetwothreetv.base.TVActivity
import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider
import de.oblatix.business.onetwothreetv.base.media.CustomExoPlayerView
import de.oblatix.business.onetwothreetv.base.media.MediaPlayerFactory
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatContent
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatDetailResponse
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse
import de.oblatix.business.onetwothreetv.base.model.onetwothree.WholeDayShowsResponse
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter
import de.oblatix.business.onetwothreetv.base.prebid.ShowDayListener
import de.oblatix.business.onetwothreetv.base.prebid.ShowDayView
import de.oblatix.business.onetwothreetv.base.preview.PreviewFragment
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation
import de.oblatix.business.onetwothreetv.base.product.ProductSelectionHolder
import de.oblatix.business.onetwothreetv.base.shows.ModeratorTileView
import de.oblatix.business.onetwothreetv.base.utils.ColorUtils
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils
import de.oblatix.business.onetwothreetv.base.utils.FactFinderProductMapper
import events.AuctionUpdateEvent
import events.LoadingEvent
import events.ShowFragmentEvent
import images.LogoFallbackListener
import items.EmptyShowInformation
import items.ProductInformation
import items.ShowProductsItem
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.LinkedList
import javax.inject.Inject
import okhttp3.Headers

class ShowFormatDetailFragment : TVFragment(), ShowDayListener {

    /**
     * -1 means no id was found in the saved state or the arguments; it is still sent to the API as
     * is.
     */
    var showFormatId: Int = -1
    var assortment: String = ""
    var showName: String = ""
    /**
     * First entry of the detail response's contents; buildFormat reads its logo fields, falling
     * back to empty strings while it is null.
     */
    var selectedFormat: ShowFormatContent? = null
    /**
     * Set by selectShow and read by auctionUpdate to decide which show's day to load.
     */
    private var selectedShow: Show? = null
    var isPlusShow: Boolean = false

    private lateinit var bannerImageView: AppCompatImageView
    private lateinit var assortmentTextView: TextView
    private lateinit var showLogoImageView: AppCompatImageView
    private lateinit var logoFallbackTextview: TextView
    private lateinit var descriptionShortTextview: TextView
    private lateinit var descriptionLongTitleTextview: TextView
    private lateinit var descriptionLongTextview: TextView
    private lateinit var videoView: CustomExoPlayerView
    private lateinit var uspTitleTextView: TextView
    private lateinit var keypointLayout: ConstraintLayout
    private lateinit var uspCommentTextView: TextView
    private lateinit var uspCommentBoxLayout: ConstraintLayout
    private var uspCommentIcon: AppCompatImageView? = null
    private lateinit var uspImageView: AppCompatImageView
    private lateinit var liveShowsTitleTextView: TextView
    private lateinit var liveShowsContainerLayout: ConstraintLayout
    private lateinit var liveShowsDayViewsLayout: LinearLayout
    private lateinit var moderatorTileView: ModeratorTileView
    private lateinit var productPreviewRecyclerView: RecyclerView
    private lateinit var comingShowsTextView: TextView
    private lateinit var comingShowsRecyclerview: RecyclerView
    private lateinit var productsPreviewTextView:AppCompatTextView
    private lateinit var allShowsButton:AppCompatButton

    /**
     * Written by loadAuctionDay with the date of the day it requests; groupShowsByDay uses a local
     * of the same name instead.
     */
    private var lastDate = Date()

    /**
     * One data set reused across auction updates; loadAuctionDay clears it before filling it
     * again.
     */
    private var productsDataSet = ProductDataSet()
    private var moderatorAdapter: ShowSliderAdapter? = null
    /**
     * Set on the product preview list before each rebuild, so views can be reused across the
     * adapters that showProductPreview creates.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    private var player: com.google.android.exoplayer2.ExoPlayer? = null

    private val productListener = ProductSelectionHolder()

    @Inject
    lateinit var api: OneTwoThreeApi

    @Inject
    lateinit var auctionUpdater: ProductionAuctionDataProvider

    @Inject
    lateinit var bus: Bus

    @Inject
    lateinit var factFinderApi: FactFinderApi

    /**
     * Injection runs only when the host activity is a TVActivity. Saved state wins over fragment
     * arguments, so values restored after recreation are not replaced by the original arguments.
     * The keys must match newInstance and onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? TVActivity)?.apply {
            initComponent()
            inject(this@ShowFormatDetailFragment)
        }

        if (savedInstanceState != null) {
            showFormatId = savedInstanceState.getInt("show_format_id", -1)
            assortment = savedInstanceState.getString("assortment", "")
            showName = savedInstanceState.getString("show_name", "")
            isPlusShow = savedInstanceState.getBoolean("is_plus_show", false)
        } else {
            arguments?.let {
                showFormatId = it.getInt("show_format_id", -1)
                assortment = it.getString("assortment", "")
                showName = it.getString("show_name", "")
                isPlusShow = it.getBoolean("is_plus_show", false)
            }
        }

        // Notify analytics
        Analytics.trackPage("page_showformate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(LayoutIds.fragment_show_format_detail, container, false)

        bannerImageView = root.findViewById(ViewIds.banner_imageview)
        assortmentTextView = root.findViewById(ViewIds.assortment_textview)
        showLogoImageView = root.findViewById(ViewIds.show_logo_imageview)
        logoFallbackTextview = root.findViewById(ViewIds.logo_fallback_textview)
        descriptionShortTextview = root.findViewById(ViewIds.description_short_textview)
        descriptionLongTitleTextview = root.findViewById(ViewIds.description_long_title_textview)
        descriptionLongTextview = root.findViewById(ViewIds.description_textview)
        videoView = root.findViewById(ViewIds.videoview)
        uspTitleTextView = root.findViewById(ViewIds.usp_title_textview)
        keypointLayout = root.findViewById(ViewIds.keypoint_layout)
        uspCommentTextView = root.findViewById(ViewIds.usp_comment)
        uspCommentBoxLayout = root.findViewById(ViewIds.usp_comment_layout)
        uspCommentIcon = root.findViewById(ViewIds.usp_comment_icon)
        uspImageView = root.findViewById(ViewIds.usp_imageview)
        liveShowsTitleTextView = root.findViewById(ViewIds.live_in_auction_textview)
        liveShowsContainerLayout = root.findViewById(ViewIds.prebid_container_layout)
        liveShowsDayViewsLayout = root.findViewById(ViewIds.prebid_day_views_layout)
        moderatorTileView = root.findViewById(ViewIds.moderator_tileview)
        productPreviewRecyclerView = root.findViewById(ViewIds.products_preview_reyclerview)
        comingShowsTextView = root.findViewById(ViewIds.coming_shows_textview)
        comingShowsRecyclerview = root.findViewById(ViewIds.coming_shows_reyclerview)
        productsPreviewTextView = root.findViewById(ViewIds.products_preview_textview)
        allShowsButton = root.findViewById(ViewIds.all_shows_button)

        // Format information will be set in onResume()
        descriptionLongTitleTextview.text = ""
        descriptionLongTextview.text = ""

        // Posts a ShowFragmentEvent carrying a PreviewFragment for the current date.
        allShowsButton.setOnClickListener {
            val previewFragment = PreviewFragment.newInstance(Date(), true)
            bus.post(ShowFragmentEvent(previewFragment, false, false))
        }


        return root
    }

    /**
     * Unregistering here means auctionUpdate is delivered only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        bus.unregister(this)
    }

    /**
     * Frees the video player created by bindFormat before the views go away.
     */
    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    /**
     * Views are cleared and the data is fetched again on every resume, so returning to the page
     * rebuilds the day views instead of adding a second set.
     */
    override fun onResume() {
        super.onResume()
        setTitleText(showName)
        bus.register(this)

        liveShowsDayViewsLayout.removeAllViews()

        loadShowFormatDetails()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("show_format_id", showFormatId)
        outState.putString("assortment", assortment)
        outState.putString("show_name", showName)
        outState.putBoolean("is_plus_show", isPlusShow)
    }

    /**
     * Two chained calls: the format detail first, then all formats, which the coming-shows slider
     * needs. Nothing is bound if the detail response has no contents or if the fragment was
     * detached meanwhile. Only a failure of the first call is logged.
     */
    private fun loadShowFormatDetails() {
        api.fetchShowFormat(showFormatId, object : ApiCallback<ShowFormatDetailResponse>(ShowFormatDetailResponse::class.java) {
            override fun onSuccess(showFormatResponse: ShowFormatDetailResponse?) {
                if (!isAdded || showFormatResponse == null) {
                    return
                }

                if (showFormatResponse.contents.isNotEmpty()) {
                    selectedFormat = showFormatResponse.contents[0]
                    val content = selectedFormat ?: return
                    if (!isAdded) {
                        return
                    }
                    api.fetchShowFormats(object : ApiCallback<ShowFormatsResponse>(ShowFormatsResponse::class.java) {
                        override fun onSuccess(showFormatResponse: ShowFormatsResponse?) {
                            if (isAdded && showFormatResponse != null) {
                                bindFormat(content, showFormatResponse.showFormats)
                            }
                        }
                    })
                }
            }

            override fun onFailure(statusCode: Int, headers: Headers, responseString: String, throwable: Throwable) {
                Log.e("TVD", "Could not load show format details", throwable)
            }
        })
    }

    /**
     * Builds the one ShowFormat handed to the product preview adapter from the fragment's own
     * fields and the selected content's logo data.
     */
    private fun buildFormat(): ShowFormat {
        val format = ShowFormat()
        format.setId(showFormatId)
        format.setAssortment(assortment)
        format.setLogoUrl(selectedFormat?.logoUrl ?: "")
        format.setLogoText(selectedFormat?.logoText ?: "")
        return format
    }

    /**
     * Runs once per successful load, so once per resume. Each part is rebound from scratch, and
     * the live and coming show queries are started at the end.
     */
    private fun bindFormat(content: ShowFormatContent, showFormats: List<ShowFormat>) {
        val isLandscape = DeviceUtils.isLandscape(requireContext())

        // Landscape and portrait use different banner images from the content.
        if (isLandscape) {
            Glide
                .with(bannerImageView)
                .load(content.bannerLandscape)
                .into(bannerImageView)
        } else {
            Glide
                .with(bannerImageView)
                .load(content.bannerPortrait)
                .into(bannerImageView)
        }

        if (assortment.isBlank()) {
            assortmentTextView.visibility = View.GONE
        } else {
            assortmentTextView.text = assortment
            assortmentTextView.visibility = View.VISIBLE
        }

        // The fallback text is filled before the logo load, and LogoFallbackListener is given that
        // text view and the show name for when the logo does not load.
        logoFallbackTextview.text = content.logoText
        Glide
                .with(showLogoImageView)
                .load(content.logoUrl)
                .listener(LogoFallbackListener(showName, logoFallbackTextview))
                .into(showLogoImageView)

        descriptionShortTextview.text = content.descriptionShort
        descriptionLongTitleTextview.text = content.descriptionLongTitle
        descriptionLongTextview.text = content.descriptionLong

        comingShowsTextView.text = getString(StringIds.coming_shows_title, assortment)

        // An empty or whitespace-only video URL hides the player. Otherwise any player from an
        // earlier bind is released before a new one is created.
        if (content.videoUrl.trim().isBlank()) {
            videoView.visibility = View.GONE
        } else {
            player?.release()
            player = MediaPlayerFactory.createPlayer(
                    context,
                    videoView,
                    content.videoUrl
            )
            videoView.requestLayout()
        }

        applyThemeColor(content)

        // Hidden until loadAuctionDay has moderator data to show.
        moderatorTileView.visibility = View.GONE

        // Bind selling USPs
        uspTitleTextView.text = content.uspTitle

        fillKeypoints(content)

        uspCommentTextView.text = context?.getString(StringIds.usp_comment_text, content.uspComment)

        Glide
                .with(uspImageView)
                .load(content.uspImage)
                .into(uspImageView)

        // Live shows
        loadLiveShows()

        // Coming up shows
        loadComingShows(content, showFormats)
    }

    /**
     * The format's color string is parsed with the resource default as fallback. The same color
     * tints the keypoint bullets in fillKeypoints.
     */
    private fun applyThemeColor(content: ShowFormatContent) {
        val defaultNominalColor = ContextCompat.getColor(requireContext(), ColorIds.show_format_default)
        val colorNominal = ColorUtils.parseColor(content.color, defaultNominalColor)
        val nominalBackground = ColorDrawable(colorNominal)

        uspCommentBoxLayout.setBackground(nominalBackground)
        uspCommentIcon?.let {
            ColorUtils.tint(it, colorNominal)
        }
    }

    /**
     * Stacks one row per non-blank keypoint in a ConstraintLayout. Each row is tied to the bottom
     * of the row before it, the first to the parent top and the last to the parent bottom. For
     * three keypoints: row 0 top goes to the parent, row 1 top to row 0, row 2 top to row 1 and
     * its bottom to the parent. A single keypoint is tied to the parent at both ends.
     */
    private fun fillKeypoints(content: ShowFormatContent) {
        // Clearing first keeps repeated binds from stacking duplicate rows.
        keypointLayout.removeAllViews()

        val bullets = filterBlankStrings(content.keypoints)
        if (bullets.isEmpty()) {
            return
        }

        val last = bullets.size - 1

        val defaultNominalColor = ContextCompat.getColor(requireContext(), ColorIds.show_format_default)
        val colorNominal = ColorUtils.parseColor(content.color, defaultNominalColor)

        var lastId = 0
        bullets.forEachIndexed { i, item ->
            val inflater = LayoutInflater.from(requireContext())
            val rowView = inflater.inflate(LayoutIds.item_keypoint, keypointLayout, false)

            //setup layout constraints
            val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if(i == 0) {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID//first in list? upper bound will be parent
            } else {
                layoutParams.topToBottom = lastId //lastId holds id of last view in list
            }

            // Each row needs its own id so the next row's topToBottom can refer to it. Ids are
            // unique within this layout because the offset is the index.
            val id = 122933393 + i //fixed base id, offset by the row index
            rowView.id = id

            layoutParams.topMargin = DimensionUtils.dpToPx(requireContext(), 8)
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

            if(i == last) {
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

            rowView.layoutParams = layoutParams
            lastId = rowView.id

            rowView.findViewById<TextView>(ViewIds.keypoint_textview).text = item

            //pain in the ass colorize bullets
            val bulletImage = rowView.findViewById<AppCompatImageView>(ViewIds.keypoint_bullet_imageview)
            bulletImage?.let {
                ColorUtils.tint(it, colorNominal)
            }

            keypointLayout.addView(rowView)
        }
    }

    /**
     * Fills the coming-shows slider with unfinished shows in this assortment, taken from
     * tomorrow's date with offsets 0 and 120, excluding shows of this format. A blank assortment
     * hides the section without a request. A failure also hides it. An empty filtered result
     * leaves the visibility as it was.
     */
    private fun loadComingShows(content: ShowFormatContent, showFormats: List<ShowFormat>) {
        //if we do not have an assortment set, we will skip this
        if (assortment.isBlank()) {
            //view invisible
            comingShowsRecyclerview.visibility = View.GONE
            comingShowsTextView.visibility = View.GONE

            return
        }

        val tomorrow = GregorianCalendar.getInstance()
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        val tomorrowSelectedDate = tomorrow.time

        val queryVars =  hashMapOf(
            "assortment" to assortment,
            "offsetHourStart" to "0",
            "offsetHourEnd" to "120",
        )

        api.fetchShowsByDate(object : ApiCallback<ShowsResponse>(
            ShowsResponse::class.java
        ) {
            override fun onFailure(statusCode: Int, headers: Headers, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)

                //view invisble
                comingShowsRecyclerview.visibility = View.GONE
                comingShowsTextView.visibility = View.GONE
            }
            override fun onSuccess(showsResponse: ShowsResponse?) {

                if (!isAdded) {
                    return
                }

                if (showsResponse !== null) {
                    val filteredShows: List<Show> = filterShows(showsResponse, assortment, showFormatId)

                    if (filteredShows.isNotEmpty()) {

                        if (!isAdded) {
                            return
                        }

                        //add spacing decoration once, bindFormat runs on every resume
                        if (comingShowsRecyclerview.itemDecorationCount == 0) {
                            comingShowsRecyclerview.addItemDecoration(
                                ItemSpacingDecoration(
                                    requireContext(),
                                    2,
                                    0,
                                    2,
                                    0,
                                )
                            )
                        }

                        //view visible
                        comingShowsRecyclerview.visibility = View.VISIBLE
                        comingShowsTextView.visibility = View.VISIBLE

                        // A new adapter is built on each successful response, with all formats so
                        // the slider can resolve each show's format.
                        moderatorAdapter = ShowSliderAdapter(
                            requireContext(),
                            bus,
                            showFormats,
                            filteredShows,
                            "page_showformat_slider",
                            DeviceUtils.isLandscape(requireContext())
                        )

                        val lmm = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                        comingShowsRecyclerview.layoutManager = lmm
                        comingShowsRecyclerview.adapter = moderatorAdapter
                    }
                }
            }
        }, tomorrowSelectedDate, queryVars, isPlusShow)
    }

    /**
     * Requests shows for this format id from tomorrow's date and keeps only unfinished ones. A
     * non-empty result is grouped into day views and its first show is selected. An empty result
     * hides the live container and switches the preview to FactFinder products.
     */
    private fun loadLiveShows() {
        liveShowsTitleTextView.text = if (isPlusShow) {
            getString(StringIds.live_shows_title_plus, showName)
        } else {
            getString(StringIds.live_shows_title, showName)
        }

        val tomorrow = GregorianCalendar.getInstance()
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        val tomorrowSelectedDate = tomorrow.time

        val queryVars =  hashMapOf(
                "show" to showFormatId.toString(),
        )

        api.fetchShowsByDate(object : ApiCallback<ShowsResponse>(
                ShowsResponse::class.java
        ) {
            override fun onFailure(statusCode: Int, headers: Headers, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)

                //view invisble
                liveShowsContainerLayout.visibility = View.GONE
            }
            override fun onSuccess(livePreviewResponse: ShowsResponse?) {

                if (!isAdded) {
                    return
                }

                if (livePreviewResponse !== null) {
                    val filteredShows: List<Show> = filterShows(livePreviewResponse)
                    if (filteredShows.isNotEmpty()) {
                        groupShowsByDay(filteredShows)
                        selectShow(filteredShows[0])
                    } else {
                        //view invisble
                        liveShowsContainerLayout.visibility = View.GONE

                        //instead of showing nothing, we will load products from FF and show them
                        loadFactFinderProducts()
                    }
                }
            }
        }, tomorrowSelectedDate, queryVars, isPlusShow)
    }

    /**
     * Stops the updater and reloads the selected show's day. Nothing is loaded until selectShow
     * has run.
     */
    @Subscribe
    fun auctionUpdate(event: AuctionUpdateEvent) {
        auctionUpdater.stop()
        selectedShow?.let { selected ->
            loadAuctionDay(selected.showDateAsDate, event, selected)
        }
    }

    private fun showLiveContainer() {
        liveShowsContainerLayout.visibility = View.VISIBLE
    }

    /**
     * Called with the first live show, or with the show picked in a day view through
     * onShowSelected.
     */
    private fun selectShow(show: Show) {
        selectedShow = show
        auctionUpdater.start2()

        productsPreviewTextView.text = getString(StringIds.products_preview_title_live)
    }

    /**
     * Splits consecutive shows into groups whenever DayComparator reports a different day, and
     * adds one ShowDayView per group. For A and B on one day and C on the next: A and B are
     * collected, at C the group [A,B] is added and C starts a new group, and since C is last, [C]
     * is added too. The input is assumed to be ordered by date.
     */
    private fun groupShowsByDay(shows: List<Show>) {
        if (shows.isEmpty()) {
            liveShowsContainerLayout.visibility = View.GONE
            return
        }
        var lastDate: Date = shows[0].showDateAsDate
        val list = LinkedList<Show>()
        val comparator: DayComparator = DayComparator()
        for (i in shows.indices) {
            val show = shows[i]
            val showDate: Date = show.showDateAsDate
            if (comparator.compare(showDate, lastDate) != 0) {
                addDayView(list)
                list.clear()
                lastDate = showDate
                // the first show of a new day starts the next group
                list.add(show)
                // A new day on the last element closes its one-show group at once, because the
                // loop ends here.
                if (i == shows.size - 1) {
                    addDayView(list)
                    list.clear()
                }
            } else if (i == shows.size - 1) {
                list.add(show)
                addDayView(list)
                list.clear()
            } else {
                list.add(show)
            }
        }
        showLiveContainer()
    }

    /**
     * Finished shows are always dropped. A non-null assortment drops other assortments, and a
     * non-null format id drops shows of that format. A result count below 1 returns an empty list
     * without reading the shows.
     */
    private fun filterShows(
            showsResponse: ShowsResponse,
            assortment: String? = null,
            selectedFormatId: Int? = null
    ): List<Show> {
        if (showsResponse.resultcount < 1) {
            return listOf()
        }

        val result = ArrayList<Show>()
        for (show in showsResponse.shows) {
            if (show.isFinished) {
                continue
            }

            if (assortment != null && show.assortment != assortment) {
                continue
            }

            if (selectedFormatId != null && show.showNameId == selectedFormatId.toString()) {
                continue
            }

            result.add(show)
        }

        return result
    }

    /**
     * Empty groups produce no view. Each day view posts to the bus and reports selections back
     * through onShowSelected.
     */
    private fun addDayView(shows: List<Show>) {
        if (shows.isNotEmpty()) {
            val dayView = ShowDayView(requireContext())
            dayView.setShows(shows)
            dayView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            dayView.setBus(bus)
            dayView.setListener(this)
            dayView.refresh()
            liveShowsDayViewsLayout.addView(dayView)
        }
    }

    /**
     * Fetches the whole day and finds the selected show. Each show's showDate is rebuilt from the
     * day and a zero-padded hour before the comparison, e.g. hour 9 gives day + " 09:00:00". The
     * preview gets one entry per product of the first data set item, or a single empty entry if
     * there are none.
     */
    private fun loadAuctionDay(date: Date, event: AuctionUpdateEvent, selected: Show) {
        lastDate = date
        bus.post(LoadingEvent(true))
        api.fetchWholeDay(date, object : ApiCallback<WholeDayShowsResponse>(WholeDayShowsResponse::class.java) {
            override fun onFailure(statusCode: Int, headers: Headers, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)
                Log.e("TVD", "Could not load data: $statusCode", throwable)
                bus.post(LoadingEvent(false))
            }

            override fun onSuccess(showsResponse: WholeDayShowsResponse) {
                // The loading indicator is cleared before the isAdded check, so it is reset even
                // after detaching.
                bus.post(LoadingEvent(false))
                if (!isAdded) {
                    return
                }

                val resultData: WholeDayShowsResponse.WholeDayResultData? = showsResponse.resultData
                if (resultData == null || resultData.resultCount <= 0) {
                    return
                }
                val selShows: MutableList<Show> = ArrayList<Show>()
                for (s in resultData.shows) {
                    val hour = s.hour
                    val hourString = StringBuilder()
                    if (hour < 10) {
                        hourString.append("0")
                    }
                    hourString.append(hour)
                    s.showDate = resultData.day + " " + hourString.toString() + ":00:00"
                    if (selected == s) {
                        selShows.add(s)
                        // Only the first matching show is kept.
                        break
                    }
                }
                if (selShows.isEmpty()) {
                    return
                }
                productsDataSet.clear()
                productsDataSet.setActive(true)
                productsDataSet.setShows(selShows, event)
                if (context == null) {
                    return
                }
                productPreviewRecyclerView.setRecycledViewPool(recycledViewPool)
                val shows = ArrayList<ShowInformation>()
                // Reads only the first item of the data set, filled just above from the single
                // selected show.
                val dataSet = productsDataSet.getItem(0) as ShowProductsItem
                if (dataSet.products.isNotEmpty()) {
                    for (product in dataSet.products) {
                        shows.add(ProductInformation(dataSet.show, product))
                    }
                } else {
                    shows.add(EmptyShowInformation(dataSet.show))
                }
                showProductPreview(shows)
                moderatorTileView.visibility = View.VISIBLE
                moderatorTileView.setup(dataSet.moderator)
            }
        })
    }

    /**
     * Fallback when no live shows exist: searches FactFinder by show name and attaches every
     * mapped product to a placeholder show.
     */
    private fun loadFactFinderProducts() {
        productsPreviewTextView.text = getString(StringIds.products_preview_title_recommended)
        factFinderApi.quickSearch(showName, object : ApiCallback<FactFinderRootNode>(FactFinderRootNode::class.java) {
            override fun onSuccess(rootNode: FactFinderRootNode?) {
                if (!isAdded) {
                    return
                }

                if (rootNode != null) {
                    val products = ArrayList<ShowInformation>()
                    // placeholder show the found products are attached to
                    val show = Show()
                    // The placeholder show has a fixed id and a fixed date, not data from the
                    // search result.
                    show.showNameId = "1"
                    show.showDate = "2022-03-23 14:15:00"
                    for (record in rootNode.searchResult.records) {
                        val item = record.item
                        val product = FactFinderProductMapper.toProduct(api, item)
                        products.add(ProductInformation(show, product))
                    }
                    showProductPreview(products)
                }
            }

            // Only the base handling runs, so the preview stays as it was.
            override fun onFailure(statusCode: Int, headers: Headers, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)
            }
        })
    }

    /**
     * Replaces the layout manager, adapter and decorations on every call. Item animations are
     * turned off. Large screens use 7 and others use 4 as the value passed to setInitialPrefetchItemCount.
     */
    private fun showProductPreview(dataset: List<ShowInformation>) {
        val llm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        llm.setRecycleChildrenOnDetach(true)
        llm.setItemPrefetchEnabled(true)
        if (DeviceUtils.isLargeScreen(context)) {
            llm.setInitialPrefetchItemCount(7)
        } else {
            llm.setInitialPrefetchItemCount(4)
        }
        productPreviewRecyclerView.layoutManager = llm
        val adapter: ProductListAdapter = ProductPreviewAdapter(requireContext(), dataset, this, factFinderApi, api, bus, productListener)
        // The adapter knows only the format built from this fragment's fields.
        adapter.setShowFormats(listOf(buildFormat()))
        productPreviewRecyclerView.adapter = adapter
        productPreviewRecyclerView.itemAnimator = null
        addProductDecoration(productPreviewRecyclerView)
    }

    /**
     * Removes the existing decorations by index, then adds the product spacing.
     */
    private fun addProductDecoration(productPreviewRecyclerView: RecyclerView) {
        val itemDecorationCount = productPreviewRecyclerView.itemDecorationCount
        for (i in 0 until itemDecorationCount) {
            productPreviewRecyclerView.removeItemDecorationAt(i)
        }
        productPreviewRecyclerView.addItemDecoration(ItemSpacingDecoration(
                requireContext(),
                1,
                2,
                1,
                2
        ))
    }

    /**
     * Callback from ShowDayView; routes the pick through selectShow like the first show.
     */
    override fun onShowSelected(show: Show) {
        selectShow(show)
    }

    companion object {
        /**
         * Puts the values into the same keys that onCreate reads and onSaveInstanceState writes.
         */
        fun newInstance(showFormatId: Int, showName: String, assortment: String, isPlusShow: Boolean): ShowFormatDetailFragment {
            val fragment = ShowFormatDetailFragment()
            val args = Bundle()
            args.putInt("show_format_id", showFormatId)
            args.putString("assortment", assortment)
            args.putString("show_name", showName)
            args.putBoolean("is_plus_show", isPlusShow)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps only keypoints with visible text, stored trimmed. For example ["  A ", " ", ""] gives
     * ["A"].
     */
    private fun filterBlankStrings(bullets: List<String>): List<String> {
        val bulletsProcessed = ArrayList<String>()
        for (bullet in bullets) {
            val bulletTrimmed = bullet.trim()
            if (bulletTrimmed.isBlank()) {
                continue
            }
            bulletsProcessed.add(bulletTrimmed)
        }
        return bulletsProcessed
    }
}
