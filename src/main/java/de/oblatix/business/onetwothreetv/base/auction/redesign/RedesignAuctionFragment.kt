/*
 * Builds the auction screen: it binds the layout's views, adds the product image and product
 * control child fragments, and fills the other sections from chained network callbacks. Upcoming
 * shows lead to show formats, and campaigns lead to day offers and then side products. Live
 * auction data arrives as AuctionUpdateEvent on the bus, which is registered only between onResume
 * and onPause. Each event updates the bidder or automated-auction view, the countdown, the loading
 * overlay and the hourly banner. The side product fragment needs both the latest auction event and
 * the day offers, so whichever of the two arrives second adds it, once per resume.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import common.PriceFormatter
import de.oblatix.business.onetwothreetv.base.R

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import analytics.Analytics
import templates.TemplateLoader
import countdown.CountdownFinishedListener
import push.PushRegistration
import highlights.ShowHighlightsRenderer
import shows.ShowSelectionListener
import banner.ShowBannerListener
import navigation.PageSelectionListener
import bannerproducts.BannerProductList
import events.AuctionUpdateEvent
import events.ShowFragmentEvent
import callbacks.ApiCallback
import callbacks.FactFinderCallback

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductControlsFragment
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment
import de.oblatix.business.onetwothreetv.base.auction.AuctionSideProductFragment
import de.oblatix.business.onetwothreetv.base.auction.DayOfferLogic
import de.oblatix.business.onetwothreetv.base.auction.OfferListener
import de.oblatix.business.onetwothreetv.base.auction.model.Auction
import de.oblatix.business.onetwothreetv.base.auction.model.AutomatedAuctionDataRoot
import de.oblatix.business.onetwothreetv.base.auction.redesign.showBanner.ShowPreviewBannerView
import de.oblatix.business.onetwothreetv.base.auction.redesign.specialOffers.AuctionSpecialOfferView
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent
import de.oblatix.business.onetwothreetv.base.main.MainActivity
import de.oblatix.business.onetwothreetv.base.main.NavigationSection
import de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment
import de.oblatix.business.onetwothreetv.base.main.ShopHighlightsAdapter
import de.oblatix.business.onetwothreetv.base.model.DayOffer
import de.oblatix.business.onetwothreetv.base.model.DayOfferResponse
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaignsResponse
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse
import de.oblatix.business.onetwothreetv.base.product.ProductFragment
import de.oblatix.business.onetwothreetv.base.sale.SaleCampaignView
import de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatTeaserView
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils
import de.oblatix.business.onetwothreetv.base.utils.Flags

import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

import javax.inject.Inject

import okhttp3.Headers

/**
 * Redesign for the Auction [Fragment]
 * Uses attributes from [TVFragment]
 */
class RedesignAuctionFragment : TVFragment(), ShowSelectionListener, CountdownFinishedListener, ShowBannerListener, PageSelectionListener {

    /**
     * Filled by members injection and null until then; onStart dereferences it with !!, so
     * injection has to happen before the fragment starts.
     */
    @JvmField
    @Inject
    var bus: Bus? = null

    @JvmField
    @Inject
    var oneTwoThreeApi: OneTwoThreeApi? = null

    @JvmField
    @Inject
    var factFinderApi: FactFinderApi? = null

    /**
     * Stopped in onPause and asked for an immediate update shortly after each onResume.
     */
    @JvmField
    @Inject
    var auctionDataProvider: AuctionDataProvider? = null

    /**
     * -1 never matches a real positive id, so the first regular auction event with a product id
     * above 0 always loads that product's images.
     */
    private var lastProductId: Long = -1L
    /**
     * Set on the first attempt to add side products and reset in onResume, which limits
     * side-product setup to one attempt per resume.
     */
    private var sideProductsRequested = false
    private var auctionProductFragment: AuctionProductFragment? = null
    private var productControlsFragment: AuctionProductControlsFragment? = null
    private var sideProductFragment: AuctionSideProductFragment? = null
    /**
     * Hour of the last banner refresh. -1 matches no hour from 0 to 23, so resetting it in onPause
     * forces a refresh on the next resume.
     */
    private var lastHour = -1
    /**
     * Latest auction update that was not marked skip; product details and side products read it.
     */
    private var auctionEvent: AuctionUpdateEvent? = null
    private var show: Show? = null
    private var dayOfferResponse: DayOfferResponse? = null
    /**
     * Raised in onResume and cleared by the first auction event, so the loading overlay fades only
     * once per resume.
     */
    private var loadingPending = false
    private val sideProductsTag = "side_products"
    private var showFormats: List<ShowFormat>? = null
    /**
     * Container passed to onCreateView, reused as the parent when shop highlight views are built.
     */
    private var parentViewGroup: ViewGroup? = null
    /**
     * Last campaign in the loaded list flagged as top teaser, or null when the list has none or
     * has not loaded yet.
     */
    private var ffCampaign: FactFinderCampaign? = null

