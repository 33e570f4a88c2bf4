/*
 * Wires dependency injection for `ProgramFilterFragment` through a `Binding`. `attach` must run
 * first, because it resolves the bindings that `get` and `injectMembers` read. It resolves the
 * `Bus` binding and the members binding of the `TVDialogFragment` superclass through the `Linker`.
 * `get` builds a fragment and injects it. `injectMembers` sets `bus` and then lets the superclass
 * binding fill the inherited fields.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign

import com.squareup.otto.Bus
import dagger.internal.Binding
import dagger.internal.Linker
import de.oblatix.business.onetwothreetv.base.TVDialogFragment

class `ProgramFilterFragment$$InjectAdapter` : Binding<ProgramFilterFragment>(
    "de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment",
    "members/de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment",

    // not a singleton
    false,

    de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment::class.java
) {
    /**
     * Left uninitialized until `attach`; reading it earlier throws.
     */
    private lateinit var busBinding: Binding<Bus>
    private var tvDialogFragmentBinding: Binding<TVDialogFragment>? = null

    override fun attach(linker: Linker) {
        this.busBinding = linker.requestBinding(
            "com.squareup.otto.Bus",
            ProgramFilterFragment::class.java,
            javaClass.classLoader
        ) as Binding<Bus>
        // The "members/" key asks for the superclass's field injector rather than a way to
        // construct it.
        this.tvDialogFragmentBinding = linker.requestBinding(
            "members/de.oblatix.business.onetwothreetv.base.TVDialogFragment",
            ProgramFilterFragment::class.java,
            javaClass.classLoader,
            false,
            true
        ) as Binding<TVDialogFragment>?
    }

    override fun get(): ProgramFilterFragment {
        val objectGraph = de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment()

        this.injectMembers(objectGraph)

        return objectGraph
    }

    override fun injectMembers(fragment: ProgramFilterFragment) {
        fragment.bus = this.busBinding.get()
        // Inherited members are injected after `bus`, through the superclass binding.
        tvDialogFragmentBinding!!.injectMembers(fragment)
    }
}
