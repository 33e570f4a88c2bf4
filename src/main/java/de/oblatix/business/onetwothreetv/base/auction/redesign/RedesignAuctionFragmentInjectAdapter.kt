/*
 * Resolves and injects the dependencies of RedesignAuctionFragment. attach asks the linker for a
 * binding for each of the four injected fields and for TVFragment's members binding. injectMembers
 * copies each resolved value into the matching public field and then hands the same object to the
 * supertype binding. get creates a fragment and injects it in one step. attach must run before get
 * or injectMembers, because the bindings it sets are lateinit or null until then.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign

import com.squareup.otto.Bus

import dagger.internal.Binding
import dagger.internal.Linker

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider

/** Dagger InjectAdapter for [RedesignAuctionFragment] */
class `RedesignAuctionFragment$$InjectAdapter` : Binding<RedesignAuctionFragment>(
    "de.oblatix.business.onetwothreetv.base.auction.redesign.RedesignAuctionFragment",
    "members/de.oblatix.business.onetwothreetv.base.auction.redesign.RedesignAuctionFragment",
    false,
    RedesignAuctionFragment::class.java
) {

    private lateinit var bus: Binding<Bus>
    private lateinit var oneTwoThreeApi: Binding<OneTwoThreeApi>
    private lateinit var factFinderApi: Binding<FactFinderApi>
    private lateinit var auctionDataProvider: Binding<AuctionDataProvider>
    /**
     * Nullable, unlike the other bindings, and dereferenced with !! in injectMembers.
     */
    private var supertype: Binding<TVFragment>? = null

    override fun attach(linker: Linker) {
        // Each key is the fully qualified type name, and the fragment class is given as the
        // requester.
        bus = linker.requestBinding(
            "com.squareup.otto.Bus",
            RedesignAuctionFragment::class.java,
            `RedesignAuctionFragment$$InjectAdapter`::class.java.classLoader
        ) as Binding<Bus>
        oneTwoThreeApi = linker.requestBinding(
            "de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
            RedesignAuctionFragment::class.java,
            `RedesignAuctionFragment$$InjectAdapter`::class.java.classLoader
        ) as Binding<OneTwoThreeApi>
        factFinderApi = linker.requestBinding(
            "de.oblatix.business.onetwothreetv.base.apis.FactFinderApi",
            RedesignAuctionFragment::class.java,
            `RedesignAuctionFragment$$InjectAdapter`::class.java.classLoader
        ) as Binding<FactFinderApi>
        auctionDataProvider = linker.requestBinding(
            "de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider",
            RedesignAuctionFragment::class.java,
            `RedesignAuctionFragment$$InjectAdapter`::class.java.classLoader
        ) as Binding<AuctionDataProvider>
        // The "members/" key asks for TVFragment's field injection rather than a way to construct
        // it.
        supertype = linker.requestBinding(
            "members/de.oblatix.business.onetwothreetv.base.TVFragment",
            RedesignAuctionFragment::class.java,
            `RedesignAuctionFragment$$InjectAdapter`::class.java.classLoader,
            false,
            true
        ) as Binding<TVFragment>?
    }

    override fun get(): RedesignAuctionFragment {
        // Constructs the fragment directly, then fills its fields before returning it.
        return RedesignAuctionFragment().also { injectMembers(it) }
    }

    override fun injectMembers(target: RedesignAuctionFragment) {
        // Fills this class's own fields first, then lets the supertype inject the fields it
        // declares.
        target.bus = bus.get()
        target.oneTwoThreeApi = oneTwoThreeApi.get()
        target.factFinderApi = factFinderApi.get()
        target.auctionDataProvider = auctionDataProvider.get()
        supertype!!.injectMembers(target)
    }
}