    private lateinit var automatedAuctionProductsView: AutomatedAuctionProductsView
    private lateinit var bidderListView: RedesignBidderListView
    private lateinit var showPreviewBannerView: ShowPreviewBannerView
    private lateinit var auctionInfoSelectionView: AuctionInfoSelectionView
    private lateinit var missedShowsRecyclerView: RecyclerView
    private lateinit var shopHighlightsLinearLayout: LinearLayout
    private lateinit var shopHighlightsLayout: View
    private lateinit var specialOfferView: AuctionSpecialOfferView
    private lateinit var newsletterServiceButton: Button
    private lateinit var loadingView: View
    private lateinit var howToBidButton: Button
    private lateinit var allMissedAuctionsButton: Button
    private lateinit var newsletterLayout: View
    private lateinit var bannerProductListLayout: View
    private lateinit var bannerProductListRecyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var bannerProductList: BannerProductList
    private lateinit var noBannerProductsView: View
    private lateinit var showFormatTeaserView: ShowFormatTeaserView
    private lateinit var saleCampaignView: SaleCampaignView
    private lateinit var ffCampaignTeaserView: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var ffCampaignTeaserTitle: AppCompatTextView

    /**
     * Reuses the child fragment already registered under the tag, for example after the view is
     * recreated, and creates a new one only when the tag is free.
     */
    private fun addAuctionProductFragment() {
        val childFragment =
            childFragmentManager.findFragmentByTag("auction_section_image")
        if (childFragment == null) {
            val fragmentTransaction = childFragmentManager.beginTransaction()

            if (auctionProductFragment == null) {
                // Falls back to a non-automated page when no auction event has arrived yet.
                val isAutomatedAuction = auctionEvent?.isAutomated() ?: false
                auctionProductFragment = AuctionProductFragment.newInstance(false, isAutomatedAuction, AutomatedAuctionDataRoot.getSelectedAuctionIndex())
                auctionProductFragment?.pageSelectionListener = this
            }

            auctionProductFragment?.let {
                fragmentTransaction.replace(R.id.auction_section_image, it, "auction_section_image")
            }

            fragmentTransaction.commit()
        } else {
            // A safe cast, so a fragment of another type under this tag leaves the field null and
            // nothing is shown.
            auctionProductFragment = childFragment as? AuctionProductFragment
            // Sets the listener again on the found instance so that page swipes keep reaching
            // onPageSelected.
            auctionProductFragment?.pageSelectionListener = this
        }
    }

