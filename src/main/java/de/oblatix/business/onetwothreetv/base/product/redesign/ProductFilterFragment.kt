/*
 * Lists one filter view per MetaFilter built from a search result, shown either as a dialog or
 * embedded with a close listener. Each selection change sends a new search through FactFinderApi;
 * its result updates the show-all button count and becomes currentSearchResult. Show all and
 * delete all post a FilterEvent with the filters and that result on the Otto bus, then close. The
 * initial result travels in the arguments. On save it is moved to a cache file, and onCreate or
 * onResume put it back into the arguments.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import res.LayoutIds
import res.StringIds
import res.ViewIds
import filters.MetaFilter
import com.squareup.otto.Bus
import db.MetaFilterUtils
import de.oblatix.business.onetwothreetv.base.TVDialogFragment
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi
import de.oblatix.business.onetwothreetv.base.apis.FactFinderMetaItemGenerator
import de.oblatix.business.onetwothreetv.base.model.FactFinderFilterType
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult
import de.oblatix.business.onetwothreetv.base.product.ProductFragment
import de.oblatix.business.onetwothreetv.base.utils.SearchResultCache
import listeners.FilterCloseListener
import nc.SelectionChangedListener
import okhttp3.Headers
import events.FilterEvent
import callbacks.FactFinderCallback
import javax.inject.Inject

/**
 * Serves as the SelectionChangedListener for every filter view it adds.
 */
class ProductFilterFragment : TVDialogFragment(), SelectionChangedListener {
    /**
     * Filled by the inject adapter; while it is null, postSearchEvent posts nothing.
     */
    @JvmField
    @Inject
    var bus: Bus? = null
    @JvmField
    @Inject
    var factFinderApi: FactFinderApi? = null

    private lateinit var closeButton: ImageButton
    private lateinit var scrollViewContentLayout: LinearLayout
    private lateinit var deleteAllFiltersButton: Button
    private lateinit var showAllResultsButton: Button
    /**
     * Used only when asDialog is false; if it is null in that mode, closing does nothing.
     */
    private var filterCloseListener: FilterCloseListener? = null
    private var initialSearchResult: SearchResult? = null
    /**
     * Latest result from onSelectionChanged; it is reset to null on each resume until a search
     * succeeds.
     */
    private var currentSearchResult: SearchResult? = null
    private var metaFilters = emptyList<MetaFilter>()
    private var isOpen = false
    private var asDialog = true
    private var campaignFilter: String? = null

    /**
     * Binds the lateinit views that onResume and the search callbacks use, so this must run before
     * them, as the fragment lifecycle ensures.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(LayoutIds.fragment_product_filter, container, false)
        closeButton = contentView.findViewById(ViewIds.close_imagebutton)
        scrollViewContentLayout = contentView.findViewById(ViewIds.scrollview_content_layout)
        deleteAllFiltersButton = contentView.findViewById(ViewIds.delete_all_button)
        showAllResultsButton = contentView.findViewById(ViewIds.show_all_results_button)
        bindButtonListeners()
        return contentView
    }

    /**
     * Binds the buttons' click listeners to their handlers.
     */
    private fun bindButtonListeners() {
        closeButton.setOnClickListener { onCloseClick() }
        showAllResultsButton.setOnClickListener { onShowAllClick() }
        deleteAllFiltersButton.setOnClickListener { onDeleteAllClick() }
    }

    /**
     * Callback for the delete all filters button.
     */
    private fun onDeleteAllClick() {
        // notify the meta filters to reset
        this.metaFilters.forEach { it.clearSelection() }

        // Clearing the result makes the event carry null together with the reset filters.
        currentSearchResult = null
        postSearchEvent()
        closeFilters()
    }

    /**
     * Closes the filter either by dismissing the dialog or through the close listener.
     */
    private fun closeFilters() {
        if (asDialog) {
            dismiss()
        } else {
            filterCloseListener?.onFilterClosed()
        }
    }

    /**
     * Posts a new search event with the current search result and the meta filters.
     */
    private fun postSearchEvent() {
        val event = FilterEvent("unused")
        event.metaFilters = this.metaFilters
        event.searchResult = currentSearchResult
        bus?.post(event)
    }

