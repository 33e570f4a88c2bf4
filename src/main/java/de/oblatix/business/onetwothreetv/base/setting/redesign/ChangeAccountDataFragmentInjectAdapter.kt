/*
 * Creates ChangeAccountDataFragment and fills its api and bus fields from the dependency graph.
 * attach must run first, because it asks the Linker for bindings to OneTwoThreeApi, Bus and
 * TVFragment's members. get and injectMembers then use those bindings through !!, which throws if
 * attach was skipped. get builds a fragment and runs injectMembers on it. injectMembers sets this
 * class's two fields and then hands the object to the TVFragment member binding.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign

import com.squareup.otto.Bus
import dagger.internal.Binding
import dagger.internal.Linker
import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi

class `ChangeAccountDataFragment$$InjectAdapter` : Binding<ChangeAccountDataFragment>(
    "de.oblatix.business.onetwothreetv.base.setting.redesign.ChangeAccountDataFragment",
    "members/de.oblatix.business.onetwothreetv.base.setting.redesign.ChangeAccountDataFragment",
    false, ChangeAccountDataFragment::class.java
) {
    private var api: Binding<OneTwoThreeApi>? = null
    private var bus: Binding<Bus>? = null
    private var supertype: Binding<TVFragment>? = null
    override fun attach(linker: Linker?) {
        api = linker!!.requestBinding(
            "de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
            ChangeAccountDataFragment::class.java,
            `ChangeAccountDataFragment$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<OneTwoThreeApi>
        bus = linker!!.requestBinding(
            "com.squareup.otto.Bus",
            ChangeAccountDataFragment::class.java,
            `ChangeAccountDataFragment$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<Bus>
        // The "members/" key asks for TVFragment's field injection rather than a TVFragment
        // instance, so the fields declared on the base class are filled too.
        supertype = linker!!.requestBinding(
            "members/de.oblatix.business.onetwothreetv.base.TVFragment",
            ChangeAccountDataFragment::class.java,
            `ChangeAccountDataFragment$$InjectAdapter`::class.java.getClassLoader(),
            false,
            true
        ) as Binding<TVFragment>?
    }

    override fun get(): ChangeAccountDataFragment {
        val result: ChangeAccountDataFragment = ChangeAccountDataFragment()
        injectMembers(result)
        return result
    }

    override fun injectMembers(changeAccountFragment: ChangeAccountDataFragment?) {
        changeAccountFragment!!.api = api!!.get()
        changeAccountFragment!!.bus = bus!!.get()
        // The subclass fields are set first, and then the base class's injection runs on the same
        // object.
        supertype!!.injectMembers(changeAccountFragment)
    }
}