    /**
     * Same find-or-create pattern as the product image fragment, keyed by the tag
     * "product_controls".
     */
    private fun addProductControlsFragment() {
        val fragment = childFragmentManager.findFragmentByTag("product_controls")
        productControlsFragment = fragment as? AuctionProductControlsFragment
        if (productControlsFragment != null) {
            return
        }

        val transaction = childFragmentManager.beginTransaction()
        productControlsFragment = AuctionProductControlsFragment.newInstance(false)
        productControlsFragment?.let {
            transaction.replace(R.id.product_controls, it, "product_controls")
            transaction.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every lateinit view below must be bound before the setup calls that follow, because
        // reading one earlier throws UninitializedPropertyAccessException.
        val view: View = inflater.inflate(R.layout.redesign_auction_fragment, container, false)
        // Kept only as the parent for shop highlight views built later.
        this.parentViewGroup = container

        showPreviewBannerView = view.findViewById(R.id.show_banner_view)
        showPreviewBannerView.setListener(this)
        automatedAuctionProductsView = view.findViewById(R.id.automated_auction_products_view)
        auctionInfoSelectionView = view.findViewById(R.id.section_selector_view)
        bidderListView = view.findViewById(R.id.bidders_view)
        missedShowsRecyclerView = view.findViewById(R.id.next_shows_recycler_view)
        shopHighlightsLinearLayout = view.findViewById(R.id.shop_highlights_list)
        shopHighlightsLayout = view.findViewById(R.id.shop_highlights_layout)
        specialOfferView = view.findViewById(R.id.special_offer_view)
        newsletterServiceButton = view.findViewById(R.id.activate_newsletter_now_button)
        loadingView = view.findViewById(R.id.loading)
        howToBidButton = view.findViewById(R.id.how_to_bid_button)
        allMissedAuctionsButton = view.findViewById(R.id.all_missed_auctions_button)
        newsletterLayout = view.findViewById(R.id.newsletter_layout)
        bannerProductListLayout = view.findViewById(R.id.show_banner_products_layout)
        bannerProductListRecyclerView = view.findViewById(R.id.banner_product_list_recycler_view)
        noBannerProductsView = view.findViewById(R.id.no_products_textview)
        showFormatTeaserView = view.findViewById(R.id.show_format_teaser_view)
        saleCampaignView = view.findViewById(R.id.sale_campaign_view)
        ffCampaignTeaserView = view.findViewById(R.id.ff_campaign_teaser)
        ffCampaignTeaserTitle = view.findViewById(R.id.ff_campaign_teaser_title)

        // The overlay stays visible until hideLoadingView fades it out on the first auction event.
        showLoading()
        setupAuctionInfoSelection()
        addAuctionProductFragment()
        addProductControlsFragment()
        setupHowToBidButton()
        setupAllMissedAuctionsButton()
        // ffCampaign is normally still null here, so this hides the teaser until campaigns load.
        updateFfCampaignTeaser()

        return view
    }

    private fun setupAuctionInfoSelection() {
        auctionInfoSelectionView.setSelectionListener(object : AuctionInfoSelectionView.SelectionListener {
            override fun onInfoTypeSelected(auctionInfoType: AuctionInfoSelectionView.AuctionInfoType) {
                // IMAGE and LIVESTREAM switch pages in the product fragment; DETAILS does not
                // change the page and instead opens the product detail dialog.
                when (auctionInfoType) {
                    AuctionInfoSelectionView.AuctionInfoType.IMAGE,
                    AuctionInfoSelectionView.AuctionInfoType.LIVESTREAM -> onAuctionInfoTypeSelected(auctionInfoType)
                    AuctionInfoSelectionView.AuctionInfoType.DETAILS -> loadProductDetails()
                }
            }
        })
    }

    private fun setupHowToBidButton() {
        howToBidButton.setOnClickListener {
            Analytics.trackEvent("page_auction_so_bieten_sie_mit")
            bus?.post(NavigationSectionSelectedEvent(NavigationSection.ARE_YOU_NEW_INTRO, false, false))
        }
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    private fun setupAllMissedAuctionsButton() {
        allMissedAuctionsButton.setOnClickListener {
            Analytics.trackEvent("page_auction_slider_show_all")
            (activity as MainActivity).navigationDrawerFragment.loadPendingElement()
        }
    }

    /**
     * Sets the click handler only when a campaign exists, then chooses visibility. Example: a
     * new-customer campaign stays hidden once a login response exists, and so does any campaign
     * when oneTwoThreeApi is null, because `null == false` is false and the else branch runs.
     */
    private fun updateFfCampaignTeaser() {
        ffCampaign?.let { campaign ->
            ffCampaignTeaserView.setOnClickListener {
                // Builds the search path from the campaign captured when the listener was set.
                factFinderApi?.searchWithPath(
                    "/FACT-Finder/${campaign.factFinderCampaign}",
                    object : FactFinderCallback<FactFinderRootNode>(FactFinderRootNode::class.java) {
                        override fun onSuccess(node: FactFinderRootNode?) {
                            super.onSuccess(node)

                            // Drops the result if the fragment has left its activity or the node
                            // is empty.
                            if (!isAdded || node == null) {
                                return
                            }

                            // Passes the campaign texts read from the field at response time,
                            // while the long title comes from the captured campaign.
                            bus?.post(ShowFragmentEvent(ProductFragment.newInstanceWithCategory(
                                node.searchResult,
                                ffCampaign?.infoTextTop,
                                ffCampaign?.infoTextBottom,
                                ffCampaign?.validTo,
                                ffCampaign?.isCounterActive ?: false,
                                campaign.titleLong
                            ).also { it.setTitleText(ffCampaign?.titleShort) }, true, true))
                        }
                    }
                )
            }
        }

        when {
            ffCampaign == null -> ffCampaignTeaserView.visibility = View.GONE
            ffCampaign?.isNewCustomerCampaign == true && oneTwoThreeApi?.hasLoginResponse() == false -> ffCampaignTeaserView.visibility = View.VISIBLE
            ffCampaign?.isNewCustomerCampaign == false -> ffCampaignTeaserView.visibility = View.VISIBLE
            else -> ffCampaignTeaserView.visibility = View.GONE
        }

        // Sets the title only when a campaign exists; a missing short title becomes an empty
        // string.
        if (ffCampaign != null) {
            ffCampaignTeaserTitle.text = ffCampaign?.titleShort ?: ""
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping updates and unregistering the bus together means no auction events reach this
        // fragment while it is paused.
        auctionDataProvider?.stop()

        bus?.unregister(this)
        // Forces updateBannerForHour to refresh on the next resume, even within the same hour.
        lastHour = -1
        auctionInfoSelectionView.stopCountdown()
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackPage("page_auction")

        // Asks for fresh auction data half a second after resume rather than immediately.
        val delay = 500L
        Handler(Looper.getMainLooper()).postDelayed({
            auctionDataProvider?.triggerUpdateNow()
        }, delay)

        auctionInfoSelectionView.clearCountdownFlags()
        // Always refreshes here, because onPause set lastHour to -1.
        updateBannerForHour()

        // Raised before registering so that the first event delivered after this point fades the
        // overlay.
        loadingPending = true
        bus?.register(this)

        // Missed shows are fetched only while the recycler view has no adapter, which avoids
        // refetching on every resume.
        if (missedShowsRecyclerView.adapter == null) {
            loadMissedShows()
        }

        setupNewsletterButton()
        loadShopHighlights()
        // Clearing the show makes updateShowFormats a no-op, and the next line hides the teaser.
        show = null
        updateShowFormats()
        showFormatTeaserView.visibility = View.GONE
        // Lets the next pair of auction event and day offers apply side-product highlights again.
        sideProductsRequested = false
        setTitleWithIcon(getString(R.string.auction_title), ContextCompat.getDrawable(requireContext(), R.drawable.ic_auction))
        updateFfCampaignTeaser()

        // On tablets, formatter setup and push registration run one second after resume.
        if(PriceFormatter.isTablet(requireContext())){
            val delayTablet = 1_000L
            Handler(Looper.getMainLooper()).postDelayed({
                // The check after the delay skips the work if the fragment was detached in the
                // meantime.
                if (bus != null && isAdded) {
                    PriceFormatter.initialize(requireContext())
                    PushRegistration(bus!!).register(requireContext())
                }
            }, delayTablet)
        }
    }

    private fun setupNewsletterButton() {
        // A null api counts as logged out, so the newsletter section is hidden.
        val isLoggedIn = oneTwoThreeApi?.hasLoginResponse() ?: false

        if (isLoggedIn) {
            newsletterLayout.visibility = View.VISIBLE
        } else {
            newsletterLayout.visibility = View.GONE
        }

        newsletterServiceButton.setOnClickListener {
            Analytics.trackEvent("page_auction_showreminder")
            // Checks login again at click time, since the state may have changed after the button
            // was set up.
            if (oneTwoThreeApi?.hasLoginResponse() == true) {
                bus?.post(ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true))
            } else {
                NotLoggedInDialogFragment().show(parentFragmentManager, "NOT_LOGGED_IN_DIALOG")
            }
        }
    }

    private fun loadMissedShows() {
        // Requests 12 upcoming shows, then chains a show-formats request, because rendering needs
        // both responses.
        oneTwoThreeApi?.fetchUpcomingShows(12, object : ApiCallback<ShowsResponse>(ShowsResponse::class.java) {
            override fun onFailure(statusCode: Int, headers: Headers, errorBody: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, errorBody, throwable)
                if (!isAdded) {
                    return
                }
                // A failed show request hides the whole missed-shows list.
                hideMissedShows()
            }

            override fun onSuccess(showResponse: ShowsResponse) {
                if (!isAdded) {
                    return
                }

                // The list becomes visible as soon as shows arrive, before the formats request
                // finishes.
                showMissedShows()

                oneTwoThreeApi?.fetchShowFormats(object : ApiCallback<ShowFormatsResponse>(ShowFormatsResponse::class.java) {
                    override fun onSuccess(showFormatsResponse: ShowFormatsResponse) {
                        if (!isAdded) {
                            return
                        }
                        // Stored for onShowSelected and onPreviewHidden, which do nothing until
                        // formats exist.
                        showFormats = showFormatsResponse.showFormats
                        context?.let { context ->
                            bus?.let { bus ->
                                ShowHighlightsRenderer.render(
                                    context,
                                    bus,
                                    missedShowsRecyclerView,
                                    showFormatsResponse.showFormats,
                                    showResponse.shows,
                                    true
                                )
                            }
                        }
                        // Shows the teaser for the current show, if one is set, now that formats
                        // are known.
                        updateShowFormats()
                    }
                })
            }
        })
    }

    private fun showMissedShows() {
        missedShowsRecyclerView.visibility = View.VISIBLE
    }

    private fun hideMissedShows() {
        missedShowsRecyclerView.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()

        // A new list is built on every start; the !! calls require bus and oneTwoThreeApi to be
        // injected already.
        bannerProductList = BannerProductList(
            this,
            oneTwoThreeApi!!,
            bus!!,
            bannerProductListRecyclerView,
            noBannerProductsView,
            bannerProductListLayout
        )

        // The list holds the banner view only through a weak reference, while the banner holds the
        // list directly.
        bannerProductList.attachPreviewBanner(java.lang.ref.WeakReference(showPreviewBannerView))
        showPreviewBannerView.setBannerProductList(bannerProductList)
    }

    private fun loadDayOffers() {
        oneTwoThreeApi?.fetchDailyHighlights(object : ApiCallback<DayOfferResponse>(DayOfferResponse::class.java, true) {
            override fun onSuccess(response: DayOfferResponse) {
                if (!isAdded) {
                    return
                }

                // Stored so updateSideProducts can proceed once an auction event is also present.
                dayOfferResponse = response
                updateSideProducts()

                val offer24h = DayOfferLogic.find24hOffer(response)
                val offerFs = response.fsOffer
                val offerMd = DayOfferLogic.findMdOffer(response)

                // Published globally through Flags before any missing offers are loaded.
                Flags.offer24h = offer24h
                Flags.offerFs = offerFs
                Flags.offerMd = offerMd

                // Counts offers to fetch. A missing 24h offer needs 2, otherwise 1, minus one each
                // for an existing fs or md offer. Examples: none present → 2-0-0 = 2; only md
                // present → 2-0-1 = 1; 24h and fs present → 1-1-0 = 0; all present → -1, so
                // nothing is loaded.
                val missingCount = (if (offer24h == null) 2 else 1) - (if (offerFs != null) 1 else 0) - (if (offerMd != null) 1 else 0)
                if (missingCount > 0) {
                    DayOfferLogic.loadOffers(factFinderApi!!, missingCount, object : OfferListener {
                        override fun onSuccess(salesDayOffers: List<DayOffer>) {
                            var offer = offer24h
                            var index = 0
                            var in24h = false
                            // Loaded offers fill empty slots in order: the first goes to the 24h
                            // slot and is flagged as new.
                            if (offer == null) {
                                offer = salesDayOffers.get(index++)
                                in24h = true
                            }

                            var fsOffer = offerFs
                            var offerInFs = false
                            // The next loaded offer, if any remains, fills an empty fs slot.
                            // Example with nothing present: 2 loaded offers [a, b] give 24h = a
                            // and fs = b, and both flags are true.
                            if (offerFs == null && salesDayOffers.size > index) {
                                fsOffer = salesDayOffers.get(index)
                                offerInFs = true
                            }

                            // Insertion order does not matter, because showSpecialOffers sorts the
                            // list.
                            val offers: MutableList<DayOffer> = ArrayList()
                            offers.add(offer)

                            if (fsOffer != null) {
                                offers.add(fsOffer)
                            }

                            if (offerMd != null) {
                                offers.add(offerMd)
                            }

                            showSpecialOffers(offers, in24h, offerInFs)
                        }

                        // On failure no special offers are set, so the view keeps whatever it had.
                        override fun onFailure() {
                        }
                    })
                } else {
                    // Nothing was loaded, so no offer is marked as new.
                    val offers: MutableList<DayOffer> = ArrayList()
                    if (offerFs != null) {
                        offers.add(offerFs)
                    }

                    if (offer24h != null) {
                        offers.add(offer24h)
                    }

                    if (offerMd != null) {
                        offers.add(offerMd)
                    }
                    showSpecialOffers(offers, false, false)
                }

            }
        })
    }

    private fun showSpecialOffers(offers: MutableList<DayOffer>, new24hOffer: Boolean, newFsOffer: Boolean) {
        var offers = offers
        // Sorts a copy, which leaves the caller's list as it was.
        offers = ArrayList(offers)
        DayOfferLogic.sortOffers(offers)
        // Offers are applied only when both the api and the bus are available.
        oneTwoThreeApi?.let { it ->
            bus?.let { bus ->
                specialOfferView.setOffers(this, it, bus, offers, new24hOffer, newFsOffer)
            }
        }
    }

    private fun loadShopHighlights() {
        oneTwoThreeApi?.fetchFactFinderCampaigns(object: ApiCallback<FactFinderCampaignsResponse>(FactFinderCampaignsResponse::class.java) {
            override fun onFailure(statusCode: Int, headers: Headers, errorBody: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, errorBody, throwable)
                Log.e("network", "MainActivity: Failure loading fact finder campaigns for shop highlights: $errorBody", throwable)
                shopHighlightsLayout.visibility = View.GONE
                // Day offers still load when campaigns fail; this keeps the rest of the chain
                // running.
                loadDayOffers()
            }

            override fun onSuccess(campaignResponse: FactFinderCampaignsResponse) {
                if (!isAdded) {
                    return
                }

                // A null campaign list is treated as empty, which clears ffCampaign and leaves the
                // highlights section empty but visible.
                val campaigns: List<FactFinderCampaign> = campaignResponse.campaigns ?: LinkedList()

                shopHighlightsLayout.visibility = View.GONE
                // Must run before updateFfCampaignTeaser at the end of this callback, which reads
                // ffCampaign.
                setFfCampaignFromList(campaigns)
                shopHighlightsLinearLayout.removeAllViews()
                shopHighlightsLayout.visibility = View.VISIBLE
                // Safe to dereference here because of the isAdded check above.
                val inflater = activity!!.layoutInflater
                val shopHighlightsAdapter = ShopHighlightsAdapter(inflater).also { adapter ->
                    adapter.setItems(campaigns)
                }

                val items = shopHighlightsAdapter.getItems()
                // The range is empty for an empty list, so no views are added.
                for (x in 0..items.size - 1) {
                    val view = createShopHighlightView(x, shopHighlightsAdapter)

                    // Only the last highlight gets an extra 12 dp top margin on its image.
                    if (x == items.size - 1) {
                        val highlightImageView = view.findViewById<ImageView>(R.id.highlightImage)
                        val layoutParams = highlightImageView.layoutParams as ConstraintLayout.LayoutParams
                        context?.let { layoutParams.topMargin = DimensionUtils.dpToPx(it, 12) }
                        highlightImageView.layoutParams = layoutParams
                    }

                    shopHighlightsLinearLayout.addView(view)
                }

                val saleCampaigns: MutableList<FactFinderCampaign> = ArrayList()
                // Only the first sale campaign is shown; null is passed when there is none.
                for (campaign: FactFinderCampaign in items) {
                    if (campaign.isSale) {
                        saleCampaigns.add(campaign)
                    }
                }

                saleCampaignView.setCampaignWithDefaults(saleCampaigns.firstOrNull())
                // Day offers are loaded after campaigns, and side products follow from them.
                loadDayOffers()
                updateFfCampaignTeaser()
            }
        })
    }