    /**
     * Callback for the show all results button.
     * Logs all selected filters, posts a new search event and closes the filter view.
     */
    private fun onShowAllClick() {
        // Only logs: range items show the chosen min and max, and other items show their label.
        metaFilters.forEach { metaf ->
            metaf.filterItems().forEach { item ->
                if (item.isSelected) {
                    if (!item.isRangeFilter) {
                        Log.d("TVD", "Selected filter '" + metaf.displayName() + "'=> '" + item.spinnerString + "'")
                    } else {
                        Log.d("TVD", "Selected filter '" + metaf.displayName() + "'=> '" + item.selectedMinValue + "' - '" + item.selectedMaxValue + "'")
                    }
                }
            }
        }
        Log.d("TVD", "Search string: " + MetaFilterUtils.toQueryString(metaFilters))
        postSearchEvent()
        closeFilters()
    }

    private fun applySearchResult(newResult: SearchResult?) {
        // A null result is ignored, which keeps the previous result and button text.
        if (newResult != null) {
            this.updateShowAllButton(newResult)
            currentSearchResult = newResult
        }
    }

    private fun updateShowAllButton(result: SearchResult) {
        showAllResultsButton.text = this.getString(StringIds.show_all_results_count, result.resultCount)
    }

    private fun addItemFilterView(metaFilter: MetaFilter) {
        // The filter and listener are set before addView because the view binds them when it is
        // attached.
        val filterView = this.layoutInflater.inflate(LayoutIds.multiselect_filter_view, null) as MultiselectFilterView
        filterView.metaFilter = metaFilter
        filterView.selectionChangedListener = this
        scrollViewContentLayout.addView(filterView)
    }

    private fun addRangeFilterView(metaFilter: MetaFilter) {
        val filterView = this.layoutInflater.inflate(LayoutIds.range_filter_view, null) as RangeFilterView
        filterView.metaFilter = metaFilter
        filterView.selectionChangedListener = this
        scrollViewContentLayout.addView(filterView)
    }

    private fun addMetaFilterView(metaFilter: MetaFilter) {
        // Other filter types get no view but stay in metaFilters, so they still count in the query
        // string and in clearSelection.
        when (metaFilter.filterType()) {
            FactFinderFilterType.RANGE -> addRangeFilterView(metaFilter)
            FactFinderFilterType.ITEMS -> addItemFilterView(metaFilter)
            else -> {}
        }
    }

    private fun buildMetaFilters(searchResult: SearchResult?) {
        // Needs factFinderApi to be injected first. Each call replaces the list with fresh items
        // built from the given result.
        this.metaFilters = FactFinderMetaItemGenerator.Companion.createMetaItems(searchResult, factFinderApi!!)
        setMetaFilters(metaFilters)
    }

