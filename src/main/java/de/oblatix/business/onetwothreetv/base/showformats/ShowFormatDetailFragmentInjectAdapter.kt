/*
 * Injects ShowFormatDetailFragment through Dagger's Binding and Linker classes. attach looks up
 * the bindings for the four injected fields and for TVFragment's members. injectMembers then sets
 * those fields and hands the object to the TVFragment members binding. get builds a new fragment
 * and injects it the same way.
 */
package de.oblatix.business.onetwothreetv.base.showformats

import com.squareup.otto.Bus
import dagger.internal.Binding
import dagger.internal.Linker
import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider

class `ShowFormatDetailFragment$$InjectAdapter`
    : Binding<ShowFormatDetailFragment>("de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment", "members/de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment", false, de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment::class.java)
{
    // All five stay null until attach runs.
    private var apiBinding: Binding<OneTwoThreeApi>? = null
    private var factFinderApiBinding: Binding<FactFinderApi>? = null
    private var busBinding: Binding<Bus>? = null
    private var auctionUpdaterBinding: Binding<ProductionAuctionDataProvider>? = null
    private var fragmentBinding: Binding<TVFragment>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker)
    {
        apiBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment::class.java, `ShowFormatDetailFragment$$InjectAdapter`::class.java.getClassLoader()) as Binding<OneTwoThreeApi>
        factFinderApiBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment::class.java, `ShowFormatDetailFragment$$InjectAdapter`::class.java.getClassLoader()) as Binding<FactFinderApi>
        busBinding = linker.requestBinding("com.squareup.otto.Bus", de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment::class.java, `ShowFormatDetailFragment$$InjectAdapter`::class.java.getClassLoader()) as Binding<Bus>
        auctionUpdaterBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider", de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment::class.java, `ShowFormatDetailFragment$$InjectAdapter`::class.java.getClassLoader()) as Binding<ProductionAuctionDataProvider>
        // Uses a members key, so the parent binding injects TVFragment's fields into this fragment
        // rather than providing a separate instance.
        fragmentBinding = linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment::class.java, `ShowFormatDetailFragment$$InjectAdapter`::class.java.getClassLoader(), false, true) as Binding<TVFragment>?
    }

    override fun get(): ShowFormatDetailFragment
    {
        val result: ShowFormatDetailFragment = ShowFormatDetailFragment()
        injectMembers(result)
        return result
    }

    // Sets the four fields declared here first, then lets the TVFragment binding inject the fields
    // inherited from the parent class.
    override fun injectMembers(`object`: ShowFormatDetailFragment)
    {
        `object`.api = apiBinding!!.get()
        `object`.factFinderApi = factFinderApiBinding!!.get()
        `object`.bus = busBinding!!.get()
        `object`.auctionUpdater = auctionUpdaterBinding!!.get()
        fragmentBinding!!.injectMembers(`object`)
    }
}