    private fun setFfCampaignFromList(campaigns: List<FactFinderCampaign>) {
        ffCampaign = null

        // Walks the list backwards, so the last top teaser wins. Example: [A top, B, C top]
        // selects C.
        val iterator = campaigns.listIterator(campaigns.size)
        while (iterator.hasPrevious()) {
            val campaign = iterator.previous()
            if (campaign.isTopTeaser) {
                ffCampaign = campaign
                break
            }
        }
    }

    private fun createShopHighlightView(index: Int, adapter: ShopHighlightsAdapter): View {
        // Builds the view with no view to recycle and the saved container as its parent.
        val view = adapter.getView(index, null, parentViewGroup)

        view.setOnClickListener {
            // The index captured at build time selects which campaign the click opens.
            openCampaign(adapter.getItem(index) as FactFinderCampaign)
        }

        return view
    }

    private fun openCampaign(campaign: FactFinderCampaign) {
        Analytics.trackEvent("page_auction_teaser")

        openCampaignDelayed(campaign)
    }

    private fun openCampaignDelayed(campaign: FactFinderCampaign) {
        // Waits 100 ms before the campaign request, using the current thread's looper.
        Handler().postDelayed({
            factFinderApi?.loadCampaign(campaign.factFinderCampaign, object : ApiCallback<FactFinderRootNode>(FactFinderRootNode::class.java) {
                override fun onSuccess(node: FactFinderRootNode) {
                    // Passes the campaign's texts, counter flag and end date along with the search
                    // result to the navigation handler.
                    val campaignEvent =
                        NavigationSectionSelectedEvent(NavigationSection.FACT_FINDER_CAMPAIGN, node.searchResult, campaign.titleLong, true)
                    campaignEvent.setInfoTextTop(campaign.infoTextTop)
                    campaignEvent.setInfoTextBottom(campaign.infoTextBottom)
                    campaignEvent.isCounterActive = campaign.isCounterActive
                    campaignEvent.validTo = campaign.validTo
                    bus?.post(campaignEvent)
                }

                // Failures are ignored, so the tap simply does nothing.
                override fun onFailure(
                    statusCode: Int,
                    headers: Headers,
                    errorBody: String,
                    throwable: Throwable
                ) {

                }
            })
        }, 100)
    }