    /**
     * Rebuilds only the views; the metaFilters field used for queries and events stays as it was.
     */
    fun setMetaFilters(metaFilters: List<MetaFilter>) {
        scrollViewContentLayout.removeAllViews()
        metaFilters.forEach { metaFilter -> addMetaFilterView(metaFilter) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore, the result is no longer in the arguments because onSaveInstanceState
        // moved it to the file.
        if (savedInstanceState != null) {
            isOpen = savedInstanceState.getBoolean(isOpenKey)
            asDialog = savedInstanceState.getBoolean(asDialogKey)
            campaignFilter = savedInstanceState.getString(campaignFilterKey)

            // restore the search result
            val cachedResult = SearchResultCache.load(context!!, filterCacheFileName)
            if (cachedResult != null) {
                arguments!!.putSerializable(searchArgKey, cachedResult)
            }
        } else {
            // On first creation, the campaign filter comes from newInstanceWithDialogFlag; it is
            // null when that result was null.
            campaignFilter = arguments!!.getString(campaignFilterKey, null)
        }
    }

    override fun onResume() {
        super.onResume()

        // Null arguments mean dialog mode, while arguments without the key give false.
        this.asDialog = arguments?.getBoolean(asDialogKey) ?: true

        if (this.asDialog) {
            this.resizeDialog()
        }

        // Requires arguments, which the newInstance factories always set.
        initialSearchResult = arguments!!.getSerializable(searchArgKey) as SearchResult?

        // if there was no search result in the fragment's arguments try to load the cache file
        if (initialSearchResult == null) {
            val cachedResult = SearchResultCache.load(context!!, filterCacheFileName)
            if (cachedResult != null) {
                // restore into arguments
                arguments!!.putSerializable(searchArgKey, cachedResult)
                initialSearchResult = cachedResult
            }
        }

        // there is now no or valid search result cache
        currentSearchResult = null
        // Every resume starts again from the initial result: there is no current result, the
        // filters are rebuilt, and the button shows the initial result's count.
        buildMetaFilters(initialSearchResult)

        if (initialSearchResult != null) {
            updateShowAllButton(initialSearchResult!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(isOpenKey, isOpen)
        outState.putBoolean(asDialogKey, asDialog)
        outState.putString(campaignFilterKey, campaignFilter)

        // the search result is cached in a file instead of being kept in the arguments
        val result = arguments!!.getSerializable(searchArgKey) as SearchResult?
        if (result != null) {
            // Saved under filterCacheFileName, the same name both loads read, and then removed
            // from the arguments.
            SearchResultCache.save(context!!, result, filterCacheFileName)
            arguments!!.remove(searchArgKey)
        }
    }

    override fun getTitle(): CharSequence {
        // we have no title
        return ""
    }

    /**
     * Reloads the search result for the currently selected filters.
     */
    override fun onSelectionChanged() {
        // The category path always comes from the initial result, not from later searches.
        val catPath = ProductFragment.extractCategoryPath(initialSearchResult)
        var filterString = MetaFilterUtils.toQueryString(metaFilters)

        // Example: query a=1 with campaign c=2 gives a=1&c=2; with no campaign it gives a=1
        // followed by & and the category path.
        if (this.campaignFilter == null) {
            filterString += "&$catPath"
        }

        this.campaignFilter?.let {
            filterString += "&$it"
        }

        this.factFinderApi!!.searchWithHost(filterString,
                object : FactFinderCallback<FactFinderRootNode>(FactFinderRootNode::class.java) {
                    override fun onSuccess(result: FactFinderRootNode) {
                        // The response can arrive after the fragment is detached. In that case it
                        // is dropped, since updating the button needs getString.
                        if (!isAdded) { return }

                        applySearchResult(result.searchResult)
                    }

                    override fun onFailure(httpCode: Int, headers: Headers, body: String, throwable: Throwable) {
                        // Failures are only logged; the button and currentSearchResult keep their
                        // old values.
                        Log.e("TVD", "Could not load fact finder search results. Http Code: $httpCode")
                    }
                })
    }

    // Listener setters
    fun setFilterCloseListener(filterCloseListener: FilterCloseListener?) {
        this.filterCloseListener = filterCloseListener
    }

    companion object {
        private val searchArgKey = "search"
        private val asDialogKey = "as_dialog"
        private val isOpenKey = "isopen"
        private val campaignFilterKey = "shopcampaign_filter"

        /**
         * With a null result no campaign key is written, so onCreate reads null. asDialog defaults
         * to true.
         */
        fun newInstanceWithDialogFlag(searchResult: SearchResult?, asDialog: Boolean = true): ProductFilterFragment {
            val fragment = ProductFilterFragment()
            val args = Bundle()
            args.putSerializable(searchArgKey, searchResult)
            args.putBoolean(asDialogKey, asDialog)

            searchResult?.let {
                args.putString(campaignFilterKey, ProductFragment.extractShopCampaign(it.searchParams))
            }

            fragment.arguments = args
            return fragment
        }

        fun newInstance(searchResult: SearchResult?): ProductFilterFragment = newInstanceWithDialogFlag(searchResult)
    }

    private fun onCloseClick() = closeFilters()

    private val cacheDelayMillis = 500L
    private val filterCacheFileName = "filter_products_cache.json"
}
