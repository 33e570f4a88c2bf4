/*
 * Dagger binding that builds and injects ProductFilterFragment. attach must run first: it asks the
 * Linker for the FactFinderApi and Bus bindings and for the members binding of TVDialogFragment.
 * get creates a fragment and injects it. injectMembers sets the two fields, then lets the
 * superclass binding fill the fields declared on TVDialogFragment.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign

import com.squareup.otto.Bus
import dagger.internal.Binding
import dagger.internal.Linker
import de.oblatix.business.onetwothreetv.base.TVDialogFragment
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi

/**
 * The two keys are the provide key and the members key. The false flag marks the binding as not a
 * singleton, so each get returns a new fragment.
 */
class `ProductFilterFragment$$InjectAdapter`(): Binding<ProductFilterFragment>(
        "de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterFragment",
        "members/de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterFragment",
        false,
        ProductFilterFragment::class.java) {

    private lateinit var factFinderApiBinding: Binding<FactFinderApi>
    private lateinit var busBinding: Binding<Bus>
    private var dialogFragmentBinding: Binding<TVDialogFragment>? = null

    override fun attach(linker: Linker) {
        factFinderApiBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", ProductFilterFragment::class.java, `ProductFilterFragment$$InjectAdapter`::class.java.classLoader) as Binding<FactFinderApi>
        busBinding = linker.requestBinding("com.squareup.otto.Bus", ProductFilterFragment::class.java, `ProductFilterFragment$$InjectAdapter`::class.java.classLoader) as Binding<Bus>
        dialogFragmentBinding = linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVDialogFragment", ProductFilterFragment::class.java, `ProductFilterFragment$$InjectAdapter`::class.java.classLoader, false, true) as Binding<TVDialogFragment>?
    }

    override fun get(): ProductFilterFragment {
        val result = ProductFilterFragment()
        injectMembers(result)
        return result
    }

    override fun injectMembers(target: ProductFilterFragment) {
        target.factFinderApi = factFinderApiBinding.get()
        target.bus = busBinding.get()
        dialogFragmentBinding!!.injectMembers(target)
    }
}