    //region Countdown updates

    private fun showAuctionInfo(activeAuction: Auction?) {
        // A missing active auction stops the countdown instead of updating it.
        if (activeAuction != null) {
            activity?.let { activity -> auctionInfoSelectionView.updateFromAuction(activity, this, activeAuction) }
        } else {
            auctionInfoSelectionView.stopCountdown()
        }
    }

    //endregion

    //region Load product details

    private fun loadProductDetails() {
        // Does nothing until an auction event has arrived, because the product id comes from the
        // event.
        auctionEvent?.let { event ->
            oneTwoThreeApi?.getProduct(event.auctionData.offer.productId, object : FactFinderCallback<Product>(Product::class.java) {
                override fun onSuccess(product: Product) {
                    super.onSuccess(product)
                    if (!isAdded) {
                        return
                    }

                    if (auctionEvent?.isAutomated == true) {
                        // The page name uses a one-based index. Example: selected index 0 is
                        // tracked as "page_auction_details_ama1".
                        Analytics.trackPage("page_auction_details_ama${AutomatedAuctionDataRoot.getSelectedAuctionIndex() + 1}")
                    } else {
                        Analytics.trackPage("page_auction_details")
                    }

                    val fragment: AuctionProductDetailDialogFragment = AuctionProductDetailDialogFragment.newAuctionInstance(true)
                    fragment.setProduct(product)
                    // Ratings come from the auction event's offer, not from the loaded product.
                    fragment.setRatings(event.auctionData.offer.rating, event.auctionData.offer.numberOfRatings)
                    bus?.post(ShowFragmentEvent(fragment, true, true))
                }
            })
        }
    }

