/*
 * Builds and injects `ProgramFragment` for the `Binding`/`Linker` injection runtime. `attach` must
 * run first, because it fills both bindings. `get` then creates a fragment and passes it to
 * `injectMembers`. `injectMembers` sets `api` and hands the same object to `TVFragment`'s members
 * binding.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign

import dagger.internal.Binding
import dagger.internal.Linker
import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi

class `ProgramFragment$$InjectAdapter` : Binding<ProgramFragment>("de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment", "members/de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment", false, ProgramFragment::class.java) {
    private lateinit var oneTwoThreeApiBinding: Binding<OneTwoThreeApi>
    private var tvFragmentBinding: Binding<TVFragment>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        oneTwoThreeApiBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ProgramFragment::class.java, `ProgramFragment$$InjectAdapter`::class.java.classLoader) as Binding<OneTwoThreeApi>
        // The `members/` key asks for `TVFragment`'s members injector rather than an instance, so
        // the superclass fields can be filled on this same target.
        tvFragmentBinding = linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ProgramFragment::class.java, `ProgramFragment$$InjectAdapter`::class.java.classLoader, false, true) as Binding<TVFragment>?
    }

    override fun get(): ProgramFragment {
        val target = ProgramFragment()
        injectMembers(target)
        return target
    }

    override fun injectMembers(target: ProgramFragment) {
        target.api = oneTwoThreeApiBinding.get()
        // Superclass members are injected after `api`. If `attach` has not run, this line and the
        // one above throw.
        tvFragmentBinding!!.injectMembers(target)
    }
}