    //endregion

    //region Side products

    private fun updateSideProducts() {
        // Both inputs are required. This runs from auctionUpdate and from loadDayOffers, so
        // whichever arrives second proceeds.
        val event = auctionEvent ?: return
        val dayOfferResponse = dayOfferResponse ?: return
        addSideProductFragment(dayOfferResponse, event)
    }

    private fun addSideProductFragment(dayOffers: DayOfferResponse, event: AuctionUpdateEvent) {
        if (sideProductsRequested) {
            return
        }
        // The flag is raised before the isAdded check, so an attempt made while detached still
        // uses up this resume's request.
        sideProductsRequested = true
        if (!isAdded) {
            return
        }

        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Reuses a side-product fragment already registered under the tag instead of adding a
        // second one.
        sideProductFragment = fragmentManager.findFragmentByTag(sideProductsTag) as AuctionSideProductFragment?
        if (sideProductFragment == null) {
            sideProductFragment = AuctionSideProductFragment.companion.newInstance()
            sideProductFragment?.let {
                fragmentTransaction.replace(R.id.auction_section_side_products, it, sideProductsTag)
            }
        }

        // Allows the commit even after the fragment's state has been saved, which can happen when
        // this runs from a network callback.
        fragmentTransaction.commitAllowingStateLoss()
        sideProductFragment?.applyHighlights(dayOffers, event)
    }

    //endregion

    private fun onAuctionInfoTypeSelected(auctionInfoType: AuctionInfoSelectionView.AuctionInfoType) {
        // Any type other than IMAGE shows the live page.
        when (auctionInfoType) {
            AuctionInfoSelectionView.AuctionInfoType.IMAGE -> auctionProductFragment?.showAuctionPage()
            else -> auctionProductFragment?.showLivePage()
        }
    }

    override fun onBannerDismissed() {}

    override fun onPreviewHidden() {
        // With a null show, showShowFormats hides the teaser instead of binding it.
        val show = this.show
        val showFormats = this.showFormats
        if (showFormats != null) {
            showShowFormats(show, showFormats)
        }
        // Undoes the hiding done in onShowSelected, so the product controls are shown again.
        productControlsFragment?.suppressRootVisibility = false
        productControlsFragment?.view?.visibility = View.VISIBLE
    }

    override fun onShowSelected(show: Show) {
        val showFormats = showFormats
        // Ignored until show formats have loaded; without them, neither the teaser nor the
        // controls change.
        if (showFormats != null) {
            showShowFormats(show, showFormats)
            productControlsFragment?.suppressRootVisibility = true
            productControlsFragment?.view?.visibility = View.GONE
        }
    }

    private fun showShowFormats(show: Show?, showFormats: List<ShowFormat>) {
        // A null show hides the teaser.
        if (show != null) {
            showFormatTeaserView.bindShow(show, showFormats, "page_auction_showformat", false)
            showFormatTeaserView.visibility = View.VISIBLE
        } else {
            showFormatTeaserView.visibility = View.GONE
        }
    }

    private fun updateShowFormats() {
        val show = show
        val showFormats = showFormats
        // Does nothing unless both a show and its formats are known.
        if (show != null && showFormats != null) {
            showShowFormats(show, showFormats)
        }
    }

    /**
     * Delivered by the bus only while registered, that is between onResume and onPause.
     */
    @Subscribe
    fun auctionUpdate(event: AuctionUpdateEvent) {
        android.util.Log.d("ably", "RedesignAuctionFragment received auction update")
        // Skipped events are dropped completely and do not replace auctionEvent.
        if (event.skip) {
            return
        }
        auctionEvent = event

        if (event.isAutomated) {
            automatedAuctionProductsView.setDataProvider(auctionDataProvider)
            // An automated event must carry automated auction data, or the !! throws.
            automatedAuctionProductsView.setup(event.auctionData.automatedAuctionData!!)
            automatedAuctionProductsView.visibility = View.VISIBLE
            bidderListView.visibility = View.GONE
        } else {
            automatedAuctionProductsView.visibility = View.GONE
            bidderListView.updateBidders(event.auctionData.auction.bidders, event.auctionData.auction.status)
            bidderListView.visibility = View.VISIBLE

            val productId = event.auctionData.offer.productId
            // Loads images only when the product changes to a valid id. Example: with
            // lastProductId -1, an event for product 42 loads its images, and later events for 42
            // do not.
            if (lastProductId != productId && productId > 0L) {
                TemplateLoader.loadProductImages(oneTwoThreeApi, productId)
                lastProductId = productId
            }
        }

        showAuctionInfo(event.auctionData.activeAuction)
        hideLoadingView()
        // Checked on every event, but the banner refreshes only when the hour changes.
        updateBannerForHour()
        updateSideProducts()
    }

    override fun onPageSelected(position: Int) {
        onAuctionTabChanged(position)
    }

    /**
     * Page 1 maps to LIVESTREAM; every other position maps to IMAGE.
     */
    override fun onAuctionTabChanged(position: Int) {
        auctionInfoSelectionView.selectInfoType(
            if (position == 1) {
                AuctionInfoSelectionView.AuctionInfoType.LIVESTREAM
            } else {
                AuctionInfoSelectionView.AuctionInfoType.IMAGE
            },
            false
        )
    }

    //region Auction progress

    private fun hideLoadingView() {
        // Only the first call after onResume fades the overlay; later calls return at once.
        if (!loadingPending) {
            return
        }
        loadingPending = false

        // Fades out over 800 ms and then removes the overlay from the layout.
        loadingView.animate()
            .alpha(0f)
            .setDuration(800)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    loadingView.visibility = View.GONE
                }
            })
    }

    private fun updateBannerForHour() {
        // Local hour from 0 to 23. Example: a check at 14:59 and another at 15:00 refresh the
        // banner once more, while further checks within 15:xx do not.
        val hour = Date().hours
        if (lastHour != hour) {
            oneTwoThreeApi?.let { it ->
                showPreviewBannerView.refreshBanner(oneTwoThreeApi as OneTwoThreeApi, bus, this)
            }
            lastHour = hour
        }
    }

    //endregion

    companion object {

        /**
         * Returns a fresh fragment with no arguments.
         */
        fun newInstance(): RedesignAuctionFragment {
            return RedesignAuctionFragment()
        }
    }
}
